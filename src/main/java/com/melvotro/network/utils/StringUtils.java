/*
 * Thin wrappers: isEmpty is true for null or "", and toString gives the value's decimal text.
 */
package com.melvotro.network.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }
}
