/*
 * Persists a list of FastUnlockBean records as one JSON string in a private SharedPreferences
 * file, through a single lazily created instance. Callers save already serialized JSON and read it
 * back as a parsed list, and an absent or empty value reads as a new empty list.
 */
package com.melvotro.reactnative.herelinkv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;

import java.util.ArrayList;
import java.util.List;

public class FastUnlockDataResultStore {

    private static FastUnlockDataResultStore mInstance;
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * The whole list lives under this one key. ShanYanModule clears it by writing this literal
     * text and the preference file name itself, so both strings must stay equal in both places.
     */
    private static final String FAST_UNLOCK_DATA_KEY = "FastUnlockDataResultStore_melvotro_FastUnlockDataResultstore";

    private FastUnlockDataResultStore(Context context) {
        this.context = context;
    }

    public static FastUnlockDataResultStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FastUnlockDataResultStore(context);
            mInstance.sharedPreferences = mInstance.context.getSharedPreferences("_FastUnlockData_melvotro_key", context.MODE_PRIVATE);
        }

        return mInstance;
    }

    public List<FastUnlockBean> getFastUnlockDatas() {
        String result = sharedPreferences.getString(FAST_UNLOCK_DATA_KEY, "");
        if (TextUtils.isEmpty(result)) {
            return new ArrayList<FastUnlockBean>();
        }
        // The anonymous TypeToken subclass keeps the generic List<FastUnlockBean> type, so Gson
        // builds beans instead of untyped maps.
        return new Gson().fromJson(result, new TypeToken<List<FastUnlockBean>>() {
        }.getType());
    }

    public boolean saveFastUnlockDatas(String datas) {
        return sharedPreferences.edit().putString(FAST_UNLOCK_DATA_KEY, datas).commit();
    }

}
