/*
 * Central singleton of the Bluetooth lock SDK. initSDK stores the Application, reloads cached lock
 * addresses, starts an LE scan when any exist and registers a receiver for connection and
 * adapter-state broadcasts. Each scan result is passed to every registered scan listener. connect
 * turns an address found in scanLockMacMaps into a BTLeConnenctManager, kept in a concurrent map
 * keyed by address. userBindSdk chains SDK registration and user binding, and setHereLinkHost
 * derives the service base URLs from one root. initSDK must run first: context and
 * bluetoothAdapter stay null until then, and setHereLinkHost throws without a context.
 */
package link.here.btprotocol;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import link.here.btprotocol.core.BTInstructNotifyPlatform;
import link.here.btprotocol.core.BTLeConnenctManager;
import link.here.btprotocol.core.broadcast.HereLinkV2BTStateBroadcastReceiver;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.core.lockinstruct.waittask.WaitTaskManager;
import link.here.btprotocol.core.scan.LeScanCallback;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.sdk.SDKRegisterUtils;
import link.here.btprotocol.sdk.UserBindSdkUtils;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.btprotocol.utils.store.bean.StoreLockmacBean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class HereLinkManager {

    /**
     * Log tag used by every Log.d call in this class.
     */
    public final static String tag = "herelinksdk20";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HereLinkManager hereLinkManager;
    /**
     * Null until initSDK runs; startScan, stopScan and connect do nothing while it is null.
     */
    private BluetoothAdapter bluetoothAdapter;
    private Application context;
    /**
     * Set true by initSDK and false by lockClosesAll; read through isAutoConncet.
     */
    private boolean autoConncet = false;
    /**
     * 是否缓存锁的mac
     */
    private boolean cacheLockMac = true;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance; that thread must have a looper or construction throws.
     */
    public Handler handler = new Handler();
    /**
     * 已连接锁的蓝牙连接，按mac存放
     */
    public Map<String, BTLeConnenctManager> bluetoothLeConnenctManagerMap = new ConcurrentHashMap<>();
    /**
     * 用户绑定的所有锁的mac地址
     */
    private List<String> userLockMac = Collections.synchronizedList(new ArrayList<String>());
    /**
     * 实时的蓝牙mac地址列表
     */
    public Map<String, ScanResult> scanLockMacMaps = new ConcurrentHashMap<>();
    /**
     * 实时返回的蓝牙mac地址接口
     */
    private List<OnRealTimeScanDeviceListener> onRealTimeScanDeviceListeners = Collections.synchronizedList(new ArrayList<OnRealTimeScanDeviceListener>());

    /**
     * Device status listeners; each newly added one is sent the current status of every stored
     * connection.
     */
    private List<OnRealTimeDeviceStatusListener> onRealTimeDeviceStatusListener = Collections.synchronizedList(new ArrayList<OnRealTimeDeviceStatusListener>());
    /**
     * These base URLs stay empty until setHereLinkHost fills them.
     */
    private String businessHost = "";//业务接口域名
    private String protocolHost = "";//协议转化域名
    private String waitTaskHost = "";//后台任务域名
    private String businessManageHost = "";//业务管理域名
    private String mnfcHost = "";
    /**
     * Cached registration app id; while it is empty, getAppId reloads it from the registration
     * store.
     */
    private String appId = "";


    /**
     * 是否强制要求使用灰度
     */
    public static boolean isMandatoryGray = false;

    /**
     * 是否强制只使用离线
     */
    public static boolean isMandatoryOffline = false;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private HereLinkManager() {

    }

    public static HereLinkManager getInstance() {
        if (hereLinkManager == null) {
            hereLinkManager = new HereLinkManager();
        }
        return hereLinkManager;
    }


    //sdk初始化
    public void initSDK(@NonNull Application application, @NonNull String appId, boolean cache) {
        // Throws NullPointerException for a null application or a null or empty appId; context is
        // assigned before this check, so a failed call still leaves it stored.
        context = application;
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new NullPointerException("sdk初始化参数错误");
        }
        UserBindKeyStore.getInstance().saveInteboxSSOAPP(appId);
        // Runs before the stored addresses are read below, so a false cache flag clears the
        // persisted addresses first.
        setCacheLockMac(context, cache);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<StoreLockmacBean> storelockmacbeans = SDKDataUtilStore.getMacAddress();
        // Seeds userLockMac with every persisted lock address.
        for (StoreLockmacBean storeLockmacBean : storelockmacbeans) {
            getUserLockMac().add(storeLockmacBean.getLockmac());
        }
        // initSDK always turns auto-reconnect on; within this class only lockClosesAll turns it
        // off.
        setAutoConncet(true);
        // Scanning starts only when at least one lock address was restored.
        if (!getUserLockMac().isEmpty()) {
            startScan();
        }


        HereLinkV2BTStateBroadcastReceiver hereLinkBTStateBroadcastReceiver = new HereLinkV2BTStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//已连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开连接
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关
        // A new receiver is created and registered on each initSDK call.
        context.registerReceiver(hereLinkBTStateBroadcastReceiver, filter);//注册系统蓝牙广播监控
        // A root saved by an earlier setHereLinkHost call is reapplied, so the base URLs are
        // rebuilt without the host being set again.
        String sdkHost = SDKDataUtilStore.getBusinessHost();
        if (!TextUtils.isEmpty(sdkHost)) {
            setHereLinkHost(sdkHost);
        }

    }

    public void setHereLinkHost(@NonNull String host) {
        // Each suffix is appended directly, so host must end with a path separator: a root of "h/"
        // gives "h/hailian-api/" and "h/mnfc/".
        setBusinessHost(host + "hailian-api/");
        setProtocolHost(host + "herelink/");
        setWaitTaskHost(host + "herelink-task/");
        setBusinessManageHost(host + "herelink-manage-business2/");
        setMnfcHost(host + "mnfc/");
        // The root is persisted before the context check below, so it is saved even when that
        // check throws.
        SDKDataUtilStore.saveBusinessHost(host);
        // Context is set only by initSDK, so calling this before initSDK throws.
        if (context == null || TextUtils.isEmpty(host)) {
            throw new NullPointerException("sdk注册失败：没有初始化。");
        }
        // Clearing the cached app id makes the next getAppId read it again from the registration
        // store.
        appId = "";
        BTInstructNotifyPlatform.getInstance().AppUploadLockResultPlatformNotfiy();
        WaitTaskManager.getInstance().initTaskDatas();
    }

    //sdk用户绑定用户
    public void userBindSdk(@NonNull String ssotkt, @NonNull String huid) {
        // Overload whose callback shows a long Toast with the message for any non-zero code and
        // does nothing on success.
        userBindSdk(ssotkt, huid, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if (code != 0) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //sdk用户绑定用户
    public void userBindSdk(@NonNull String ssotkt, @NonNull final String HUID, final SdkExecuteCallBack sdkExecuteCallBack) {
        // Code 100 reports an empty ticket or user id; nothing is saved or sent in that case.
        if (TextUtils.isEmpty(ssotkt) || TextUtils.isEmpty(HUID)) {
            sdkExecuteCallBack.result(100, "参数错误");
            return;
        }
        // Ticket and user id are stored before registration starts, so they remain stored even
        // when registration or binding fails.
        UserBindKeyStore.getInstance().saveInteboxSSOTKT(ssotkt);
        UserBindKeyStore.getInstance().saveInteboxSSOHUID(HUID);

        // Two steps in order: SDK registration, then user binding with HUID only when registration
        // returns 0. The caller receives the code of whichever step ended the chain, 0 meaning
        // both succeeded.
        SDKRegisterUtils.getInstance().sdkResgister(new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int code, String message) {
                if (code == 0) {
                    UserBindSdkUtils.getInstance().userBindSdk(HUID, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String seqNum, int code, String message) {
                            sdkExecuteCallBack.result(code, message);
                        }
                    });
                } else {
                    sdkExecuteCallBack.result(code, message);
                }
            }
        });


    }


    /**
     * 开启蓝牙扫描
     */
    public void startScan() {
        try {
            // Returns silently when the adapter is missing or off; the permission check answers
            // through a callback, and the scan starts only if it reports code 0.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String message) {
                        if (code == 0) {
                            Log.d(tag, "启动扫描");
                            // Low-latency mode scans continuously at the highest duty cycle,
                            // trading battery for fast discovery.
                            ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

                            // The callback type and match mode setters exist only from API 23;
                            // sticky matching needs a stronger signal and more sightings before a
                            // device is reported.
                            if (Build.VERSION.SDK_INT >= 23) {
                                builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                                builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                            }


                            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                                //当这个值是0时会立即返回报告结果；当是其他值时会定时返回扫描结果
                                builder.setReportDelay(0L);
                            }
                            // A null filter list means every advertising device is reported, not
                            // only locks; leScanCallback passes each result on to the scan
                            // listeners.
                            bluetoothAdapter.getBluetoothLeScanner().startScan(null, builder.build(), leScanCallback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止扫描，1秒后重新开始扫描
     */
    public void resStartScan() {

        // Runs on a fresh thread so the one-second pause between stop and start does not block the
        // caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    stopScan();
                    sleep(1000);
                    startScan();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * 停止蓝牙扫描
     */
    public void stopScan() {
        try {
            if (bluetoothAdapter != null) {
                // Stopping uses the same callback instance that startScan registered, which is how
                // the scanner identifies the scan to end.
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
            }
        } catch (Exception e) {
            //停止扫描时的异常忽略
        }
        Log.d(tag, "停止扫描");
    }

    /**
     * 连接蓝牙，只是提供了一些前置处理，真正的逻辑处理在BTLeConnenctManager对象方法中
     */
    public synchronized void connect(String lockMac) {
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                // Only an address already present in the scan map is connected; otherwise the scan
                // is restarted and the call returns without connecting.
                if (getScanLockMacMaps().containsKey(lockMac)) {
                    stopScan();
                    BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(lockMac);
                    // The address leaves userLockMac once a connection is attempted.
                    getUserLockMac().remove(lockMac);
                    BTLeConnenctManager bluetoothLeConnenctManager = new BTLeConnenctManager();
                    bluetoothLeConnenctManager.conGatt(bluetoothDevice);
                    // Stored under the device's own address string, replacing any earlier manager
                    // for that address.
                    putBluetoothLeConnenctManager(bluetoothDevice.getAddress(), bluetoothLeConnenctManager);
                } else {
                    resStartScan();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private LeScanCallback leScanCallback = new LeScanCallback() {
        @Override
        protected void onLeScan(final ScanResult scanResult) {
            // Indexed loop over the synchronized list; each listener's exception is caught and
            // printed, so one failing listener does not stop the rest.
            for (int i = 0; i < getonRealTimeScanDeviceListeners().size(); i++) {
                try {
                    getonRealTimeScanDeviceListeners().get(i).scanDevices(scanResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public Context getContext() {
        return context;
    }

    public synchronized List<OnRealTimeScanDeviceListener> getonRealTimeScanDeviceListeners() {
        return onRealTimeScanDeviceListeners;
    }

    public synchronized void addOnRealTimeScanDeviceListener(OnRealTimeScanDeviceListener onRealTimeScanDeviceListener) {
        // Adds only if no equal listener is present, so a repeat registration is ignored.
        if (!getonRealTimeScanDeviceListeners().contains(onRealTimeScanDeviceListener)) {
            getonRealTimeScanDeviceListeners().add(onRealTimeScanDeviceListener);
        }
    }

    public List<OnRealTimeDeviceStatusListener> getOnRealTimeDeviceStatusListeners() {
        return onRealTimeDeviceStatusListener;
    }

    public synchronized void addOnRealTimeDeviceStatusListener(OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener) {
        if (!getOnRealTimeDeviceStatusListeners().contains(onRealTimeDeviceStatusListener)) {
            getOnRealTimeDeviceStatusListeners().add(onRealTimeDeviceStatusListener);
        }
        // An already registered listener is still sent the current status of each stored
        // connection, so a new subscriber starts with a full snapshot.
        try {
            for (BTLeConnenctManager bluetoothLeConnenctManager : getBluetoothLeConnenctManagerMap().values()) {
                onRealTimeDeviceStatusListener.OnDeviceStatusChange(bluetoothLeConnenctManager.getBluetoothDevice(), bluetoothLeConnenctManager.getCurrConnctStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭锁的连接
     */
    public void lockClosed(String macLock) {
        // The address is dropped from userLockMac even when no connection exists; the manager is
        // closed but its entry stays in the map.
        getUserLockMac().remove(macLock);
        if (getBluetoothLeConnenctManagerMap().containsKey(macLock)) {
            getBluetoothLeConnenctManagerMap().get(macLock).close();
        }
    }

    /**
     * 关闭所有锁的连接
     */
    public void lockClosesAll() {
        try {
            // Clears the pending addresses and turns auto-reconnect off before closing each stored
            // connection; the map entries are kept.
            getUserLockMac().clear();
            setAutoConncet(false);
            for (BTLeConnenctManager bluetoothLeConnenctManager : getBluetoothLeConnenctManagerMap().values()) {
                bluetoothLeConnenctManager.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 是否缓存本地连接的mac地址
     */
    public boolean isCacheLockMac() {
        return cacheLockMac;
    }

    private void setCacheLockMac(@NonNull Application context, boolean cacheLockMac) {
        this.cacheLockMac = cacheLockMac;
        this.context = context;
        // false deletes the persisted lock addresses right away.
        if (!cacheLockMac)
            SDKDataUtilStore.clearMacAddress();
    }


    /**
     * 读取自动连接状态
     *
     * @return true:自动重新连接开关打开 false:自动重新连接开关关闭
     */
    public boolean isAutoConncet() {
        return autoConncet;
    }

    /**
     * 设置自动连接状态
     *
     * @param autoConncet true:自动重新连接开关打开 false:自动重新连接开关关闭
     */
    public void setAutoConncet(boolean autoConncet) {
        this.autoConncet = autoConncet;
    }


    public List<String> getUserLockMac() {
        return userLockMac;
    }

    public Map<String, ScanResult> getScanLockMacMaps() {
        return scanLockMacMaps;
    }

    public void setScanLockMacMaps(Map<String, ScanResult> scanLockMacMaps) {
        this.scanLockMacMaps = scanLockMacMaps;
    }


    public Map<String, BTLeConnenctManager> getBluetoothLeConnenctManagerMap() {
        return bluetoothLeConnenctManagerMap;
    }


    public void putBluetoothLeConnenctManager(String macString, BTLeConnenctManager bluetoothLeConnenctManager) {
        bluetoothLeConnenctManagerMap.put(macString, bluetoothLeConnenctManager);
    }


    public String getAppId() {
        // Without a context, the cached value, possibly empty, is returned unchanged; otherwise an
        // empty value is filled from a registration record when one exists.
        if (context != null) {
            if (TextUtils.isEmpty(appId)) {
                SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
                if (sdkRegisgerBean != null) {
                    appId = sdkRegisgerBean.getAppId();
                }
            }
        }
        return appId;
    }

    /**
     * 返回ssotkt
     */
    public String getSSOTKT() {
        return UserBindKeyStore.getInstance().getInteboxSSOTKT();
    }

    /**
     * 保存ssotkt
     */
    public void saveSSOTKT(String ssoTkt) {
        UserBindKeyStore.getInstance().saveInteboxSSOTKT(ssoTkt);
    }


    public SdkRegisgerBean getsdkRegisgerBean() {//返回sdk的注册信息
        return SDKRegisterKeyStore.getInstance().getSdkRegisger();
    }

    public boolean isSdkBindLock(String macLock) {
        // Looks up the binding key under the upper-cased address, so lower- and upper-case forms
        // of one address give the same answer; macLock must not be null.
        return !TextUtils.isEmpty(UserBindKeyStore.getInstance().getUserBind30key(macLock.toUpperCase()));
    }

    public void loginOut() {//退出登录，清除本地的缓存
        // Blanks the stored user id and ticket by saving empty strings; registration data, binding
        // keys and the app id are left untouched.
        UserBindKeyStore.getInstance().saveInteboxSSOHUID("");
        UserBindKeyStore.getInstance().saveInteboxSSOTKT("");
    }


    /**
     * 业务接口域名
     */
    public String getBusinessHost() {
        return businessHost;
    }

    public void setBusinessHost(String businessHost) {
        this.businessHost = businessHost;
    }

    /**
     * 协议转化域名
     */
    public String getProtocolHost() {
        return protocolHost;
    }

    public void setProtocolHost(String protocolHost) {
        this.protocolHost = protocolHost;
    }

    /**
     * 后台任务域名
     */
    public String getWaitTaskHost() {
        return waitTaskHost;
    }

    public void setWaitTaskHost(String waitTaskHost) {
        this.waitTaskHost = waitTaskHost;
    }


    /**
     * 业务管理域名
     */
    public String getBusinessManageHost() {
        return businessManageHost;
    }

    public void setBusinessManageHost(String businessManageHost) {
        this.businessManageHost = businessManageHost;
    }

    /**
     * MNFC域名
     */
    public String getMnfcHost() {
        return mnfcHost;
    }

    public void setMnfcHost(String mnfcHost) {
        this.mnfcHost = mnfcHost;
    }
}
