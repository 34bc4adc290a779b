/*
 * Builds and enqueues asynchronous HTTP requests through one shared OkHttp client, so every call
 * goes through RequestInterceptor and is answered through the caller's Callback. Form posts carry
 * the SSO app and ticket headers from UserBindKeyStore plus the IoT app id from HereLinkManager.
 * GET and JSON requests carry the caller's headers plus X-Ca-APPID from the stored SDK
 * registration. JSON posts also get an X-Ca-Signature computed over the body with the stored
 * private app key. Two methods take an explicit host; the others put HereLinkManager's protocol
 * host in front of the path.
 */
package link.here.btprotocol.http;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.utils.AESUtils;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpManager {
    private static HttpManager mInstance;
    private static final int HTTP_CON_TIME_OUT = 15;
    /**
     * One client is reused by all calls, so they share its connection pool and interceptor. It is
     * built once, in the private constructor.
     */
    private final OkHttpClient mHttpClient;

    /**
     * Creates the single instance lazily with double-checked locking. The second null check inside
     * the lock stops two threads that both saw null from each building a client.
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
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true);
        builder.connectTimeout(HTTP_CON_TIME_OUT, TimeUnit.SECONDS);
        // This later call overrides the true set on the builder above, so the client does not
        // retry on connection failure. The 15-second connect timeout is the only timeout set; read
        // and write timeouts keep OkHttp defaults.
        builder.retryOnConnectionFailure(false);
        // Added as an application interceptor, so it runs once per call and can fail the call
        // before any network traffic.
        builder.addInterceptor(new RequestInterceptor());
        mHttpClient = builder.build();
    }

    public void postAsync(String hostUrl,String url, Map<String, String> formBody, Callback callback) {
        FormBody.Builder mBuilder = new FormBody.Builder();
        for (String key : formBody.keySet()) {
            String value = formBody.get(key);
            if (value != null) {
                mBuilder.add(key, value);
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(hostUrl+url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(mBuilder.build());
        String appid = UserBindKeyStore.getInstance().getInteboxSSOAPP();
        String ticket = UserBindKeyStore.getInstance().getInteboxSSOTKT();
        // Each header is added only when its stored value is non-empty, so a user who is not yet
        // bound sends the request without SSO headers.
        if (!TextUtils.isEmpty(appid)) {
            builder.addHeader("intebox_sso_app", appid);
        }
        if (!TextUtils.isEmpty(ticket)) {
            builder.addHeader("intebox_sso_tkt", ticket);
        }
        if (!TextUtils.isEmpty(HereLinkManager.getInstance().getAppId())) {
            builder.addHeader("intebox_iot_appid", HereLinkManager.getInstance().getAppId());
        }
        Request request = builder.build();
        // enqueue returns at once. The callback later runs on an OkHttp worker thread, and
        // ResponesCallBack hands its results to the main handler.
        mHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * headers may be null or empty. addHeader appends a value, so a name that is already present
     * gets a second value instead of being replaced.
     */
    public void getAsync( String url, Map<String, String> headers, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost() + url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .get();
        if(headers!=null&&!headers.isEmpty()){
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                builder.addHeader(key, headers.get(key));
            }
        }
        // The registration is read again on every call, so a changed registration applies to the
        // next request. A null bean here would throw before the request is built.
        SdkRegisgerBean register = SDKRegisterKeyStore.getInstance()
                .getSdkRegisger();
        if (!TextUtils.isEmpty(register.getAppId())) {// x-ca-appid
            builder.addHeader("X-Ca-APPID", register.getAppId());
        }
        Request request = builder.build();
        mHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Unlike getAsync, headers must be non-null here because keySet is called directly.
     */
    public void postJsonAsync(String url,String json, Map<String, String> headers,Callback callback) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder builder = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost()+url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(body);
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            builder.addHeader(key, headers.get(key));
        }
        SdkRegisgerBean register = SDKRegisterKeyStore.getInstance()
                .getSdkRegisger();
        if (!TextUtils.isEmpty(register.getAppId())) {// x-ca-appid
            builder.addHeader("X-Ca-APPID", register.getAppId());
        }
        try {
            // If signing throws, the error is printed and the request is still sent, only without
            // X-Ca-Signature.
            builder.addHeader("X-Ca-Signature", AESUtils.getSignData(json, SDKRegisterKeyStore.getInstance().getAppSafeKeyPrivate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = builder.build();
        mHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * Behaves like the other postJsonAsync, except that the caller supplies the host instead of
     * HereLinkManager's protocol host.
     */
    public void postJsonAsync(String hostUrl,String url,String json, Map<String, String> headers,Callback callback) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder builder = new Request.Builder()
                .url(hostUrl+url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(body);
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            builder.addHeader(key, headers.get(key));
        }
        SdkRegisgerBean register = SDKRegisterKeyStore.getInstance()
                .getSdkRegisger();
        if (!TextUtils.isEmpty(register.getAppId())) {// x-ca-appid
            builder.addHeader("X-Ca-APPID", register.getAppId());
        }
        try {
            builder.addHeader("X-Ca-Signature", AESUtils.getSignData(json, SDKRegisterKeyStore.getInstance().getAppSafeKeyPrivate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = builder.build();
        mHttpClient.newCall(request).enqueue(callback);
    }

}
