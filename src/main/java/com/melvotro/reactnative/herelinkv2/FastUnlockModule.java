/*
 * React Native module, exposed as "QuicklyOpenDoorApi", that saves a door list passed in as a
 * string. After a successful save it starts the fast-unlock service, whose class is loaded by
 * name, with the widget-update action. On API levels above N_MR1, which is 26 and up, it starts
 * the service as a foreground service.
 */
package com.melvotro.reactnative.herelinkv2;

import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melvotro.reactnative.herelinkv2.utils.FastUnlockDataResultStore;

/**
 * 快速开门Module
 */
public class FastUnlockModule extends ReactContextBaseJavaModule {
    public FastUnlockModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @ReactMethod
    public void storeDoorList(String params) throws Exception {
        boolean storeStatus = FastUnlockDataResultStore.getInstance(getReactApplicationContext()).saveFastUnlockDatas(params);
        // When the store reports failure, the service is not started; only the log line below
        // runs.
        if (storeStatus){
            Intent mUnLockServiceIntent = new Intent(getReactApplicationContext(),Class.forName("here.link.fastunlock.services.UnLockingService"));
            mUnLockServiceIntent.setAction("com.melvotro.unlocking.widget.update");
            // SDK_INT greater than N_MR1 means API 26 or later, where startForegroundService
            // exists; earlier versions use a plain startService.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                getReactApplicationContext().startForegroundService(mUnLockServiceIntent);
            }else {
                getReactApplicationContext().startService(mUnLockServiceIntent);
            }
        }
        System.out.println("storeStatus:" + storeStatus + "," + params);
    }
    @Override
    public String getName() {
        return "QuicklyOpenDoorApi";
    }
}
