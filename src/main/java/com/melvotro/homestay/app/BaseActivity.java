/*
 * Gives every subclass a local broadcast receiver tied to its lifecycle. onCreate registers the
 * receiver for the finish action, onReceiver handles each arrival, and onDestroy unregisters it.
 * Sending activity_finish through LocalBroadcastManager finishes every subclass instance that is
 * still registered.
 */
package com.melvotro.homestay.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.common.utils.Config;
import com.reactnativenavigation.NavigationActivity;

public class BaseActivity extends NavigationActivity {

    /**
     * One receiver per activity; it forwards to onReceiver so that subclasses can override the
     * handling.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiver(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regiterBroadcast(Config.broadcast.activity_finish);
    }

    /**
     * 注册本地广播，收到后交给 onReceiver
     */
    protected void regiterBroadcast(String... actions) {
        // Subclasses can call this with further actions, and every one of those actions is handled
        // in onReceiver.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * An override should call super, or activity_finish no longer closes the activity.
     */
    protected void onReceiver(Context context, Intent intent) {
        // 退出自定义的activity的栈
        if (TextUtils.equals(intent.getAction(), Config.broadcast.activity_finish)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
