package com.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps the application context, so services, dialogs and factories can read resources without
 * one of their own.
 */
public class UIUtils {
    private static Context context;

    public static void init(Context context) {
        UIUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
