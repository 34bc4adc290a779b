/*
 * React Native bridge module, exposed to JavaScript as "NormalModule", that returns a wallet-pass
 * device id and the app's label and version name to JavaScript callbacks, and can shut the app
 * down. Shutting down runs in a fixed order: a local broadcast asks registered activities to
 * finish, the fast-unlock service is stopped by loading its class by name, and only then is the
 * process killed from a background thread after a short delay.
 */
package com.melvotro.reactnative.appinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.common.utils.Config;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hw.passsdk.WalletPassApi;

public class AppInfoModule extends ReactContextBaseJavaModule {

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getImei(Callback callback) {
        // The device id is requested from a WalletPassApi built on the current activity, so this
        // depends on an activity being attached when JavaScript calls it.
        WalletPassApi mWalletPassApi = new WalletPassApi(getCurrentActivity());
        callback.invoke(mWalletPassApi.requirePassDeviceId("hwpass.card.herelink").getPassDeviceId());
    }

    /**
     * 获取app的名称和版本名
     *
     * @param callback
     */
    @ReactMethod
    public void getAppInfo(Callback callback) {
        try {
            PackageManager packageManager = getReactApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getReactApplicationContext()
                    .getPackageName(), 0);
            // The callback receives two strings: the label resolved through the PackageManager,
            // then the version name from the same PackageInfo.
            callback.invoke(packageInfo.applicationInfo.loadLabel(packageManager).toString(), packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure still answers with two empty strings, so the JavaScript side always gets
            // the same two-argument shape.
            callback.invoke("", "");
        }
    }

    @ReactMethod
    public void quitApp() {
        try {
            exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the service class cannot be found, Class.forName throws before the kill thread is
     * started, so the broadcast has gone out but the process stays alive.
     */
    public void exit() throws ClassNotFoundException {
        // 退出自定义的activity的栈（管理器）
        LocalBroadcastManager.getInstance(getReactApplicationContext())
                .sendBroadcast(new Intent(Config.broadcast.activity_finish));

        // 停止快速开锁服务
        getReactApplicationContext().stopService(new Intent(getReactApplicationContext(), Class.forName("here.link.fastunlock.services.UnLockingService")));

        // 启动一个线程来停止杀死主进程
        new Thread() {
            @Override
            public void run() {
                try {
                    // The kill waits 300 ms after the broadcast and service stop were issued;
                    // killProcess then ends the whole process, this thread included.
                    sleep(300);
                    // 杀死该应用进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this name, not by the class name.
        return "NormalModule";
    }
}
