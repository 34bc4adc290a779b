package link.here.btprotocol.http.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.HereLinkManager;
import com.facebook.react.modules.network.offline.HttpApiResult;
import link.here.btprotocol.utils.GsonUtil;
import com.facebook.react.modules.network.offline.RemoteServiceAlive;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckRemoteServicesAlive extends Thread {

    @Override
    public void run() {

        try {

            // The loop ends only once the alive flag is true. Each pass waits 5 s before probing.
            // A probe that fails to connect or times out is printed and the next pass probes
            // again; an interrupt during sleep ends the thread.
            while (!RemoteServiceAlive.isServicesAlive()) {
                sleep(5 * 1000);
                try {
                    checkRemoteHttpsSevices();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkRemoteHttpsSevices() throws IOException {
        // A new client is built for every probe. It waits up to 4 s to connect and up to 4 s per
        // read.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(HereLinkManager.getInstance().getProtocolHost() + "api/herelinkv2/sdk/health")
                .cacheControl(CacheControl.FORCE_NETWORK).build();
        // GET请求
        Call call = okHttpClient.newCall(request);
        Response response = call.execute();
        if (response.isSuccessful()) {
            HttpApiResult res = GsonUtil.changeGsonToBean(response.body().string(), HttpApiResult.class);
            // The server counts as alive only when the HTTP status is a success and the JSON body
            // has errorCode 0.
            if (res.getErrorCode() == 0) {
                RemoteServiceAlive.setServicesAlive(true);
                // Setting the flag above already exits the loop; this also marks the thread as
                // interrupted.
                interrupt();

            }
        } else {
            response.close();
        }
    }

}
