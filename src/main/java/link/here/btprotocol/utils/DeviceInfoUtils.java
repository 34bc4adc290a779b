/*
 * Model, maker and OS release come from static Build fields and need no setup; getDeviceID instead
 * reads ANDROID_ID through the context held by HereLinkManager, so that manager must already have
 * one.
 */
package link.here.btprotocol.utils;

import android.os.Build;
import android.provider.Settings;

import link.here.btprotocol.HereLinkManager;

/**
 * 设备信息，用于 SDK 注册
 */
public class DeviceInfoUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceID() {
        return Settings.Secure.getString(HereLinkManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
