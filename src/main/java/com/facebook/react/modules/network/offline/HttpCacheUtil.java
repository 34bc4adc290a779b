/*
 * Offline fallback for React Native network requests. It stores the last response headers and body
 * for each request key in the default preferences. When a request fails with an IOException, it
 * replays the stored response to JS, or reports the error if nothing is stored. The key comes from
 * getCacheHttpRequestKeys, which joins method, URL, filtered headers, body and mobile number, so
 * saves and reads must build the same key. Headers are kept as one JSON object with repeated
 * values joined, and are rebuilt into a WritableMap on replay.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.network.ResponseUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.Headers;

public class HttpCacheUtil {

    /**
     * Prefix for header entries; the stored login mobile number also lives under it.
     */
    public static final String sp_melvotro_http_cache_respones_headers_key_ = "sp_melvotro_http_cache_respones_headers_key_";
    public static final String sp_melvotro_http_cache_respones_datas_key_ = "sp_melvotro_http_cache_respones_datas_key_";

    public static void setLoginMobile(Context context, String mobile) {
        SharedPreferencesUtil.put(context, sp_melvotro_http_cache_respones_headers_key_ + "loginMobile", mobile);
    }
    public static String getLoginMobile(Context context) {
        return (String) SharedPreferencesUtil.get(context,
                sp_melvotro_http_cache_respones_headers_key_ + "loginMobile", "");
    }

    public static void saveLastHttpResponesHeaders(Context context, String key, String value) {
        SharedPreferencesUtil.put(context,  sp_melvotro_http_cache_respones_headers_key_ + key, value);
    }
    public static String getLastHttpResponesHeaders(Context context, String key) {
        return (String) SharedPreferencesUtil.get(context, sp_melvotro_http_cache_respones_headers_key_ + key, "");
    }

    public static void saveLastHttpResponesDatas(Context context, String key, String value) {
        SharedPreferencesUtil.put(context, sp_melvotro_http_cache_respones_datas_key_ + key, value);
    }
    public static String getLastHttpResponesDatas(Context context, String key) {
        return (String) SharedPreferencesUtil.get(context, sp_melvotro_http_cache_respones_datas_key_ + key, "");
    }


    /**
     * Both the stored body and the stored headers must be non-empty for a replay. The replay
     * always reports status 200, whatever status the cached response had, then sends the body,
     * then a success event.
     */
    public static void OffLineResponse(Context context, int requestId, String url, String cacheKey, DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter, IOException e) {
        try {
            String lastHttpResponesDatas = getLastHttpResponesDatas(context, cacheKey);
            String lastHttpResponesHeaders = getLastHttpResponesHeaders(context, cacheKey);
            if(!TextUtils.isEmpty(lastHttpResponesDatas) && !TextUtils.isEmpty(lastHttpResponesHeaders)) {
                ResponseUtil.onResponseReceived(
                        eventEmitter,
                        requestId,
                        HttpURLConnection.HTTP_OK,
                        getLastHttpResponesHeaders(lastHttpResponesHeaders),
                        url);
                ResponseUtil.onDataReceived(eventEmitter, requestId, lastHttpResponesDatas);
                ResponseUtil.onRequestSuccess(eventEmitter, requestId);
            } else {
                // A message-less IOException, as RequestInterceptor throws, gives "Error while
                // executing request: IOException".
                String errorMessage =
                        e.getMessage() != null
                                ? e.getMessage()
                                : "Error while executing request: " + e.getClass().getSimpleName();
                ResponseUtil.onRequestError(eventEmitter, requestId, errorMessage, e);
            }
        } catch (Exception e1) {
            // Stored headers that are not a JSON object fail here and are only printed. They are
            // parsed before onResponseReceived runs, so no event is sent.
            e1.printStackTrace();
        }
    }




    /**
     * 获取URi&&requestBody&&header
     *
     * @param mobile
     * @param url
     * @param method
     * @param body
     * @return
     */
    public static String getCacheHttpRequestKeys(Context context, String url, String method, Headers headers, ReadableMap body, String mobile) {
        StringBuffer sb = new StringBuffer().append(method).append(url).append(getChacheHttpRequestHeaders(context, headers)).append(body.toString()).append(mobile);
        return sb.toString();
    }


    /**
     * Begins with the stored login mobile, then adds one name-value pair per distinct header name
     * in the order names() gives. It skips three names so their values never enter the key; for a
     * repeated name, get supplies only its last value.
     */
    private static String getChacheHttpRequestHeaders(Context context, Headers headers) {
        StringBuilder singleHeaderString = new StringBuilder();
        singleHeaderString.append("mobile-" + getLoginMobile(context));
        Iterator<String> iterator = headers.names().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (TextUtils.equals(name, "X-Ca-Release") ||
                    TextUtils.equals(name, "intebox_sso_tkt") ||
                    TextUtils.equals(name, "intebox_iot_signature")) {
                continue;
            }
            singleHeaderString.append(name + "-" + headers.get(name));
        }
        return singleHeaderString.toString();
    }


    /**
     * 通过Gson
     * 获取
     */
    public static WritableMap getLastHttpResponesHeaders(String lastHttpResponesHeaders) {
        WritableMap headers = Arguments.createMap();
        Type jsonType = new TypeToken<Map<String, String>>() {
        }.getType();

        // Malformed stored text throws here; OffLineResponse catches that and has already ruled
        // out the empty string.
        Map<String, String> storedHeaders = GsonUtil.changeGsonToBean(lastHttpResponesHeaders, jsonType);
        Iterator<String> iterator = storedHeaders.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (headers.hasKey(key)) {
                String joinedValue = headers.getString(key) + ", " + storedHeaders.get(key);
                headers.putString(key, joinedValue);
            } else {
                headers.putString(key, storedHeaders.get(key));
            }
        }

        return headers;
    }

    /**
     * 通过Gson
     * 设置
     */
    public static void saveHttpLastResponseHeaders(Context context, String cacheKey, Headers headers) {
        // Example: Set-Cookie a, Set-Cookie b and Content-Type t are saved as {"Set-Cookie":"a,
        // b","Content-Type":"t"}. The HashMap compares names case-sensitively, so differently
        // cased names stay separate. Each save overwrites what the key held.
        Map<String, String> lastHttpResponesHeaders = new HashMap<>();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Repeated header values are joined into one comma separated value.
            if (lastHttpResponesHeaders.containsKey(name)) {
                String value = lastHttpResponesHeaders.get(name);
                lastHttpResponesHeaders.put(name, value + ", " + headers.value(i));
            } else {
                lastHttpResponesHeaders.put(name, headers.value(i));
            }
        }
        saveLastHttpResponesHeaders(context, cacheKey, GsonUtil.createGsonString(lastHttpResponesHeaders));
    }

    /**
     * Stores the raw body text unchanged; OffLineResponse replays it as a single data event.
     */
    public static void saveHttpLastResponseDatas(Context context, String cacheKey, String datas) {
        saveLastHttpResponesDatas(context, cacheKey, datas);
    }

    /**
     * True only when a header named exactly isoffline, case-sensitively, has a value that
     * Boolean.parseBoolean accepts, ignoring case. For example, isoffline: TRUE gives true and
     * isOffline: true gives false. Null headers give false.
     */
    @Nullable
    public static boolean isOffline(@Nullable Headers headers) {
        boolean isOffline = false;
        if(headers == null) {
            return isOffline;
        }
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            if(TextUtils.equals(name, "isoffline")) {
                if(Boolean.parseBoolean(value)) {
                    return true;
                }
            }
        }
        return isOffline;
    }
}
