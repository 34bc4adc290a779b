/*
 * Keeps one saved response body per request key in SharedPreferences, under sp_http_offline_data
 * followed by the key, and returns an empty string when nothing has been saved.
 */
package com.melvotro.network.check;

import com.facebook.react.modules.network.offline.SharedPreferencesUtil;
import com.melvotro.config.MainNaivagationApplication;

public class HttpBusinessCloudDataStore {
    public static final String sp_http_offline_data="_sp_http_businesscloud_offline_data_";

    public static void saveLastHttpResponesData(String url,String responsesData){
        SharedPreferencesUtil.put(MainNaivagationApplication.getInstance(),sp_http_offline_data+url,responsesData);
    }

    public static String getLastHttpResponesData(String url){
        return (String) SharedPreferencesUtil.get(MainNaivagationApplication.getInstance(),sp_http_offline_data+url,"");
    }
}
