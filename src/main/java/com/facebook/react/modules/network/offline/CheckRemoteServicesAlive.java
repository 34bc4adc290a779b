/*
 * Background poller that, once started, POSTs to a health endpoint on the business host until the
 * service reports healthy, then sets the process-wide alive flag to true and stops. It wakes every
 * 5 seconds and uses three timestamps persisted in CheckRomoteServicesStore to limit checks to
 * bursts: one when a 5-minute window opens, one about 5 seconds in and one about 15 seconds in.
 * Because the timestamps live in preferences, the schedule carries over across thread restarts and
 * app launches. Stop it by clearing checkServiceStatus and then interrupting it.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import link.here.btprotocol.HereLinkManager;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckRemoteServicesAlive extends Thread {

    /**
     * Loop condition, written by this thread on a healthy answer and by CheckNetWork before it
     * interrupts this thread.
     */
    private boolean checkServiceStatus = true;

    private Context context;

    public CheckRemoteServicesAlive(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (checkServiceStatus) {
            try {
                synchronized (this) {
                    // Wakes every 5 seconds. An interrupt during this wait throws
                    // InterruptedException, and the catch swallows it; whoever interrupts has
                    // cleared checkServiceStatus first, so the loop then ends.
                    wait(5 * 1000L);
                    long currTime = System.currentTimeMillis();
                    // Time since the current window opened; the stored default of 0 makes the
                    // first pass after install take the first branch.
                    long elapsedMillis = currTime - CheckRomoteServicesStore.getInstance(context).getCheckOneTime();

                    // Example: the window opens at T. At the wake near T+5s, elapsed is 5000 and
                    // two-time is 0, so the second check runs. Near T+10s nothing matches. Near
                    // T+15s the third check runs. Later wakes do nothing until elapsed passes
                    // 300000, which opens a new window. Wake times drift by the duration of each
                    // check.
                    if(elapsedMillis > 5 * 60 * 1000L) {
                        CheckRomoteServicesStore.getInstance(context).saveCheckOneTime(currTime);
                        // Zeroing the later two times re-arms the 5- and 15-second checks for the
                        // new window.
                        CheckRomoteServicesStore.getInstance(context).saveCheckTwoTime(0L);
                        CheckRomoteServicesStore.getInstance(context).saveCheckThreeTime(0L);
                        checkRemoteHttpsSevices();
                    } else if(elapsedMillis >= 5 * 1000L && CheckRomoteServicesStore.getInstance(context).getCheckTwoTime( )== 0) {
                        CheckRomoteServicesStore.getInstance(context).saveCheckTwoTime(currTime);
                        // Zeroing the third time here lets the 15-second check follow in this
                        // window.
                        CheckRomoteServicesStore.getInstance(context).saveCheckThreeTime(0L);
                        checkRemoteHttpsSevices();
                    } else if(elapsedMillis < 5 * 60 * 1000L && elapsedMillis >= 15 * 1000L && CheckRomoteServicesStore.getInstance(context).getCheckThreeTime() == 0){
                        CheckRomoteServicesStore.getInstance(context).saveCheckThreeTime(currTime);
                        checkRemoteHttpsSevices();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts an empty JSON body with 4-second timeouts. Any IOException propagates to run, which
     * prints it and goes on polling.
     */
    private void checkRemoteHttpsSevices() throws IOException {
        String urlStr;
        if (TextUtils.equals("AptHailian", "AptStarGuard")) {
            urlStr = HereLinkManager.getInstance().getBusinessHost() + "saas20/api/reactnative/" + "AptHailian" + "/free/door/lock/ha/monitoring/result";
        } else {
            urlStr = HereLinkManager.getInstance().getBusinessHost() + "api/" + "AptHailian" + "/herelinkAPP2/health";
        }
        String content = "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Request request = new Request.Builder()
                .url(urlStr)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        Response response = okHttpClient.newCall(request).execute();
        Log.d("CheckRemoteServices", "健康检查：" + request.url().toString());
        // Non-2xx answers change nothing, so the next scheduled check simply tries again.
        if (response.isSuccessful()) {
            String result = response.body().string();
            if (TextUtils.equals("AptHailian", "AptStarGuard")) {
                Type jsonType = new TypeToken<HttpApiResult<CheckRemoteServicesStatusBean>>() {
                }.getType();
                HttpApiResult<CheckRemoteServicesStatusBean> healthResult = GsonUtil.changeGsonToBean(result, jsonType);
                // Healthy only when errorCode is 0 and the status equals the string "1". A JSON
                // answer without errorCode keeps HttpApiResult's default of -3 and counts as
                // unhealthy.
                if (healthResult.getErrorCode() == 0) {
                    if (TextUtils.equals(healthResult.getData().getStatus(), "1")) {
                        RemoteServiceAlive.setServicesAlive(true);
                        // Clearing the flag ends the loop once this call returns to run.
                        checkServiceStatus = false;
                        interrupt();
                    }
                }
            } else {
                Type jsonType = new TypeToken<HttpApiResult<Boolean>>() {
                }.getType();
                // Healthy when errorCode is 0 and data is true.
                HttpApiResult<Boolean> healthResult = GsonUtil.changeGsonToBean(result, jsonType);
                if (healthResult.getErrorCode() == 0) {
                    // A missing or null data field fails on unboxing. The catch in run prints it
                    // and polling goes on.
                    if (healthResult.getData()) {
                        RemoteServiceAlive.setServicesAlive(true);
                        checkServiceStatus = false;
                        interrupt();
                    }
                }
            }

        }
        response.close();
    }

    /**
     * Stand-alone check that parses a fixed sample response into the status-bean form and prints
     * its status.
     */
    public static void main(String args[]) {
        String jsonStr = "{\"errorCode\": 0, \"message\": null,\"data\": {\"status\": 1},\"dataSignature\": null,\"time\": \"2019-12-31 20:53:35\"}";
        Type jsonType = new TypeToken<HttpApiResult<CheckRemoteServicesStatusBean>>() {
        }.getType();
        HttpApiResult<CheckRemoteServicesStatusBean> healthResult = GsonUtil.changeGsonToBean(jsonStr, jsonType);
        System.out.println(healthResult.getData().getStatus());
    }

    public boolean isCheckServiceStatus() {
        return checkServiceStatus;
    }

    /**
     * The loop reads this on each pass. A thread parked in wait sees false only once interrupted,
     * or after up to 5 seconds.
     */
    public void setCheckServiceStatus(boolean checkServiceStatus) {
        this.checkServiceStatus = checkServiceStatus;
    }

}
