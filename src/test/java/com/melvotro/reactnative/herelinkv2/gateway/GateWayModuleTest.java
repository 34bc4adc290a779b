/*
 * Tests the gateway native module directly through Android's Wi-Fi, connectivity and Bluetooth
 * shadows, plus one end-to-end run through the Launcher. Each test builds MainActivity first so
 * the React context exists, then calls the module with a callback whose arguments pile up in js in
 * the order they arrive. For networkStatus, a state change reaches the module only when
 * CONNECTIVITY_ACTION is broadcast and the main looper is idled. The helpers at the end build the
 * scan results, connection info and NetworkInfo values the tests feed in.
 */
package com.melvotro.reactnative.herelinkv2.gateway;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.Callback;
import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GateWayModuleTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Flattens every invoke's arguments into one list, so two answers of [1,false] show up as four
     * entries.
     */
    private final List<Object> js = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            js.addAll(Arrays.asList(args));
        }
    };
    private GateWayModule module;

    @Before
    public void setUp() {
        // Setting up the activity starts React, so that getCurrentReactContext below yields a
        // context holding the module.
        Robolectric.buildActivity(MainActivity.class).setup();
        module = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(GateWayModule.class);
    }

    /**
     * Bluetooth and scan permissions are granted first; the scan holds Home twice plus a blank
     * SSID, and neither extra may appear in the list.
     */
    @Test
    public void obtainWifiListListsNamedNetworksOnceAndMarksTheJoinedOne() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Home", "[WPA2-PSK]"), scanResult("", "[ESS]"),
                scanResult("Home", "[WPA2-PSK]"), scanResult("HLGW_01", "[ESS]")));
        onWifi("Home");
        module.obtainWifiList(callback);
        // The callback gives status 1 first, then the list as a JSON string.
        assertEquals(1, js.get(0));
        String list = (String) js.get(1);
        // These contains checks run over the whole string, so they confirm that the values occur
        // but not which entry carries each one.
        assertTrue(list, list.contains("\"name\":\"Home\"") && list.contains("\"value\":\"0\"") && list.contains("\"currConnectState\":\"true\""));
        assertTrue(list, list.contains("\"name\":\"HLGW_01\"") && list.contains("\"value\":\"3\"") && list.contains("\"currConnectState\":\"false\""));
        // Counts name keys: splitting on "name" yields one more piece than there are keys, so 2
        // means the duplicate Home and the blank SSID were dropped.
        assertEquals(2, list.split("\"name\"").length - 1);
    }

    /**
     * While the phone is on the gateway's HLGW_01 Wi-Fi with mobile data down, a connectivity
     * broadcast yields no answer; once mobile data connects, the next broadcast yields exactly one
     * [1, true].
     */
    @Test
    public void networkStatusWaitsUntilOnlineOutsideTheGatewayWifi() throws Exception {
        onWifi("HLGW_01");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        module.networkStatus(callback);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the assertion.
        shadowOf(getMainLooper()).idle();
        assertTrue(js.isEmpty());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(1, true), js);
    }

    /**
     * Two requests made while fully offline each get their own [1, false] within the 11 seconds
     * the looper is advanced.
     */
    @Test
    public void networkStatusAskedTwiceOfflineAnswersEachCallOnce() throws Exception {
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        module.networkStatus(callback);
        module.networkStatus(callback);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Arrays.<Object>asList(1, false, 1, false), js);
    }

    @Test
    public void gatewayJoinedOverWifiGetsTheHomeWifiAndThePhoneRejoinsIt() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        // Mobile data is turned off, so Wi-Fi is the only network while the phone joins the
        // gateway.
        host.call("mobile off");
        assertEquals(Collections.singletonList("GateWayApi.connectWifi -> invoke [1,\"网关连接成功\"]"),
                host.call("GateWayApi.connectWifi {\"ssid\":\"HLGW_01\",\"password\":\"12345678\"}"));
        // The answer is a callback whose JSON string echoes the ssid and includes a gateway name
        // beginning HLGW-.
        String answer = host.call("GateWayApi.configGateWay {\"ssid\":\"Home\",\"pwd\":\"12345678\",\"server\":\"http://iot.example/\"}").get(0);
        assertTrue(answer, answer.startsWith("GateWayApi.configGateWay -> invoke [1,\"{\\\"ssid\\\":\\\"Home\\\",") && answer.contains("\\\"gateway\\\":\\\"HLGW-"));
        // The last network the module enabled is the one the phone rejoins; Android stores its
        // SSID wrapped in quotes.
        WifiConfiguration home = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"Home\"", home.SSID);
        // its password is the network's pre-shared key
        assertTrue(home.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) && !home.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void configGateWayWithoutAWifiNetworkAnswersOnceAndroidGivesUp() throws Exception {
        module.configGateWay("{\"ssid\":\"Home\",\"pwd\":\"12345678\",\"server\":\"http://iot.example/\"}", callback);
        // A copy of the registered callbacks is iterated, so a callback that unregisters itself
        // during onUnavailable does not alter the list being walked.
        for (ConnectivityManager.NetworkCallback request : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            request.onUnavailable();
        }
        // Once every request is reported unavailable, the module answers 100 with its failure
        // message, and does so only once.
        assertEquals(Arrays.<Object>asList(100, "请求失败"), js);
    }

    /**
     * The module reads the current SSID from the connection info set here.
     */
    private void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Capabilities text such as [WPA2-PSK] or [ESS] is what the module turns into each network's
     * value.
     */
    private static ScanResult scanResult(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    /**
     * Builds an available NetworkInfo of the given type and state for the connectivity shadow.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    }
}
