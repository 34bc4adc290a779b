/*
 * Sends POST requests for the app. postAsync and postJsonAsync hand a form or JSON body to one
 * shared OkHttpClient, whose interceptors add headers, decide cloud fallbacks and cache responses
 * before the caller's Callback runs. transportWifiPostJsonAsync bypasses that client: it waits for
 * a Wi-Fi network through ConnectivityManager, then calls currNetworkPost, which does a blocking
 * HttpURLConnection POST on that network and returns the body or null. The single instance from
 * getInstance owns the client, so every async request shares its timeouts, connection pool and
 * interceptor chain.
 */
package com.melvotro.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melvotro.network.interceptor.AddHeadersInterceptor;
import com.melvotro.network.interceptor.CheckBusinessCloudInterceptor;
import com.melvotro.network.interceptor.StoreInterceptor;
import com.melvotro.network.utils.GsonHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.SdkExecuteCallBack;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpManager {
    /**
     * Built once in the constructor and used by both async post methods.
     */
    private final OkHttpClient mHttpClient;
    private static HttpManager mInstance;
    public final static Charset UTF8 = Charset.forName("UTF-8");
    private static final int HTTP_CON_TIME_OUT = 15;
    private static final String tag="HttpManager";
    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from building two clients.
     */
    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }

        }
        return mInstance;
    }

    private HttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp does not retry a failed connection, so the IOException reaches the interceptors
        // and then the Callback's onFailure on the first attempt.
        builder.retryOnConnectionFailure(false);
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(HTTP_CON_TIME_OUT, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so the headers are on the request
        // before the other two see it, and StoreInterceptor, closest to the network, caches a body
        // before CheckBusinessCloudInterceptor inspects it.
        builder.addInterceptor(new AddHeadersInterceptor());
        builder.addInterceptor(new CheckBusinessCloudInterceptor());
        builder.addInterceptor(new StoreInterceptor());
        mHttpClient = builder.build();
    }

    public void postAsync(String host,String url, Map<String, String> parameters,Callback callback) {

        // Entries with a null value are left out, and a null or empty map still sends an empty
        // form, so StoreInterceptor always has a body to read for its cache key.
        FormBody.Builder formBuilder = new FormBody.Builder();

        if (parameters != null && !parameters.isEmpty()) {
            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                if (value != null) {
                    formBuilder.add(key, value);
                }
            }
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(host + url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(formBuilder.build());
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        mHttpClient.newCall(requestBuilder.build()).enqueue(callback);


    }

    public void postJsonAsync(String host,String url, Map<String, String> parameters,Callback callback){

        // The whole map becomes one JSON object through GsonHelper.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonHelper.createGsonString(parameters));
        final Request.Builder builder = new Request.Builder()
                .url(host + url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(body);
        mHttpClient.newCall(builder.build()).enqueue(callback);

    }

    /**
     * Binds this one request to a Wi-Fi network even when another network is the default. The
     * callback is invoked from onAvailable or onUnavailable, on the thread that delivers network
     * callbacks. Code 1 carries the body, and 100 means no body came back or, from Android 8.0 on,
     * no Wi-Fi network came within HTTP_CON_TIME_OUT seconds.
     */
    public void transportWifiPostJsonAsync(final Context context, final String url, final String jsonParams, final SdkExecuteCallBack callback){
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivityManager.unregisterNetworkCallback(this);  //收到回调后立即取消监听，避免重复回调
                // currNetworkPost blocks this callback thread until the request ends, bounded by
                // its 5-second connect and read limits.
                String responesData=currNetworkPost(network,url,jsonParams);

                if(TextUtils.isEmpty(responesData)){
                    callback.result(100,"请求失败");
                }else {
                    callback.result(1,responesData);
                }

            }

            @Override
            public void onUnavailable() {
                callback.result(100,"请求失败");
            }
        };
        // SDK_INT > 25 means API 26 and up, where requestNetwork takes a timeout in milliseconds,
        // here 15 × 1000 = 15000; older versions request without a timeout.
        if (Build.VERSION.SDK_INT > 25) {
            connectivityManager.requestNetwork(builder.build(), networkCallback, HTTP_CON_TIME_OUT * 1000);
        } else {
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        }
    }

    /**
     * Runs synchronously, so it must be called off the main thread, as the network callback above
     * does. Returns the body only for HTTP 200, and null for any other status or any exception,
     * which is printed and not rethrown.
     */
    public String currNetworkPost(Network network, String url, String jsonParams) {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        BufferedReader br = null;
        String result = null;
        try {
            // Opening the URL through network sends the request over that network rather than the
            // default one.
            connection = (HttpURLConnection) network.openConnection(new URL(url));
            connection.setRequestMethod("POST");
            // The five-second limit applies to connecting and to each read separately.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Android herelink");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            os=connection.getOutputStream();
            // A null or empty jsonParams still posts, with an empty body.
            if (jsonParams != null && jsonParams.length() > 0) {
                os.write(jsonParams.getBytes());
            }

            // getResponseCode sends the request and waits for the status; only 200 is read, so a
            // 201 or 204 leaves result null.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String readLine;
                while ((readLine = br.readLine()) != null) {
                    // Every line gets "\r\n" appended, so a body "a\nb" comes back as
                    // "a\r\nb\r\n".
                    sb.append(readLine).append("\r\n");
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure in one close skips the later closes but still reaches disconnect, which
            // sits outside this try.
            try {
                if (br != null)
                    br.close();
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        // Logged after the request finishes, whether or not it succeeded.
        Log.d(tag,"requestUrl:"+url+"\n");
        return result;
    }

}
