package com.melvotro.network.interceptor;

import android.text.TextUtils;

import com.facebook.react.modules.network.offline.CheckNetWork;
import com.facebook.react.modules.network.offline.RemoteServiceAlive;
import com.melvotro.config.MainNaivagationApplication;
import com.melvotro.network.HttpApiResult;
import com.melvotro.network.check.HttpBusinessCloudDataStore;
import com.melvotro.network.utils.GsonHelper;

import java.io.IOException;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckBusinessCloudInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!RemoteServiceAlive.isServicesAlive()&&!(request.url().toString().contains("http://192.168.4.1")) ) {
            return isL2ResponseBody(request);
        }

        String url = request.url().toString();
        // Reading the body as a string consumes it, so the path that returns the server's reply
        // rebuilds the body from that string.
        Response response = chain.proceed(request);

        MediaType mediaType = response.body().contentType();
        String responseBody = response.body().string();
        if (response.isSuccessful()) {
            // A protocol-cloud error skips the security-level check and goes straight to the saved
            // body.
            if (StoreInterceptor.isProtocolCloudError(responseBody)) {
                return offResponseBody(request);
            }
            if (StoreInterceptor.isBusinessCloudError(responseBody)) {
                return isL2ResponseBody(request);
            }
            return response.newBuilder().body(ResponseBody.create(mediaType, responseBody)).build();
        }else {
            // A failed status while services are up runs a connectivity probe, except for the
            // support path, and the services are marked down exactly when the probe returns true.
            if (RemoteServiceAlive.isServicesAlive() && !isFiltrUrl(url)) {
                    RemoteServiceAlive.setServicesAlive(!CheckNetWork.requestBaidu(MainNaivagationApplication.getInstance()));
            }
            // If services are still up, the failure reaches onFailure as an IOException; otherwise
            // it is answered locally.
            if (RemoteServiceAlive.isServicesAlive()){
                throw new IOException("请检查网络");
            }
            return isL2ResponseBody(request);
        }
    }

    public static Response isL2ResponseBody(Request request) throws IOException {
        SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
        // The security level is read only when the URL matches, because && stops at the first
        // false.
        if (isHttpUrlL2(request.url().toString())
                && (TextUtils.equals(sdkRegisgerBean.getSecurityLevel(), "1") || TextUtils.equals(sdkRegisgerBean.getSecurityLevel(), "2"))) {
            return businessCloudErrorResponesBody(request);
        }
        return offResponseBody(request);
    }

    public static Response offResponseBody(Request request) throws IOException {
        String lastResponseBody = HttpBusinessCloudDataStore.getLastHttpResponesData(StoreInterceptor.getLastRequestStoreKey(request));
        if (!TextUtils.isEmpty(lastResponseBody)) {
            // The content type comes from the request body, not the saved response, so a request
            // without a body gives a body with no content type.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_0).code(200).message("")
                    .body(ResponseBody.create(request.body() == null ? null : request.body().contentType(), lastResponseBody))
                    .build();
        } else {
            return businessCloudErrorResponesBody(request);
        }
    }

    public static Response businessCloudErrorResponesBody(Request request) throws IOException {
        // errorCode -1 is the value isBusinessCloudError tests for.
        HttpApiResult result = new HttpApiResult();
        result.setErrorCode(-1);
        result.setMessage("服务器异常请联系管理员");
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_0).code(200).message("")
                .body(ResponseBody.create(request.body() == null ? null : request.body().contentType(), GsonHelper.createGsonString(result))).build();
    }

    public static boolean isHttpUrlL2(String url) {
        return url.contains("/door/lock/platform/command/bluetooth/unlock/get") ||
                url.contains("/door/lock/platform/pwd/disposable/random/get");
    }

    /**
     * Only the support path is excluded from the connectivity probe.
     */
    public static boolean isFiltrUrl(String url) {
        if (url.contains("/free/hms/support")){
            return true;
        }
        return false;
    }

}
