/*
 * Saves the last good response body for the one URL path that httpIsStore accepts, so
 * CheckBusinessCloudInterceptor and RequestCallBack can replay it while the services are down. The
 * key joins the request URL, the stored mobile plus the non-auth headers, and the body text, so a
 * different user or form gets a separate entry. The static helpers that parse errorCode from JSON
 * bodies are shared with the other interceptor.
 */
package com.melvotro.network.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.check.HttpBusinessCloudDataStore;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class StoreInterceptor implements Interceptor {
    private static final String TAG = "StoreInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        MediaType mediaType = response.body().contentType();
        String url = request.url().toString();
        // The body can be read only once, so it is kept as a string and a new body is built from
        // it for the returned response.
        String responseBody = response.body().string();

        Log.d("StoreInterceptor",""+chain.request().url().toString()+"\nResponseCode : " + response.code());
        if (response.isSuccessful() && httpIsStore(url)) {
            // Bodies whose errorCode marks a protocol or business error are not saved, so the
            // entry keeps the last good reply.
            if (isProtocolCloudError(responseBody)||isBusinessCloudError(responseBody)){
            }else {
                HttpBusinessCloudDataStore.saveLastHttpResponesData(StoreInterceptor.getLastRequestStoreKey(request), responseBody);
            }
        }
        return response.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
    }


    public static String getLastRequestStoreKey(Request request) throws IOException {
        return request.url().toString() + getHttpRequestHeaders(request) + getHttpRequestFormBody(request);
    }

    /**
     * Starts with the stored mobile number so entries are kept per user. The app, ticket and
     * signature headers are left out, so a new ticket or signature does not change the key, and
     * RequestCallBack's request (made before the headers are added) gives the same key.
     */
    public static String getHttpRequestHeaders(Request request) {
        StringBuilder stringBuilder = new StringBuilder();
        SyncLoginBean syncLogin = SyncLoginPreferenerces.getSyncLogin(MainNaivagationApplication.getInstance());
        String mobile = syncLogin == null ? null : syncLogin.getMobile();
        stringBuilder.append("mobile-" +mobile);
        for (String name : request.headers().names()) {
            if (!TextUtils.equals(name, "intebox_sso_app") && !TextUtils.equals(name, "intebox_sso_tkt") && !TextUtils.equals(name, "intebox_iot_signature")) {
                stringBuilder.append(name + "-" + request.headers().get(name));
            }
        }
        return stringBuilder.toString();
    }
    public static String getHttpRequestFormBody(Request request) throws IOException {
        Buffer buffer = new Buffer();
        // Needs a request that has a body; both async posts in HttpManager always attach one, even
        // when it is empty.
        request.body().writeTo(buffer);
        return buffer.buffer().readUtf8();
    }

    public static boolean isProtocolCloudError(String result) {
        try {
            // Any body that is not a JSON object with a numeric errorCode makes this line throw,
            // and the catch returns false.
            int errorCode = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(result, JsonObject.class).get("errorCode").getAsInt();
            // Only these two values count as protocol errors.
            if ((errorCode == 54150)||errorCode==54151){
                return true;
            }
            return false;
        }catch (Exception e){
           e.printStackTrace();
           return false;
        }
    }

    public static boolean isBusinessCloudError(String result) {
        try {
            int errorCode = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(result, JsonObject.class).get("errorCode").getAsInt();
            // -1 is the code that businessCloudErrorResponesBody writes.
            return errorCode == -1;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static boolean httpIsStore(String newUrl) {
        // Only this unlock path is cached; the random-password path that isHttpUrlL2 also matches
        // is not.
        if (newUrl.contains("/door/lock/platform/command/bluetooth/unlock/get")) return true;
        return false;
    }

}
