/*
 * Robolectric tests of the offline network layer and its helpers. The first test saves a response
 * under a cache key and then fails two requests: one whose key matches, which is replayed to
 * JavaScript as a full success, and one with no saved entry, which gets the error. The emitted
 * events are read back from the log under ReactContext.JS_TAG. The other tests cover the request
 * interceptor against a server answering 500, a health-check thread polling a host that cannot be
 * reached, and parsing a JSON list into beans.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheUtilTest {

    @Test
    public void failedRequestGetsTheCachedResponseOrItsError() {
        Context app = MainApplication.getInstance();
        // The emitter comes from the React context that MainApplication's host currently holds.
        DeviceEventManagerModule.RCTDeviceEventEmitter js = MainApplication.getInstance().getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        String url = "http://127.0.0.1/hailian-api/api/lock/list";
        WritableMap body = Arguments.createMap();
        body.putString("page", "1");
        // The login mobile is stored first, and the same number is passed to every key built
        // below.
        HttpCacheUtil.setLoginMobile(app, "13800138000");
        String key = HttpCacheUtil.getCacheHttpRequestKeys(app, url, "POST",
                Headers.of("Content-Type", "application/json", "intebox_sso_tkt", "ticket-1"), body, "13800138000");
        HttpCacheUtil.saveHttpLastResponseHeaders(app, key, Headers.of("Content-Type", "application/json", "Set-Cookie", "a=1", "Set-Cookie", "b=2"));
        HttpCacheUtil.saveHttpLastResponseDatas(app, key, "{\"errorCode\":0}");

        // The same request with a new ticket finds the cached response.
        String sameRequest = HttpCacheUtil.getCacheHttpRequestKeys(app, url, "POST",
                Headers.of("Content-Type", "application/json", "intebox_sso_tkt", "ticket-2"), body, "13800138000");
        // Requests 7 and 8 carry distinct ids, so the expected event list shows which request each
        // event belongs to.
        HttpCacheUtil.OffLineResponse(app, 7, url, sameRequest, js, new IOException("timeout"));
        // The saved key was computed earlier, so changing page now affects only the next key,
        // which together with the dropped ticket has no saved response.
        body.putString("page", "2");
        String otherRequest = HttpCacheUtil.getCacheHttpRequestKeys(app, url, "POST",
                Headers.of("Content-Type", "application/json"), body, "13800138000");
        HttpCacheUtil.OffLineResponse(app, 8, url, otherRequest, js, new IOException("timeout"));

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReactContext.JS_TAG)) {
            events.add(item.msg);
        }
        // The repeated Set-Cookie headers fold into one "a=1, b=2" value, and the cached body
        // travels as a JSON string inside data, hence the escaped quotes. The replay reports
        // status 200 and ends with onRequestSuccess, while request 8 gets only onRequestError with
        // the exception's message.
        assertEquals("[onResponseReceived {\"requestId\":7,\"status\":200,\"headers\":{\"Set-Cookie\":\"a=1, b=2\",\"Content-Type\":\"application/json\"},\"url\":\"" + url + "\"}, "
                + "onDataReceived {\"requestId\":7,\"data\":\"{\\\"errorCode\\\":0}\"}, "
                + "onRequestSuccess {\"requestId\":7}, "
                + "onRequestError {\"requestId\":8,\"error\":\"timeout\"}]", events.toString());
    }

    @Test
    public void aRefusedRequestFailsAndGivesItsConnectionBack() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A fixed length of 5 matches the bytes written, unlike 0, which would make HttpServer
            // send the body chunked.
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute();
            // Reaching this line would mean the interceptor returned the 500 as a normal response.
            fail();
        } catch (IOException expected) {
            // One idle connection shows the body was closed before the IOException was thrown,
            // which returns the connection to OkHttp's pool.
            assertEquals(1, client.connectionPool().idleConnectionCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aHealthCheckThatCannotConnectLeavesThePollingOnAndListsReadAsTheirBeans() throws Exception {
        // Nothing listens on loopback port 1, so no health check can connect.
        HereLinkManager.getInstance().setBusinessHost("http://127.0.0.1:1/");
        CheckRemoteServicesAlive checker = new CheckRemoteServicesAlive(MainApplication.getInstance());
        checker.start();
        // After up to six seconds the thread must still be running: failed checks do not end the
        // polling.
        checker.join(6000);
        assertTrue(checker.isAlive());
        // The flag is cleared and the thread interrupted so it does not outlive the test.
        checker.setCheckServiceStatus(false);
        checker.interrupt();

        // A Gson list parse whose element type is lost builds maps, so reading getStatus through
        // the bean type would fail; "1" shows real beans came back.
        List<CheckRemoteServicesStatusBean> list = GsonUtil.changeGsonToList("[{\"status\":\"1\"}]", CheckRemoteServicesStatusBean.class);
        assertEquals("1", list.get(0).getStatus());
    }
}
