/*
 * Process-wide store for the three health-check timestamps, kept as longs in a private preferences
 * file under fixed keys. The instance is created on the first getInstance call and keeps that
 * call's context; later contexts are ignored. Each save writes synchronously with commit. Each
 * getter returns 0 for a key never written, which CheckRemoteServicesAlive treats as a check not
 * yet done.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckRomoteServicesStore{

    private static CheckRomoteServicesStore mInstance = null;

    public static final String sp_check_remote_services_result = "sp_com_facebook_react_modules_network_offline_CheckRomoteServicesStore_result";
    public static String checkOneTime = "check_oneTime";
    public static String checkTwoTime = "check_twoTime";
    public static String checkThreeTime = "check_threeTime";



    private Context context;

    private CheckRomoteServicesStore(Context context) {
        this.context = context;
    }

    private SharedPreferences sharedPreferences;

    /**
     * The preferences handle is set right after construction, so every getter and saver depends on
     * getInstance having run first.
     */
    public static CheckRomoteServicesStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CheckRomoteServicesStore(context);
            mInstance.sharedPreferences = mInstance.context.getSharedPreferences(sp_check_remote_services_result, Context.MODE_PRIVATE);
        }
        return mInstance;
    }

    public void saveCheckOneTime(long checkTime) {
        mInstance.sharedPreferences.edit().putLong(checkOneTime, checkTime).commit();
    }

    public long getCheckOneTime() {
        return mInstance.sharedPreferences.getLong(checkOneTime, 0L);
    }

    public void saveCheckTwoTime(long checkTime) {
        mInstance.sharedPreferences.edit().putLong(checkTwoTime, checkTime).commit();
    }

    public long getCheckTwoTime() {
        return mInstance.sharedPreferences.getLong(checkTwoTime, 0L);
    }

    public void saveCheckThreeTime(long checkTime) {
        mInstance.sharedPreferences.edit().putLong(checkThreeTime, checkTime).commit();
    }

    public long getCheckThreeTime() {
        return mInstance.sharedPreferences.getLong(checkThreeTime, 0L);
    }


}
