/*
 * Exposes Wi-Fi operations to JavaScript as the React Native module GateWayApi: scanning nearby
 * networks, configuring a gateway through HttpApiPresenter, joining a network and waiting for
 * connectivity. Each bridge method answers through its Callback with a numeric code first: 1 for
 * success and 100 when the JSON parameters fail to parse. Joining always goes through
 * settingWifiConfig, which reuses a saved WifiConfiguration found by isExist or else builds and
 * adds a new one. connectWifi registers a state receiver before joining and answers only once a
 * network reports CONNECTED. networkStatus races a connectivity receiver against a 10 second
 * timeout. isNetworkConnected combines the mobile-data and Wi-Fi checks.
 */
package com.melvotro.reactnative.herelinkv2.gateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GateWayBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.ConfigGateWayRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ConnectWifiRNBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.HereLinkBTUtils;

/**
 * ================================================
 * ReactNative Native方法群.GateWayApi
 * <p>
 * ================================================
 */

public class GateWayModule extends ReactContextBaseJavaModule {
    /**
     * Log tag for the scan JSON and the join results.
     */
    private static final String tag = "GateWayModule";

    public GateWayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.GateWayApi.
        return "GateWayApi";
    }

    /**
     * 获取周边wifi列表
     *
     * @param cb
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void obtainWifiList(final Callback cb) throws Exception {
        // The permission check runs first; any nonzero code it gives is passed to JavaScript
        // unchanged and no scan happens.
        HereLinkBTUtils.BTPermissions(getReactApplicationContext(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 0) {
                    cb.invoke(code, msg);
                    return;
                }

                WifiManager wifiManager = (WifiManager) getReactApplicationContext()
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Wi-Fi is switched on if it is off, so the scan below can run.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }

                // startScan only requests a scan, and getScanResults returns whatever results the
                // system holds now, so the list can come from an earlier scan.
                wifiManager.startScan();//主动扫描
                List<ScanResult> results = wifiManager.getScanResults();//返回比较详细扫描到的结果

                List<Map<String, String>> wifiList = new ArrayList<>();
                if (results != null && results.size() > 0) {
                    // Keyed by SSID plus capabilities. Two access points both named Home with the
                    // same security string give one entry, while Home open and Home with WPA2 give
                    // two.
                    Map<String, Integer> verityMap = new HashMap<>();
                    for (int index = 0; index < results.size(); index++) {
                        ScanResult result = results.get(index);

                        // Entries with an empty SSID are left out.
                        if (result.SSID.isEmpty()) {
                            continue;
                        }

                        String unionStr = result.SSID + " " + result.capabilities;
                        if (verityMap.containsKey(unionStr)) {
                            continue;
                        }

                        verityMap.put(unionStr, index);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", result.SSID);
                        // value is the index in the raw scan list, not in wifiList, so skipped
                        // entries leave gaps. For example, if entries 1 and 3 are skipped, the
                        // values read 0, 2, 4.
                        map.put("value", index + "");

                        String wifiSSID = "";
                        //获取当前连接到的wifi信息
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null)
                            wifiSSID = wifiInfo.getSSID().replace("\"", "");
                        if (result.SSID.equals(wifiSSID)) {
                            map.put("currConnectState", "true");
                        } else {
                            map.put("currConnectState", "false");
                        }
                        wifiList.add(map);
                    }
                }

                String json = GsonUtil.createGsonString(wifiList);
                Log.d(tag, json);
                // Code 1 with a JSON array of string maps holding name, value and
                // currConnectState. An empty or missing scan gives an empty array.
                cb.invoke(1, json);
            }
        });
    }

    @ReactMethod
    public void configGateWay(final String params, final Callback cb) throws Exception {
        // A null bean from parsing is answered with code 100 before any request is sent.
        final ConfigGateWayRNBean configGateWayRNBean = GsonUtil.changeGsonToBean(params, ConfigGateWayRNBean.class);
        if (configGateWayRNBean == null) {
            cb.invoke(100, "参数错误");
            return;
        }

        // The gateway is configured from the current Activity with the parsed ssid, pwd and
        // server.
        HttpApiPresenter.getInstance().configGateway(getCurrentActivity(), configGateWayRNBean.getSsid(), configGateWayRNBean.getPwd(), configGateWayRNBean.getServer(), new LockApiExecuteCallBack<GateWayBean>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void result(int code, String msg, GateWayBean data) {
                // JavaScript is answered first. Then, if an ssid was given and neither mobile data
                // nor Wi-Fi counts as connected, the phone joins that network. A Wi-Fi whose SSID
                // contains HLGW does not count as connected, so the join still happens there.
                if (code == 1) {//配网成功,自动连接上其他wifi
                    cb.invoke(1, GsonUtil.createGsonString(data));
                    if (!TextUtils.isEmpty(configGateWayRNBean.getSsid()) && !isNetworkConnected(getCurrentActivity()))
                        settingWifiConfig(configGateWayRNBean.getSsid(), configGateWayRNBean.getPwd());
                } else {
                    // Any code other than 1 is forwarded with its message.
                    cb.invoke(code, msg);
                }
            }
        });
    }


    /**
     * 自动连接wifi
     *
     * @param jsonParam
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void connectWifi(String jsonParam, final Callback cb) throws Exception {
        ConnectWifiRNBean connectWifiRNBean = GsonUtil.changeGsonToBean(jsonParam, ConnectWifiRNBean.class);
        if (connectWifiRNBean == null) {
            cb.invoke(100, "参数错误");
            return;
        }

        //注册wifi连接广播
        connectWifiCallback(cb);
        // The receiver is registered before the join starts so an early CONNECTED broadcast is not
        // missed. There is no timeout here, so cb is invoked only when some network connects.
        settingWifiConfig(connectWifiRNBean.getSsid(), connectWifiRNBean.getPassword());
    }

    /**
     * 获取网络连接状态
     *
     * @param cb
     * @throws Exception
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void networkStatus(final Callback cb) throws Exception {

        // Posts to the Looper of the thread that calls this method, which is where the timeout
        // runnable and the receiver run, one after the other. Each call has its own receiver and
        // runnable, so a second call within 10 s leaves the first one's alone.
        final Handler handler = new Handler();
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checked again on every connectivity broadcast. While nothing is connected the
                // receiver stays registered and the timeout stays pending.
                if (isNetworkConnected(getCurrentActivity())) {
                    Log.d(tag, "网络连接成功");
                    cb.invoke(1, true);
                    getReactApplicationContext().getApplicationContext().unregisterReceiver(this);
                    // Removing the pending timeout keeps false from also being sent after true.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // After 10 seconds with no connection, JavaScript gets false and the receiver is
                // dropped.
                cb.invoke(1, false);
                getReactApplicationContext().getApplicationContext().unregisterReceiver(broadcastReceiver);
            }
        };

        // 10 * 1000 ms gives a 10 second wait.
        handler.postDelayed(runnable, 10 * 1000);

        getReactApplicationContext().getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
    }





//---------------------------------------------------------------------------private method---------------------------------------------------------------------------



    /**
     * 连接wifi广播
     *
     * @param cb
     */
    private void connectWifiCallback(final Callback cb) {
        // Registered on the application context and unregistered from it, whichever Activity is
        // current by then.
        getReactApplicationContext().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only NETWORK_STATE_CHANGED_ACTION is handled. It fires when any Wi-Fi network
                // changes state, not only the one requested.
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        NetworkInfo.State state = networkInfo.getState();
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;//当然，这边可以更精确的确定状态
                        if (isConnected) {
                            // Unregistering on the first CONNECTED state means the callback fires
                            // once per receiver.
                            getReactApplicationContext().getApplicationContext().unregisterReceiver(this);
                            cb.invoke(1, "网关连接成功");
                        }
                    }
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * 设置wifi连接属性
     *
     * @param SSID
     * @param password
     */
    private void settingWifiConfig(String SSID, String password) {
        WifiManager wifiManager = (WifiManager) getReactApplicationContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int netId;
        WifiConfiguration wifiConfiguration = isExist(SSID);
        if (wifiConfiguration != null) {
            // A saved configuration is enabled with disableOthers set to true. If that fails,
            // reconnect is tried. The outcome is only logged.
            boolean isSuccess = wifiManager.enableNetwork(wifiConfiguration.networkId, true);
            if (!isSuccess) {
                isSuccess = wifiManager.reconnect();
            }
            Log.d(tag, SSID + "wifi连接：" + isSuccess);
            return;
        }

        // Every bitset is cleared first, so only the flags set below apply.
        WifiConfiguration wifiCong = new WifiConfiguration();
        wifiCong.allowedAuthAlgorithms.clear();
        wifiCong.allowedGroupCiphers.clear();
        wifiCong.allowedKeyManagement.clear();
        wifiCong.allowedPairwiseCiphers.clear();
        wifiCong.allowedProtocols.clear();
        // WifiConfiguration expects a quoted SSID, so MyNet becomes "MyNet" with the quotes.
        wifiCong.SSID = "\"" + SSID + "\"";

        // A quoted preSharedKey is read as a passphrase. With a null or empty password no key is
        // set.
        if (!TextUtils.isEmpty(password))
            wifiCong.preSharedKey = "\"" + password + "\"";

        // hiddenSSID makes the system probe for the network even when it does not broadcast its
        // name.
        wifiCong.hiddenSSID = true;
        wifiCong.wepKeys[0] = "";
        wifiCong.wepTxKeyIndex = 0;
        wifiCong.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiCong.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        // A network with a password is joined with its pre-shared key (WPA/WPA2), one without as open.
        wifiCong.allowedKeyManagement.set(TextUtils.isEmpty(password) ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiCong.status = WifiConfiguration.Status.ENABLED;

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // The current network is disabled first so the system does not fall back to it while
        // joining the new one.
        wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());

        //保存WifiConfiguration
        netId = wifiManager.addNetwork(wifiCong);
        // Passing true disables the other saved networks, which makes the new one the only
        // candidate.
        boolean isSuccess = wifiManager.enableNetwork(netId, true);

        if (!isSuccess) {
            isSuccess = wifiManager.reconnect();
        }

        // Only logged. Callers learn the result through their broadcast receivers.
        Log.d(tag, SSID + "wifi连接：" + isSuccess);
    }

    private WifiConfiguration isExist(String SSID) {
        final WifiManager wm = (WifiManager) getReactApplicationContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A single saved network is looked for by SSID.
        List<WifiConfiguration> existingConfigs = wm.getConfiguredNetworks();
        // Null while Wi-Fi is off (older Android): no saved configuration is found then.
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved SSIDs are compared in their quoted form, and the first match is returned.
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    private boolean isNetworkConnected(Context context) {
        // Either transport counts as connected.
        return isMobileDataConnected(context) || isWifiConnected(context);
    }


    /**
     * Gives false for a null context or when the device has no mobile network info.
     */
    public boolean isMobileDataConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni != null)
                return ni.isConnected();
        }
        return false;
    }

    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiManager wifiManager = (WifiManager) getReactApplicationContext()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (ni != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Wi-Fi counts only when it is connected and the current SSID does not contain
                // HLGW. Being on a network whose SSID contains HLGW therefore reads as not
                // connected.
                return ni.isConnected() && wifiInfo != null && !wifiInfo.getSSID().contains("HLGW");
            }
        }
        return false;
    }

}
