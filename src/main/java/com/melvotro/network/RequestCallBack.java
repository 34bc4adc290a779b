/*
 * Adapts OkHttp's Callback to two typed handlers. onResponse reads the body, converts it to the
 * subclass's type argument T and passes it to onResposeResult, while each error becomes a message
 * for onRequestFailure. onFailure does not always report an error: when the remote services are
 * marked down and the URL is one StoreInterceptor caches, it builds a fallback response and runs
 * it through onResponse instead.
 */
package com.melvotro.network;

import com.facebook.react.modules.network.offline.RemoteServiceAlive;
import com.melvotro.network.interceptor.CheckBusinessCloudInterceptor;
import com.melvotro.network.interceptor.StoreInterceptor;
import com.melvotro.network.utils.GsonHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class RequestCallBack<T> implements Callback {

    public static final String tag = "melvotroSafelifeSdk";

    public abstract void onResposeResult(T t);

    public abstract void onRequestFailure(String err);

    /**
     * Exceptions from the subclass's handler are printed and swallowed, so a throwing
     * onResposeResult does not also trigger onRequestFailure.
     */
    private void resposeResult(T t) {
        try {
            onResposeResult(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resposeFailure(String err) {
        try {
            onRequestFailure(err);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(final Call call, IOException e) {
        try {
            // The fallback is used only when both hold: services are down and the URL is cached.
            if(RemoteServiceAlive.isServicesAlive()|| !StoreInterceptor.httpIsStore(call.request().url().toString())) {
                // Unknown host, refused connection and unknown service all give the same fixed
                // network message; other exceptions pass their own message, which may be null.
                if (e instanceof UnknownHostException) {
                    resposeFailure("网络请求失败，请检查您的网络");
                } else if (e instanceof ConnectException) {
                    resposeFailure("网络请求失败，请检查您的网络");
                } else if (e instanceof UnknownServiceException) {
                    resposeFailure("网络请求失败，请检查您的网络");
                } else {
                    resposeFailure(e.getMessage());
                }
            }else {
                // The fallback is built locally with status 200 and holds either the saved body or
                // an errorCode -1 body.
                onResponse(call,CheckBusinessCloudInterceptor.isL2ResponseBody(call.request()));
            }
        } catch (Exception ee) {
            resposeFailure(ee.getMessage());
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // The status code is not checked here, because CheckBusinessCloudInterceptor either passes
        // a successful response, throws, or builds a 200.
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            resposeFailure("body 为空");
            return;
        }
        try {
            String responseMsg = responseBody.string();
            // T is read from the generic superclass, so the callback must be a subclass with a
            // concrete type, for example new RequestCallBack<Foo>(){}; otherwise the cast throws
            // and the catch reports that message.
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            if(parameterizedType==null){
                resposeFailure("获取类型参数错误");
                return;
            }
            T t = GsonHelper.changeGsonToBean(responseMsg, parameterizedType.getActualTypeArguments()[0]);
            resposeResult(t);
        }catch (Exception e){
            resposeFailure(e.getMessage());
        }



    }
}
