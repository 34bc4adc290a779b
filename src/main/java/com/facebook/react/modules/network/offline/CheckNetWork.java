/*
 * Probes general internet reachability with one HTTPS GET to a fixed public site. When the site
 * answers 200, it replaces the shared health-check thread with a fresh one. The static field is
 * the only handle on that thread, so each successful probe stops the previous checker before
 * starting the next.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckNetWork {

    /**
     * Last checker started here; null until the first successful probe.
     */
    public static CheckRemoteServicesAlive checkRemoteServicesAliveThread;

    /**
     * Blocks the calling thread for up to the 2-second connect and read timeouts. Returns true
     * only for status 200, and false for any other status or an IOException; only a 200 restarts
     * the checker.
     */
    public static boolean requestBaidu(Context context) {
        try {
            // FORCE_NETWORK keeps a cached answer from passing as connectivity.
            Request request = new Request.Builder()
                    .url("https://www.baidu.com")
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            Response response = new OkHttpClient().newBuilder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(2, TimeUnit.SECONDS)
                    .build().newCall(request)
                    .execute();
            boolean connect = response.code() == 200;
            response.close();
            if (connect) {
                // The flag must be cleared before the interrupt: the interrupt breaks the old
                // thread out of its wait, and the cleared flag then ends its loop.
                if (checkRemoteServicesAliveThread != null) {
                    checkRemoteServicesAliveThread.setCheckServiceStatus(false);
                    checkRemoteServicesAliveThread.interrupt();
                }
                checkRemoteServicesAliveThread = new CheckRemoteServicesAlive(context);
                checkRemoteServicesAliveThread.start();
            }
            return connect;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
