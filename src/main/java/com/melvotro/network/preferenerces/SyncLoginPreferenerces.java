package com.melvotro.network.preferenerces;

import android.content.Context;
import android.text.TextUtils;

import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.utils.GsonHelper;

/**
 * 登录信息
 */
public class SyncLoginPreferenerces {
    private static final String SYNC_LOGIN = "sync_login";

    /**
     * Keeps the login JSON as JS sent it; "" clears it (logout).
     */
    public static void saveSyncLogin(Context context, String loginJson) {
        context.getSharedPreferences(SYNC_LOGIN, Context.MODE_PRIVATE).edit().putString(SYNC_LOGIN, loginJson).commit();
    }

    /**
     * null when no login is stored.
     */
    public static SyncLoginBean getSyncLogin(Context context) {
        String loginJson = context.getSharedPreferences(SYNC_LOGIN, Context.MODE_PRIVATE).getString(SYNC_LOGIN, "");
        if (TextUtils.isEmpty(loginJson)) {
            return null;
        }
        return GsonHelper.changeGsonToBean(loginJson, SyncLoginBean.class);
    }
}
