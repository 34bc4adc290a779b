/*
 * Turns OkHttp callbacks into typed results for a subclass. The body is parsed with Gson into the
 * subclass's type argument T, which is read by reflection. Results are delivered on
 * HereLinkManager's handler through onResposeResult or onRequestFailure. When the offline flag is
 * set and T is an HttpApiResult, errorCode 0 responses are cached under a key built from the URL,
 * headers and body. A later network failure or errorCode -1 then replays the cached text. The flag
 * must be set before the callback runs to take effect.
 */
package link.here.btprotocol.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.facebook.react.modules.network.offline.HttpApiResult;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public abstract class ResponesCallBack<T> implements Callback {
    /**
     * False by default, so caching and replay stay off unless setOffline(true) is called.
     */
    private boolean isOffline = false;

    /**
     * Posts to the handler so subclass code runs on that handler's thread, not on the OkHttp
     * worker. The Thread object is used only as a Runnable and is never started.
     */
    private void resposeResult(final T result) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onResposeResult(result);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resposeFailure(final String errorMsg) {
        try {
            HereLinkManager.getInstance().handler.post(new Thread() {
                @Override
                public void run() {
                    onRequestFailure(errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public abstract void onResposeResult(T result);

    public abstract void onRequestFailure(String errorMsg);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        try {
            Log.d("herelinksdk20", call.request().url().toString()
                    + "\n" + "ResponseBody : " + e.getMessage());
            // In offline mode a failed call, including the IOException thrown by
            // RequestInterceptor, is answered from the cache.
            if (isOffline()) {
                OffLineResponse(call.request());
            } else {
                resposeFailure(e.getMessage());
            }
        } catch (Exception e1) {
            resposeFailure(e1.getMessage());
        }
    }


    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String resp = null;
        final ResponseBody body = response.body();
        if (body == null) {
            resposeFailure("body 为空");
            return;
        }
        try {
            // string() reads the whole body and closes it, so the body can be consumed only once.
            resp = body.string();
            Request request = call.request();
            Log.d("herelinksdk20", request.url().toString()
                    + "\n" + "response code : " + response.code());
            Type resolveGenericType = null;
            // The subclass must directly extend ResponesCallBack with a concrete argument, e.g.
            // new ResponesCallBack<HttpApiResult<Foo>>(){...}. Otherwise the cast throws and is
            // reported through the catch below.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                resposeFailure("获取类型参数错误");
                return;
            }
            resolveGenericType = type.getActualTypeArguments()[0];
            // This check on the raw type limits offline caching to T of the form HttpApiResult<X>.
            // Any other T goes straight to parsing.
            if (resolveGenericType instanceof ParameterizedType && ((ParameterizedType) resolveGenericType).getRawType() == HttpApiResult.class) {
                HttpApiResult tempResult = GsonUtil.changeGsonToBean(resp, HttpApiResult.class);
                if (isOffline()) {
                    // errorCode -1 replays the cached result stored under this request's key.
                    // errorCode 0 overwrites that entry with this body, so the next -1 or network
                    // failure returns it. Other codes are neither cached nor replayed.
                    if (tempResult.getErrorCode() == -1) {
                        OffLineResponse(request);
                        return;
                    } else if (tempResult.getErrorCode() == 0) {
                        //缓存离线数据
                        SDKDataUtilStore.saveLastHttpResponesDataCmd(getHttpRquestCacheKey(request),resp);
                    }
                }
            }
            // Parses the full body into T, e.g. a type argument of HttpApiResult<Foo> also fills
            // in its nested Foo.
            T result = GsonUtil.changeGsonToType(resp, resolveGenericType);
            resposeResult(result);
        } catch (Exception e) {
            resposeFailure(e.getMessage());
        }
    }
    /**
     * Looks up the cache with the same key used when saving. A missing or empty entry produces a
     * fixed failure message. The cached text is parsed twice: once as a raw HttpApiResult to read
     * its code, and once as T.
     */
    private void OffLineResponse(Request request){
        try {
            String offlineCmd = SDKDataUtilStore.getLastHttpResponesDataCmd(getHttpRquestCacheKey(request));
            if(TextUtils.isEmpty(offlineCmd)){
                resposeFailure("系统异常，请联系管理员。");
                return;
            }
            HttpApiResult tempResult = GsonUtil.changeGsonToBean(offlineCmd, HttpApiResult.class);
            Type resolveGenericType = null;
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            if (type == null) {
                resposeFailure("获取类型参数错误");
                return;
            }
            resolveGenericType = type.getActualTypeArguments()[0];
            if (tempResult.getErrorCode() == 0) {
                // Called on the current thread rather than posted through the handler as
                // resposeResult does.
                onResposeResult(GsonUtil.changeGsonToType(offlineCmd, resolveGenericType));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public String getHttpRquestCacheKey(Request request){
        String headersKey = getHttpRequestHeaders(request);
        String postKey = getHttpRequestFormBody(request);
        return request.url().toString()+headersKey+postKey;
    }
    private String getHttpRequestFormBody(Request request){
        try {
            final Buffer requestBufferBody = new Buffer();
            // For a GET the body is null. The resulting exception is caught, so the body part of
            // the key is an empty string.
            request.body().writeTo(requestBufferBody);
           return  requestBufferBody.buffer().readUtf8();

        }catch (Exception e){e.printStackTrace();}
        return "";
    }
    // The signature header is left out of the result
    private String getHttpRequestHeaders(Request request){
        // headers().get returns only the last value for each name, so repeated headers add just
        // one entry to the key.
        Map<String,Object> headerMap = new HashMap<>();
        for (String name : request.headers().names()) {
            if (!TextUtils.equals("X-Ca-Signature",name)){
                headerMap.put(name, request.headers().get(name));
            }
        }

        return GsonUtil.createGsonString(headerMap);
    }
    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Must be called before OkHttp invokes onResponse or onFailure, because both read the flag
     * when they run.
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }
}
