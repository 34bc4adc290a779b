/*
 * Main React Native host activity. On creation it subscribes to a broadcast that decides whether
 * door locks are closed when the activity stops. Three seconds later it starts the unlocking
 * service and runs an update check; five seconds later it forwards door-open failure codes from
 * the launching Intent to JavaScript. New Intents are forwarded at once. It also turns
 * contact-picker results into a JavaScript event, and it ends the whole process when destroyed.
 */
package com.melvotro.homestay.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.common.utils.Config;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.checkup.update.UpdateCenter;
import com.melvotro.config.MainNaivagationApplication;

import here.link.res.R;

import link.here.btprotocol.HereLinkManager;

public class MainActivity extends BaseActivity {
    private static final String tag = "MainActivity";

    /**
     * Handler() binds to the looper of the thread that first loads this class, and the runnables
     * below run on that thread.
     */
    public static Handler handler = new Handler();
    /**
     * Defaults to true, so onStop closes all locks unless a broadcast has set it to false.
     */
    private boolean stopViewCloseBlutooth = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regiterBroadcast(Config.broadcast.autocloseblutooth);
        startService();
        // The Thread is used only as a Runnable here: it runs on the handler's thread after 5000
        // ms, not as a new thread, and it reads getIntent() at that moment.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                onIntentData(getIntent());
            }
        }, 5000);

    }

    @Override
    protected void addDefaultSplashLayout() {
        View view = new View(this);
        view.setBackgroundResource(R.mipmap.splash_1);
        setContentView(view);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntentData(intent);
    }

    private void onIntentData(Intent intent){
        String result = intent.getStringExtra("quicklyOpenDoorResult");
        String lockMac = intent.getStringExtra("lockMac");
        // Only the codes "-2", "-3" and "-4" are forwarded, and other values, null included, are
        // ignored. If the React context does not exist yet the event is dropped, so the 5000 ms
        // delay in onCreate gives React time to start.
        if (TextUtils.equals(result, "-2") || TextUtils.equals(result, "-3") || TextUtils.equals(result, "-4")) {
            WritableMap prams = new WritableNativeMap();
            prams.putString("code", result);//执行失败
            prams.putString("lockMac", lockMac);
            ReactContext reactContext = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("openDoorFailResult", prams);
            }
        }
    }

    @Override
    protected void onReceiver(Context context, Intent intent) {
        super.onReceiver(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, Config.broadcast.autocloseblutooth)) {
            // A broadcast without the "blutooth" extra counts as true and turns closing on stop
            // back on.
            stopViewCloseBlutooth = intent.getBooleanExtra("blutooth", true);
        }
    }

    private void startService() {
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                try {
                    // The service class is looked up by name at run time. If the lookup or the
                    // start throws, the exception is printed and the update check on the same path
                    // is skipped too.
                    Intent intent = new Intent(MainActivity.this, Class.forName("here.link.fastunlock.services.UnLockingService"));
                    intent.setAction("com.melvotro.unlocking.widget.update");
                    // API 26 and later takes the foreground-start path, the others a plain
                    // startService.
                    if (Build.VERSION.SDK_INT > 25) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    // Passes the same "AptHailian" string that MainApplication gives to
                    // HereLinkManager.initSDK.
                    new UpdateCenter(MainActivity.this, "AptHailian").checkUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1012 is the request code for the contact picker. Each early return in this case
            // leaves JavaScript without an event.
            case 1012:
                if (data == null) return;
                //处理返回的data,获取选择的联系人信息
                Uri uri = data.getData();
                if (uri == null) return;
                // Only the display name and phone number columns are requested from the picked
                // contact's URI.
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor == null) return;
                String contact = null;
                String phoneNum = null;
                // When the cursor has several rows, each one overwrites the previous one, so only
                // the last row's name and number are sent.
                while (cursor.moveToNext()) {
                    // 取得联系人名字
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    contact = cursor.getString(nameFieldColumnIndex);
                    // 取得电话号码（可能存在多个号码）
                    int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNum = cursor.getString(numberFieldColumnIndex);
                }
                cursor.close();
                if (phoneNum != null) {
                    // Dashes become spaces and then all spaces are removed. For example, "12-34
                    // 56" becomes "123456".
                    phoneNum = phoneNum.replaceAll("-", " ").replaceAll(" ", "");
                }
                // The static instance is set in MainNaivagationApplication.onCreate; until then no
                // event is built.
                if (MainNaivagationApplication.getInstance() == null) return;
                WritableMap prams = new WritableNativeMap();
                prams.putString("desplayName", contact);
                prams.putString("phoneNum", phoneNum);
                ReactContext reactContext = MainNaivagationApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                if (reactContext == null) return;
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("OnlinkManDatasListener", prams);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // HereLinkManager closes all locks whenever the activity leaves the screen, unless the
        // broadcast turned this off.
        if (stopViewCloseBlutooth) HereLinkManager.getInstance().lockClosesAll();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.exit ends the whole process after the activity is destroyed, along with any
        // services running in it.
        System.exit(0);
    }
}
