/*
 * Gates every request from HttpManager's client on a process-wide alive flag held in
 * RemoteServiceAlive; while that flag is false, calls fail at once with an IOException. Any
 * response other than 200 is closed and turned into an IOException. Before throwing, a short probe
 * to a fixed public URL checks general connectivity. If the probe succeeds, the remote service is
 * marked down and a CheckRemoteServicesAlive thread is started to watch it.
 */
package link.here.btprotocol.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.http.utils.CheckRemoteServicesAlive;
import com.facebook.react.modules.network.offline.RemoteServiceAlive;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    /**
     * Static, so every interceptor instance shares one watcher thread. It is replaced only while
     * holding the class lock.
     */
    public static CheckRemoteServicesAlive checkRemoteServicesAlive;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();
        if (!RemoteServiceAlive.isServicesAlive()) {
            // Thrown before chain.proceed, so nothing is sent. The call then reaches onFailure,
            // where ResponesCallBack may serve cached data.
            throw new IOException();
        }
        Response response = chain.proceed(original);
        // Only exactly 200 passes, so 201 or 204 count as failures too.
        if (response.code() != 200) {
            response.close();
            // The probe runs synchronously on the current OkHttp thread and can take about 4
            // seconds (2 s connect plus 2 s read). If it throws, that IOException propagates
            // instead of the one below.
            if(checkBaidu()){
                RemoteServiceAlive.setServicesAlive(false);
                //启动另外的线程，不断的去检测
                synchronized (RequestInterceptor.class) {
                    if (checkRemoteServicesAlive != null) {
                        // The previous watcher is interrupted before the new one starts, so the
                        // old thread is signalled to stop.
                        checkRemoteServicesAlive.interrupt();
                    }
                    checkRemoteServicesAlive = new CheckRemoteServicesAlive();
                    checkRemoteServicesAlive.start();
                }
            }
            throw new IOException();
        }
        return response;
    }

    /**
     * Returns true when the probe URL answers with a 2xx status, meaning the device itself is
     * online and the fault lies with the remote service rather than the network. A fresh client
     * with short timeouts is built for each probe. isSuccessful only reads the status code, which
     * stays available after close.
     */
    private boolean checkBaidu() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url("https://www.baidu.com")
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        Response response = client.newCall(request).execute();
        response.close();
        return response.isSuccessful();
    }
}
