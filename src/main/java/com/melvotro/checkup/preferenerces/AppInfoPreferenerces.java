/*
 * Stores, per app version code, whether that version's APK has been downloaded. Each code gets its
 * own private preferences file whose name and key are both newer_apk_v plus the code, for example
 * newer_apk_v608, and a code never saved reads as false.
 */
package com.melvotro.checkup.preferenerces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * APP信息
 */
public class AppInfoPreferenerces {
    /**文件下载ID*/
    public static final String DOWNLOAD_ID = "download_id";

    /**
     * 版本APK更新信息保存
     * @param context
     * @param newer_apk_versionCode
     * @param newer_apk
     */
    public static void saveUpdateApk(Context context, int newer_apk_versionCode, boolean newer_apk) {
        SharedPreferences newerApkSp = context.getSharedPreferences("newer_apk_v" + newer_apk_versionCode, Context.MODE_PRIVATE);
        SharedPreferences.Editor newspEditor = newerApkSp.edit();
        newspEditor.putBoolean("newer_apk_v" + newer_apk_versionCode, newer_apk);
        // commit writes synchronously, so the flag is on disk before the call returns.
        newspEditor.commit();
    }

    public static boolean getUpdateApk(Context context, int newer_apk_versionCode) {
        SharedPreferences newerApkSp = context.getSharedPreferences("newer_apk_v" + newer_apk_versionCode, Context.MODE_PRIVATE);
        return newerApkSp.getBoolean("newer_apk_v" + newer_apk_versionCode, false);
    }
}
