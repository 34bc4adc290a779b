/*
 * Bridges a JavaScript app to a Bluetooth door-lock SDK and its server API. Most methods parse a
 * JSON string into a request bean, run guard checks and hand the work to a presenter or the SDK.
 * The usual chain is a bean and MAC check, then an optional stored-login check, then the
 * permission check in checkBTLock, then the lock command. That command's result becomes a code and
 * message pair. Replies go out either as device events named after the method, through
 * sendCodeAndMsgToRN, or once through a React Native Callback. Two listener fields forward scan
 * hits and connection changes as events, and autocloseblutooth broadcasts a flag around firmware
 * work.
 */
package com.melvotro.reactnative.herelinkv2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.common.utils.Config;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.network.utils.GsonHelper;
import com.melvotro.reactnative.herelinkv2.card.BindCardPersenter;
import com.melvotro.reactnative.herelinkv2.card.RemoveCardPersenter;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.AddFingerprintRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.AddLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.AirSettingPwdRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.BindCardRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ClearCarInLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ConfigForcedOpenDoorlockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ConfigOtherDoorlockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.CustomRegularPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteFingerprintRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteOneTimePasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRandomPeriodicPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.DeleteRegularPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.FrimWareBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetRandomPeriodicPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.GetTempPwdRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.InitLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyCardExprationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyFingerprintExprationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyRandomNormalPasswordRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.ModifyRegularPasswordExpirationDateRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.OpenLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.RestLockRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.SetingNetworkRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.UnbindCardRNBean;
import com.melvotro.reactnative.herelinkv2.rnbean.UploadLockLogsRNBean;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

/**
 * Here Link 原生解决方案V2.0
 */
public class HereLinkV2Module extends ReactContextBaseJavaModule {
    //标记
    private static final String tag = HereLinkV2Module.class.getSimpleName();

    /**
     * 初始化构造方法
     *
     * @param reactApplicationContext
     */
    public HereLinkV2Module(ReactApplicationContext reactApplicationContext) {
        // Only stores the React context. getReactApplicationContext later reaches the JS event
        // emitter with it, and every event-based reply in this module depends on that.
        super(reactApplicationContext);
    }


    /**
     * 门锁蓝牙连接状态接口
     */
    @ReactMethod
    public void bluetoothConnectStatus() {
        // Emits nothing itself. After the permission step it attaches the shared connection
        // listener, and from then on each SDK connection change reaches JS as a
        // bluetoothConnectStatusResult event.
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                // The listener is registered only once the permission callback fires, and it is
                // registered whatever code that callback reports. It is the module's one listener.
                HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(onRealTimeDeviceStatusListener);
            }
        });
    }

    /**
     * A single listener instance held in a field, so every call to bluetoothConnectStatus hands
     * the SDK the same object. Each event carries the device name, its MAC address and a numeric
     * status.
     */
    private OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener = new OnRealTimeDeviceStatusListener() {
        @Override
        public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {
            //发送onNotify回调数据
            WritableMap map = new WritableNativeMap();
            map.putString("name", device.getName());
            map.putString("mac", device.getAddress());
            // Status numbers for JS are connecting 1, connected 2, connect failed 3 and
            // disconnected 4. For any other EnumDeviceStatus value no status key is written, but
            // the event below is still emitted with only name and mac.
            if (status == EnumDeviceStatus.CONNECT_CONNECTING) {
                map.putInt("status", 1);
            } else if (status == EnumDeviceStatus.CONNECT_CONNECTED) {
                map.putInt("status", 2);
            } else if (status == EnumDeviceStatus.CONNECT_CONNECTFail) {
                map.putInt("status", 3);
            } else if (status == EnumDeviceStatus.CONNECT_DISCONNECT) {
                map.putInt("status", 4);
            }
            // Emitted on the thread that delivered the SDK callback. JS must subscribe to exactly
            // bluetoothConnectStatusResult.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bluetoothConnectStatusResult", map);
        }
    };


    /**
     * 蓝牙状态接口
     */
    @ReactMethod
    public void bluetoothStatus() {
        // Reports only the outcome of the permission step and emits exactly one
        // bluetoothStatusResult per callback from BTPermissions.
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                WritableMap map = new WritableNativeMap();
                // SDK code 0 becomes 1 and every other code becomes 101. For example, code 0 gives
                // {code: 1} and code 3 gives {code: 101}, so JS never sees the underlying code or
                // message. The value is an int, unlike the string codes most other events carry.
                map.putInt("code", code == 0 ? 1 : 101);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bluetoothStatusResult", map);
            }
        });
    }


    /**
     * 注册设备发现监听并开始扫描
     */
    @ReactMethod
    public void register() {
        // Starts discovery only when the permission code is 0. On any other code nothing is
        // emitted, so JS gets neither scan events nor an error for a refused start.
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                // The order is: close every SDK lock connection, turn auto-connect off, attach the
                // scan listener, then restart the scan. The listener is therefore in place before
                // the restarted scan reports its first device.
                if (code == 0) {
                    //关闭SDK所有锁的连接
                    HereLinkManager.getInstance().lockClosesAll();
                    //设置是否自动连接的开关false关闭true开启
                    HereLinkManager.getInstance().setAutoConncet(false);
                    //添加发现设备监听
                    HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(onRealTimeScanDeviceListener);
                    //重新开始扫描
                    HereLinkManager.getInstance().resStartScan();
                }
            }
        });
    }

    /**
     * 实现发现设备的监听
     */
    private OnRealTimeScanDeviceListener onRealTimeScanDeviceListener = new OnRealTimeScanDeviceListener() {
        @Override
        public void scanDevices(ScanResult scanResult) {
            //发送onNotify回调数据
            WritableMap map = new WritableNativeMap();
            // The MAC comes from the BluetoothDevice, but the name comes from the advertised scan
            // record rather than the device object. RSSI is sent as a string, so -67 arrives in JS
            // as "-67".
            map.putString("lockMac", scanResult.getDevice().getAddress());
            map.putString("lockName", scanResult.getScanRecord().getDeviceName());
            map.putString("rssi", scanResult.getRssi() + "");
            // One event per scan hit under onRealTimeScanDeviceListener. A device seen repeatedly
            // produces repeated events, and nothing here de-duplicates them.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRealTimeScanDeviceListener", map);

        }
    };


    /**
     * 添加门锁接口
     *
     * @param data
     */
    @ReactMethod
    public void addLock(String data) {
        //获取请求参数
        AddLockRNBean addLockBean = GsonUtil.changeGsonToBean(data, AddLockRNBean.class);
        // addLock chains five asynchronous steps, each started inside the previous step's
        // callback: the permission check, reading the lock's details over Bluetooth, registering
        // the lock with the server, binding it to a room, and initialising the lock. A failing
        // step emits addLockResult with its own code and stops the chain. The MAC is upper-cased
        // once here, and that same string is used for the detail query and for every removeLockMac
        // call.
        final String lockMacUpperCase = addLockBean.getLockMac().toUpperCase();
        //检查手机蓝牙是否打开
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                // checkBTLock reports success as 1. Any other code, which is the raw SDK
                // permission code, goes straight to JS.
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "addLockResult");
                    return;
                }
                //获取门锁信息
                HereLinkAPI.obtainLockDetail(getCurrentActivity(), lockMacUpperCase, new LockApiExecuteCallBack<LockDetailBean>() {

                    @Override
                    public void result(int code, String msg, LockDetailBean lockDetailInfo) {
                        // Reading the details failed. The upper-cased MAC is removed from the SDK
                        // store before the reply, so this failed add leaves no stored entry under
                        // that key.
                        if (code != 1) {
                            SDKDataUtilStore.removeLockMac(lockMacUpperCase);
                            sendCodeAndMsgToRN(code + "", msg, "addLockResult");
                            return;
                        }
                        //注册门锁
                        HereLinkV2Presenter.getInstance().addLock(lockDetailInfo.getLockMac(), addLockBean.getLockName(),
                                addLockBean.getLockAddr(), addLockBean.getType(), lockDetailInfo.getLockBrand(), BitConverter.byteToInt(lockDetailInfo.getLockModel()) + "",
                                BitConverter.byteToInt(lockDetailInfo.getHardwareVersion()) + "", BitConverter.byteToInt(lockDetailInfo.getFirmwareVersion()) + "", new IExecuteListener<RegisterLockHttpBean>() {
                                    // The registration call above sends the lock's model, hardware
                                    // version and firmware version. Each is converted from bytes
                                    // with BitConverter.byteToInt and sent as a decimal string,
                                    // along with the brand and MAC read from the lock.
                                    @Override
                                    public void iResult(int code, String msg, RegisterLockHttpBean registerLockHttpBean) {
                                        //504且门锁处于未绑定状态时，直接返回lockId
                                        if (code == 504) {
                                            // A 504 reply with lock status 1 stops the chain with
                                            // code "2" and the server lock id as message, which
                                            // relies on the 504 reply carrying a bean. A 504 with
                                            // any other status falls through to the generic error
                                            // branch below.
                                            if (lockDetailInfo.getLockStatus() == 1) {
                                                sendCodeAndMsgToRN("2", registerLockHttpBean.getLockId(), "addLockResult");
                                                return;
                                            }
                                        }
                                        // Server success is 0 here, while the SDK detail step
                                        // signals success with 1. Each layer's code is compared
                                        // against its own success value and forwarded to JS
                                        // unchanged on failure, so addLockResult can carry codes
                                        // from three different sources.
                                        if (code != 0) {
                                            sendCodeAndMsgToRN(code + "", msg, "addLockResult");
                                            return;
                                        }
                                        // The server accepted the lock, but only status 1 goes on
                                        // to room binding and initialisation. Any other status
                                        // ends with code "2" and the lock id, and this path calls
                                        // no removeLockMac.
                                        if (lockDetailInfo.getLockStatus() != 1) {
                                            sendCodeAndMsgToRN("2", registerLockHttpBean.getLockId(), "addLockResult");
                                            return;
                                        }
                                        //添加门锁并绑定到房态(初始化绑定)
                                        HttpApiPresenter.getInstance().businessManageRegisterInitLock(addLockBean.getRoomId(), addLockBean.getMobile(), registerLockHttpBean.getLockId(), addLockBean.getLockName(), new LockApiExecuteCallBack<String>() {
                                            @Override
                                            public void result(int code, String msg, String data) {
                                                // Room binding failed. Its server code goes to JS
                                                // unchanged, and unlike the detail and init failures
                                                // this path does not call removeLockMac.
                                                if (code != 0) {
                                                    sendCodeAndMsgToRN(code + "", msg, "addLockResult");
                                                    return;
                                                }
                                                //初始化门锁
                                                HereLinkV2Presenter.getInstance().execInitDoorLock(getCurrentActivity(), lockDetailInfo.getLockMac(), registerLockHttpBean.getLockId(), HereLinkManager.getInstance().getAppId(), new LockBtExecuteCallBack() {
                                                    @Override
                                                    public void result(String action, int result, String msg) {
                                                        // Result 0 gives code "1", message = the server
                                                        // lock id, data = the lock detail as JSON. Result 7
                                                        // gives code "7", message = the SDK msg, data = "".
                                                        String code = result == 0 ? "1" : result + "";
                                                        // Both default to empty strings so the four-argument
                                                        // send always receives non-null values. On failure
                                                        // the data field is therefore "".
                                                        String message = "";
                                                        String lockDetail = "";
                                                        if (TextUtils.equals(code, "1")) {
                                                            message = registerLockHttpBean.getLockId();
                                                            lockDetail = GsonUtil.createGsonString(lockDetailInfo);
                                                        } else {
                                                            message = msg;
                                                        }
                                                        // Only this final step uses the four-argument
                                                        // overload. The lock detail JSON reaches JS in data
                                                        // only on a successful add, and earlier
                                                        // addLockResult events carry no data key at all.
                                                        sendCodeAndMsgToRN(code, message, lockDetail, "addLockResult");
                                                        // A failed init removes the MAC only after the event
                                                        // has been sent. A successful init keeps it in the
                                                        // SDK store.
                                                        if (!TextUtils.equals(code, "1")) {
                                                            SDKDataUtilStore.removeLockMac(lockMacUpperCase);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                    }
                });

            }
        });

    }


    /**
     * 重置锁
     */
    @ReactMethod
    public void resetLock(String data) {
        //获取请求参数
        final RestLockRNBean restLockRNBean = GsonUtil.changeGsonToBean(data, RestLockRNBean.class);
        // Reset needs a stored login because its huid goes to the SDK. Without a login, code "203"
        // is emitted before any Bluetooth work starts.
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());
        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "resetLockResult");
            return;
        }
        final String lockMacUpperCase = restLockRNBean.getLockMac().toUpperCase();
        // Calls BTPermissions directly instead of checkBTLock, so success here is code 0, not 1.
        // Any other code is forwarded to JS as a string.
        HereLinkBTUtils.BTPermissions(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 0) {
                    sendCodeAndMsgToRN(code + "", msg, "resetLockResult");
                    return;
                }

                //重置门锁
                HereLinkV2Presenter.getInstance().execResetLock(getCurrentActivity(), syncLoginBean.getHuid(), HereLinkManager.getInstance().getAppId(), lockMacUpperCase, restLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        // Result 0 gives "1", result 1 gives "1", result 5 gives "5".
                        String code = result == 0 ? "1" : result + "";
                        sendCodeAndMsgToRN(code, msg, "resetLockResult");

                        // SDK results 0 and 1 both count as finished for the store, and either one
                        // makes the SDK forget the upper-cased MAC. Every other result leaves the
                        // stored entry in place.
                        if (result == 0 || result == 1) {
                            SDKDataUtilStore.removeLockMac(lockMacUpperCase);
                        }
                    }
                });
            }
        });
    }


    /**
     * 开门接口
     */
    @ReactMethod
    public void openLock(String data) {
        //获取请求参数
        final OpenLockRNBean openLockRNBean = GsonUtil.changeGsonToBean(data, OpenLockRNBean.class);
        // A null bean or an empty MAC is rejected with "-200" before any permission prompt. The
        // huid comes from the request rather than from the stored login, so opening needs no
        // SyncLoginPreferenerces data.
        if (openLockRNBean == null || TextUtils.isEmpty(openLockRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "openLockResult");
            return;
        }
        final String lockMacUpperCase = openLockRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "openLockResult");
                    return;
                }

                //开门
                HereLinkV2Presenter.getInstance().openLock(getCurrentActivity(), lockMacUpperCase, openLockRNBean.getHuid(),
                        HereLinkManager.getInstance().getAppId(), openLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        // The raw SDK result is sent without the 0-to-1 remap used by reset, init
                        // and the card methods. JS must read this event's codes exactly as the SDK
                        // gives them.
                        sendCodeAndMsgToRN(result + "", msg, "openLockResult");
                    }
                });
            }
        });
    }


    /**
     * 删除一次性密码
     */
    @ReactMethod
    public void deleteOneTimePassword(String data) {

        // Guards run in this order, each emitting deleteOneTimePasswordResult and returning: bean
        // or MAC missing ("-200"), no stored login ("203"), then the permission check. The
        // password methods below keep the same order.
        final DeleteOneTimePasswordRNBean deleteOneTimePasswordRNBean =GsonUtil.changeGsonToBean(data,DeleteOneTimePasswordRNBean.class);
        if (deleteOneTimePasswordRNBean== null || TextUtils.isEmpty(deleteOneTimePasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200","mac地址不能为空" , "deleteOneTimePasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteOneTimePasswordResult");
            return;
        }
        final String lockMacUpperCase = deleteOneTimePasswordRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg , "deleteOneTimePasswordResult");
                    return;
                }
                //删除一次性密码
                HereLinkV2Presenter.getInstance().deleteOneTimePassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        deleteOneTimePasswordRNBean.getLockId(), deleteOneTimePasswordRNBean.getPasswd(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        // The raw SDK result is forwarded with no remap. The password to remove is
                        // identified by its passwd value taken from the request.
                        sendCodeAndMsgToRN(result + "", msg, "deleteOneTimePasswordResult");
                    }
                });
            }
        });
    }

    /**
     * 自定义常规密码
     */
    @ReactMethod
    public void customRegularPassword(String data) {
        // In this group of password methods the stored login's huid, not a field of the request,
        // identifies the user to the presenter. A missing login therefore blocks the call even
        // when the request is complete.
        final CustomRegularPasswordRNBean customRegularPasswordRNBean=GsonUtil.changeGsonToBean(data,CustomRegularPasswordRNBean.class);
        if (customRegularPasswordRNBean==null || TextUtils.isEmpty(customRegularPasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "customRegularPasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "customRegularPasswordResult");
            return;
        }

        final String lockMacUpperCase = customRegularPasswordRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "customRegularPasswordResult");
                    return;
                }

                //自定义常规密码
                HereLinkV2Presenter.getInstance().customRegularPassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        customRegularPasswordRNBean.getLockId(), customRegularPasswordRNBean.getPasswd(), customRegularPasswordRNBean.getStartTime(),
                        customRegularPasswordRNBean.getStopTime(), customRegularPasswordRNBean.getClientMobile(), customRegularPasswordRNBean.getName(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        // Start time, stop time, client mobile and name are passed on untouched,
                        // because this module does not check their format or order. The result is
                        // forwarded raw.
                        sendCodeAndMsgToRN(result + "", msg, "customRegularPasswordResult");
                    }
                });
            }
        });
    }

    /**
     * 修改常规密码有效期
     */
    @ReactMethod
    public void modifyRegularPasswordExpirationDate(String data) {
        // The password is addressed by pwdIndex rather than by its value, so JS must supply the
        // index together with the new start and stop times.
        final ModifyRegularPasswordExpirationDateRNBean modifyRegularPasswordExpirationDateRNBean=GsonUtil.changeGsonToBean(data,ModifyRegularPasswordExpirationDateRNBean.class);
        if (modifyRegularPasswordExpirationDateRNBean== null || TextUtils.isEmpty(modifyRegularPasswordExpirationDateRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyRegularPasswordExpirationDateResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyRegularPasswordExpirationDateResult");
            return;
        }
        final String lockMacUpperCase = modifyRegularPasswordExpirationDateRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "modifyRegularPasswordExpirationDateResult");
                    return;
                }


                //修改常规密码有效期
                HereLinkV2Presenter.getInstance().modifyRegularPasswordExpirationDate(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        modifyRegularPasswordExpirationDateRNBean.getLockId(), modifyRegularPasswordExpirationDateRNBean.getPwdIndex(), modifyRegularPasswordExpirationDateRNBean.getStartTime(), modifyRegularPasswordExpirationDateRNBean.getStopTime(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        sendCodeAndMsgToRN(result + "", msg, "modifyRegularPasswordExpirationDateResult");
                    }
                });
            }
        });
    }


    /**
     * 删除常规密码
     */
    @ReactMethod
    public void deleteRegularPassword(String data) {

        // Regular passwords are deleted by pwdIndex, like the expiration change. One-time and
        // random passwords are deleted by their passwd value instead.
        final DeleteRegularPasswordRNBean deleteRegularPasswordRNBean=GsonUtil.changeGsonToBean(data,DeleteRegularPasswordRNBean.class);
        if (deleteRegularPasswordRNBean==null || TextUtils.isEmpty(deleteRegularPasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRegularPasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRegularPasswordResult");
            return;
        }
        final String lockMacUpperCase = deleteRegularPasswordRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "deleteRegularPasswordResult");
                    return;
                }

                HereLinkV2Presenter.getInstance().deleteRegularPassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        deleteRegularPasswordRNBean.getLockId(), deleteRegularPasswordRNBean.getPwdIndex(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        sendCodeAndMsgToRN(result + "", msg, "deleteRegularPasswordResult");
                    }
                });
            }
        });
    }

    /**
     * 获取随机常规密码
     */
    @ReactMethod
    public void getRandomNormalPassword(String data) {
        // A server-only request: no MAC, login or permission check runs. The request's signauth
        // value is passed along with appId, lockId, the validity window, client mobile and name.
        final GetRandomNormalPasswordRNBean getRandomNormalPasswordRNBean=GsonUtil.changeGsonToBean(data,GetRandomNormalPasswordRNBean.class);
        HereLinkV2Presenter.getInstance().getRandomNormalPassword(HereLinkManager.getInstance().getAppId(),
                getRandomNormalPasswordRNBean.getLockId(), getRandomNormalPasswordRNBean.getStartTime(), getRandomNormalPasswordRNBean.getStopTime(),getRandomNormalPasswordRNBean.getClientMobile(),getRandomNormalPasswordRNBean.getName(),
                getRandomNormalPasswordRNBean.getSignauth(), new LockApiExecuteCallBack<String>() {

                    @Override
                    public void result(int code, String msg, String str) {
                        // Server success 0 is turned into 1 before both the code and the branch.
                        // For example, (0, "ok", "pwd") emits {code:"1", message:"pwd"} and (5,
                        // "err", null) emits {code:"5", message:"err"}. A genuine server code 1
                        // also takes the success branch.
                        if (code==0){
                           code=1;
                        }
                        WritableMap map = new WritableNativeMap();
                        map.putString("code", code + "");
                        if (code!=1){
                            map.putString("message", msg);
                        }else{
                            map.putString("message" , str);
                        }
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getRandomNormalPasswordResult", map);
                    }

                });
    }

    /**
     * 修改随机常规密码
     */
    @ReactMethod
    public void modifyRandomNormalPassword(String data) {
        // Needs both the old and new passwords from the request. Unlike getRandomNormalPassword,
        // it runs the full guard chain and hands the change to the presenter with a
        // LockBtExecuteCallBack.
        final ModifyRandomNormalPasswordRNBean modifyRandomNormalPasswordRNBean=GsonUtil.changeGsonToBean(data,ModifyRandomNormalPasswordRNBean.class);

        if (modifyRandomNormalPasswordRNBean==null || TextUtils.isEmpty(modifyRandomNormalPasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyRandomNormalPasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyRandomNormalPasswordResult");
            return;
        }

        final String lockMacUpperCase = modifyRandomNormalPasswordRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "modifyRandomNormalPasswordResult");
                    return;
                }
                //修改随机常规密码
                HereLinkV2Presenter.getInstance().modifyRandomNormalPassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        modifyRandomNormalPasswordRNBean.getLockId(),
                        modifyRandomNormalPasswordRNBean.getOldPasswd(), modifyRandomNormalPasswordRNBean.getNewPasswd(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        sendCodeAndMsgToRN(result + "", msg, "modifyRandomNormalPasswordResult");
                    }
                });
            }
        });
    }


    /**
     * 删除随机常规密码
     */
    @ReactMethod
    public void deleteRandomNormalPassword(String data) {
        // Removes a random normal password by its passwd value after the same MAC, login and
        // permission guards. The SDK result is forwarded raw.
        final DeleteRandomNormalPasswordRNBean deleteRandomNormalPasswordRNBean=GsonUtil.changeGsonToBean(data,DeleteRandomNormalPasswordRNBean.class);

        if (deleteRandomNormalPasswordRNBean==null || TextUtils.isEmpty(deleteRandomNormalPasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRandomNormalPasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRandomNormalPasswordResult");
            return;
        }
        final String lockMacUpperCase = deleteRandomNormalPasswordRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "deleteRandomNormalPasswordResult");
                    return;
                }
                //删除随机常规密码
                HereLinkV2Presenter.getInstance().deleteRandomNormalPassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        deleteRandomNormalPasswordRNBean.getLockId(), deleteRandomNormalPasswordRNBean.getPasswd(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        sendCodeAndMsgToRN(result + "", msg, "deleteRandomNormalPasswordResult");
                    }
                });
            }
        });
    }


    /**
     * 获取随机周期密码
     */
    @ReactMethod
    public void getRandomPeriodicPassword(String data) {

        // Like getRandomNormalPassword, a server call with no guards. loopStrategy is turned into
        // a string by concatenation, so a value of 3 is sent as "3".
        final GetRandomPeriodicPasswordRNBean getRandomPeriodicPasswordRNBean=GsonUtil.changeGsonToBean(data,GetRandomPeriodicPasswordRNBean.class);

        HereLinkV2Presenter.getInstance().getRandomPeriodicPassword(HereLinkManager.getInstance().getAppId(),
                getRandomPeriodicPasswordRNBean.getLockId(), getRandomPeriodicPasswordRNBean.getClientMobile(), getRandomPeriodicPasswordRNBean.getName(), getRandomPeriodicPasswordRNBean.getLoopStrategy()+"", getRandomPeriodicPasswordRNBean.getStartTime(), getRandomPeriodicPasswordRNBean.getStopTime(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int code, String msg, String str) {
                        // The same 0-to-1 remap is applied here. Because the success branch tests
                        // code == 1, a server reply of 1 is also reported with str as the message.
                        if (code==0){
                            code=1;
                        }
                        WritableMap map = new WritableNativeMap();
                        map.putString("code", code + "");
                        if (code==1){
                            map.putString("message", str);
                        }else{
                            map.putString("message", msg);
                        }
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getRandomPeriodicPasswordResult", map);
                    }
                });
    }


    /**
     * 删除随机周期密码
     */
    @ReactMethod
    public void deleteRandomPeriodicPassword(String data) {
        // Deletes a random periodic password by its passwd value after the usual guards. The event
        // name is deleteRandomPeriodicPasswordResult.
        final DeleteRandomPeriodicPasswordRNBean deleteRandomPeriodicPasswordRNBean=GsonUtil.changeGsonToBean(data,DeleteRandomPeriodicPasswordRNBean.class);
        if (deleteRandomPeriodicPasswordRNBean==null || TextUtils.isEmpty(deleteRandomPeriodicPasswordRNBean.getLockMac())){
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteRandomPeriodicPasswordResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteRandomPeriodicPasswordResult");
            return;
        }
        final String lockMacUpperCase = deleteRandomPeriodicPasswordRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "deleteRandomPeriodicPasswordResult");
                    return;
                }

                //删除随机周期密码
                HereLinkV2Presenter.getInstance().deleteRandomPeriodicPassword(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        deleteRandomPeriodicPasswordRNBean.getLockId(), deleteRandomPeriodicPasswordRNBean.getPasswd(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        sendCodeAndMsgToRN(result + "", msg, "deleteRandomPeriodicPasswordResult");
                    }
                });
            }
        });
    }

    /**
     * 读取通用卡uid
     *
     * @param data
     * @param callback
     */
    @ReactMethod
    public void readCommonCard(String data, final Callback callback) {
        // Card reads answer exactly once through the Callback, with a code string and a message
        // string. React Native allows a Callback to be invoked only once, so each path returns
        // right after invoking it. The huid comes from the request.
        final BindCardRNBean bindCardRNBean = GsonUtil.changeGsonToBean(data, BindCardRNBean.class);
        if (bindCardRNBean == null || TextUtils.isEmpty(bindCardRNBean.getLockMac())) {
            callback.invoke("-200", "mac地址不能为空");
            return;
        }
        final String lockMacUpperCase = bindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code + "", msg);
                    return;
                }
                //00是成功 其他是失败。
                BindCardPersenter.getInstance().onCommonReadCard(getCurrentActivity(), lockMacUpperCase, HereLinkManager.getInstance().getAppId(), bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        // SDK result 0 becomes "1" and other results pass through as text. For
                        // example, result 0 gives ("1", msg) and result 12 gives ("12", msg).
                        String code = result == 0 ? "1" : result + "";
                        callback.invoke(code, msg);
                    }
                });
            }
        });

    }


    /**
     * 蓝牙绑定通用卡
     *
     * @param data
     * @param callback
     */
    @ReactMethod
    public void bindCommonCard(String data, final Callback callback) {
        // The card name, card id and validity window come from the request. Unlike bindCard, this
        // method answers through the Callback and sends the SDK msg unwrapped.
        final BindCardRNBean bindCardRNBean=GsonUtil.changeGsonToBean(data,BindCardRNBean.class);
        if (bindCardRNBean==null || TextUtils.isEmpty(bindCardRNBean.getLockMac())){
            callback.invoke("-200","mac地址不能为空");
            return;
        }
        final String lockMacUpperCase = bindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code + "", msg);
                    return;
                }

                //添加卡
                BindCardPersenter.getInstance().onBindCommonCard(getCurrentActivity(), lockMacUpperCase, bindCardRNBean.getName(), bindCardRNBean.getCardId(), bindCardRNBean.getStartTime(), bindCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(), bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        String code = result == 0 ? "1" : result + "";

                        callback.invoke(code, msg);
                    }
                });
            }
        });
    }


    /**
     * 蓝牙绑定卡
     *
     * @param data
     */
    @ReactMethod
    public void bindCard(String data) {
        // Every bindCardResult message is a JSON object string built from this map, never plain
        // text. It is {"msg": ...} for errors and most results, or {"cardId": ...} when the SDK
        // reports 719.
        final BindCardRNBean bindCardRNBean = GsonUtil.changeGsonToBean(data, BindCardRNBean.class);
        final Map<String, String> map = new HashMap<>();

        if (bindCardRNBean == null || TextUtils.isEmpty(bindCardRNBean.getLockMac())) {
            map.put("msg","mac地址不能为空");
            sendCodeAndMsgToRN("-200", GsonHelper.createGsonString(map), "bindCardResult");
            return;
        }
        final String lockMacUpperCase = bindCardRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                   map.put("msg",msg);
                   String message= GsonHelper.createGsonString(map);
                    sendCodeAndMsgToRN(code + "", message, "bindCardResult");
                    return;
                }


                //绑定卡
                BindCardPersenter.getInstance().onBindCard(getCurrentActivity(), lockMacUpperCase, bindCardRNBean.getName(), bindCardRNBean.getCardId(), bindCardRNBean.getStartTime(), bindCardRNBean.getStopTime(), HereLinkManager.getInstance().getAppId(), bindCardRNBean.getLockId(), bindCardRNBean.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {

                        // For result 719 the SDK's msg is stored as the card id. For example,
                        // result 719 with msg "A1B2" emits code "719" and message
                        // {"cardId":"A1B2"}, while result 0 emits code "1" and message {"msg":
                        // ...}.
                        if (result==719){
                          map.put("cardId", msg);
                        }else{
                            map.put("msg", msg);
                        }
                        String message= GsonHelper.createGsonString(map);
                        sendCodeAndMsgToRN(result == 0 ? "1" : result + "", message, "bindCardResult");
                    }
                });
            }
        });
    }


    /**
     * 解绑某张卡
     *
     * @param data
     */
    @ReactMethod
    public void unbindCard(String data) {
        // Replies go to unbindResult, not unbindCardResult, so the JS listener must use that name.
        // The card is addressed by cardIndex and removed through RemoveCardPersenter rather than
        // the main presenter.
        final UnbindCardRNBean unbindCardRNBean = GsonUtil.changeGsonToBean(data, UnbindCardRNBean.class);
        if (unbindCardRNBean == null || TextUtils.isEmpty(unbindCardRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "unbindResult");
            return;
        }
        final String lockMacUpperCase = unbindCardRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "unbindResult");
                    return;
                }

                RemoveCardPersenter.getInstance().onRemoveCard(getCurrentActivity(), lockMacUpperCase, unbindCardRNBean.getCardIndex(), HereLinkManager.getInstance().getAppId(), unbindCardRNBean.getLockId(), unbindCardRNBean.getHuid(), new LockBtExecuteCallBack() {

                    @Override
                    public void result(String action, int result, String msg) {
                        // Remaps SDK 0 to "1"; every other result is sent as its decimal text.
                        String code = result == 0 ? "1" : result + "";
                        sendCodeAndMsgToRN(code, msg, "unbindResult");
                    }
                });
            }
        });
    }


    /**
     * 获取即时密码（无网）
     *
     * @param data
     */
    @ReactMethod
    public void getTempPwd(String data) {
        // A server request keyed by appId and lockId. No MAC, login or permission check runs
        // before it.
        final GetTempPwdRNBean getTempPwdRNBean=GsonUtil.changeGsonToBean(data,GetTempPwdRNBean.class);
        HereLinkV2Presenter.getInstance().getTempPwd(HereLinkManager.getInstance().getAppId(),
                getTempPwdRNBean.getLockId(), new LockApiExecuteCallBack<GetTempPwdHttpBean>() {
                    @Override
                    public void result(int code, String msg, GetTempPwdHttpBean getTempPwdHttpBean) {
                        WritableMap pwdMap = new WritableNativeMap();
                        WritableMap map = new WritableNativeMap();

                        // On success the message is a nested map, not a string: {startTime,
                        // stopTime, passwd, type}, with type turned into a string. On failure the
                        // message is the server's msg string, so JS must check code before reading
                        // message.
                        if (code==0){
                            pwdMap.putString("startTime", getTempPwdHttpBean.getStartTime());
                            pwdMap.putString("stopTime",getTempPwdHttpBean.getStopTime());
                            pwdMap.putString("passwd",getTempPwdHttpBean.getPasswd());
                            pwdMap.putString("type", getTempPwdHttpBean.getType() + "");

                            map.putMap("message", pwdMap);
                        }else{
                            map.putString("message", msg);
                        }

                        map.putString("code", code==0?"1":code+"");

                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("getTempPwdResult", map);
                    }
                });
    }


    /**
     * 初始化锁接口
     *
     * @param data
     */
    @ReactMethod
    public void initDoorLock(String data) {
        // Stand-alone initialisation for a lock whose id is already known. addLock makes the same
        // presenter call at the end of its chain, but this method needs no stored login and
        // touches no SDK store entry.
        final InitLockRNBean initLockRNBean = GsonUtil.changeGsonToBean(data, InitLockRNBean.class);
        final String lockMacUpperCase = initLockRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "initDoorLockResult");
                    return;
                }
                //初始化门锁
                HereLinkV2Presenter.getInstance().execInitDoorLock(getCurrentActivity(), lockMacUpperCase, initLockRNBean.getLockId(), HereLinkManager.getInstance().getAppId(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String action, int result, String msg) {
                        String code = result == 0 ? "1" : result + "";

                        sendCodeAndMsgToRN(code, msg, "initDoorLockResult");
                    }
                });
            }
        });
    }


    /**
     * 添加指纹
     *
     * @param data
     */
    @ReactMethod
    public void addFingerprint(String data) {
        // Passes name, validity window and indexType through to the presenter. Result 0 becomes
        // "1" and other results are sent as text.
        final AddFingerprintRNBean addFingerprintRNBean = GsonUtil.changeGsonToBean(data, AddFingerprintRNBean.class);
        if (addFingerprintRNBean == null || TextUtils.isEmpty(addFingerprintRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "addFingerprintResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "addFingerprintResult");
            return;
        }

        final String lockMacUpperCase = addFingerprintRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "addFingerprintResult");
                    return;
                }

                HereLinkV2Presenter.getInstance().addFingerprint(getCurrentActivity(), syncLoginBean.getHuid(), lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        addFingerprintRNBean.getLockId(), addFingerprintRNBean.getName(), addFingerprintRNBean.getStartTime(), addFingerprintRNBean.getStopTime(), addFingerprintRNBean.getIndexType(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                String code = result == 0 ? "1" : result + "";
                                sendCodeAndMsgToRN(code, msg, "addFingerprintResult");
                            }
                        });
            }
        });
    }

    /**
     * 修改指纹有效期
     *
     * @param data
     */
    @ReactMethod
    public void modifyFingerprintExprationDate(String data) {
        // The fingerprint is addressed by index together with its new start and stop times. The
        // stored login supplies the huid.
        final ModifyFingerprintExprationDateRNBean modifyFingerprintExprationDateRNBean = GsonUtil.changeGsonToBean(data, ModifyFingerprintExprationDateRNBean.class);
        if (modifyFingerprintExprationDateRNBean == null || TextUtils.isEmpty(modifyFingerprintExprationDateRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyFingerprintExprationDateResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyFingerprintExprationDateResult");
            return;
        }


        final String lockMacUpperCase = modifyFingerprintExprationDateRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "modifyFingerprintExprationDateResult");
                    return;
                }


                //修改指纹
                HereLinkV2Presenter.getInstance().modifyFingerprintExprationDate(getCurrentActivity(), syncLoginBean.getHuid(), lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        modifyFingerprintExprationDateRNBean.getLockId(), modifyFingerprintExprationDateRNBean.getIndex(), modifyFingerprintExprationDateRNBean.getStartTime(), modifyFingerprintExprationDateRNBean.getStopTime(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                String code = result == 0 ? "1" : result + "";
                                sendCodeAndMsgToRN(code, msg, "modifyFingerprintExprationDateResult");
                            }
                        });
            }
        });
    }

    /**
     * 删除指纹
     *
     * @param data
     */
    @ReactMethod
    public void deleteFingerprint(String data) {
        // Deletion needs both the fingerprint index and its indexType from the request.
        final DeleteFingerprintRNBean deleteFingerprintRNBean = GsonUtil.changeGsonToBean(data, DeleteFingerprintRNBean.class);
        if (deleteFingerprintRNBean == null || TextUtils.isEmpty(deleteFingerprintRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "deleteFingerprintResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "deleteFingerprintResult");
            return;
        }


        final String lockMacUpperCase = deleteFingerprintRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "deleteFingerprintResult");
                    return;
                }

                //删除指纹
                HereLinkV2Presenter.getInstance().deleteFingerprint(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        deleteFingerprintRNBean.getLockId(), deleteFingerprintRNBean.getIndex(), deleteFingerprintRNBean.getIndexType(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                String code = result == 0 ? "1" : result + "";
                                sendCodeAndMsgToRN(code, msg, "deleteFingerprintResult");
                            }
                        });
            }
        });
    }


    /**
     * 修改卡有效期
     *
     * @param data
     */
    @ReactMethod
    public void modifyCardExprationDate(String data) {
        // Unlike readCommonCard, bindCommonCard, bindCard and unbindCard, which read huid from the
        // request, this card method uses the stored login, goes through HereLinkV2Presenter and
        // replies by event.
        final ModifyCardExprationDateRNBean modifyCardExprationDateRNBean = GsonUtil.changeGsonToBean(data, ModifyCardExprationDateRNBean.class);
        if (modifyCardExprationDateRNBean == null || TextUtils.isEmpty(modifyCardExprationDateRNBean.getLockMac())) {
            sendCodeAndMsgToRN("-200", "mac地址不能为空", "modifyCardExprationDateResult");
            return;
        }
        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "modifyCardExprationDateResult");
            return;
        }

        final String lockMacUpperCase = modifyCardExprationDateRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "modifyCardExprationDateResult");
                    return;
                }

                //修改卡有效期
                HereLinkV2Presenter.getInstance().modifyCardExprationDate(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        modifyCardExprationDateRNBean.getLockId(), modifyCardExprationDateRNBean.getCardIndex(), modifyCardExprationDateRNBean.getStartTime(), modifyCardExprationDateRNBean.getStopTime(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                String code = result == 0 ? "1" : result + "";
                                sendCodeAndMsgToRN(code, msg, "modifyCardExprationDateResult");
                            }
                        });
            }
        });
    }

    /*
     *清空锁内卡
     * */
    @ReactMethod
    public void clearCardinLock(String data, final Callback callback) {
        // Replies through the Callback with integer codes, such as 100 for a missing field or 203
        // for no login, unlike the string codes of readCommonCard. MAC, card id and lock id must
        // all be non-empty.
        final ClearCarInLockRNBean clearCarInLockRNBean = GsonUtil.changeGsonToBean(data, ClearCarInLockRNBean.class);
        if (TextUtils.isEmpty(clearCarInLockRNBean.getLockMac()) || TextUtils.isEmpty(clearCarInLockRNBean.getCardId()) || TextUtils.isEmpty(clearCarInLockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }

        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            callback.invoke(203, "请先登录");
            return;
        }
        //lockMac转换成大写传输
        final String lockMacUpperCase = clearCarInLockRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    // Both the permission failure code and the final SDK result are passed as ints
                    // without any remap, so SDK success reaches JS as whatever the SDK reports.
                    callback.invoke(code, msg);
                    return;
                }
                HereLinkV2Presenter.getInstance().clearCardInLock(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(), clearCarInLockRNBean.getLockId(), clearCarInLockRNBean.getCardId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                callback.invoke(result, msg);
                            }
                        });
            }
        });
    }


    /**
     * 门锁上传日志
     *
     * @param data
     */
    @ReactMethod
    public void uploadLockLogs(String data) {
        // A missing parameter is reported as "100" here, while most event methods report a missing
        // MAC as "-200". JS sees different codes for similar input problems depending on the
        // method.
        final UploadLockLogsRNBean uploadLockLogsRNBean = GsonUtil.changeGsonToBean(data, UploadLockLogsRNBean.class);
        if (TextUtils.isEmpty(uploadLockLogsRNBean.getLockMac()) || TextUtils.isEmpty(uploadLockLogsRNBean.getLockMac()) || TextUtils.isEmpty(uploadLockLogsRNBean.getLockId())) {
            sendCodeAndMsgToRN("100", "参数错误", "uploadLockLogsResult");
            return;
        }

        //获取当前用户信息
        final SyncLoginBean syncLoginBean = SyncLoginPreferenerces.getSyncLogin(getCurrentActivity());

        if (syncLoginBean == null || TextUtils.isEmpty(syncLoginBean.getHuid())) {
            sendCodeAndMsgToRN("203", "请先登录", "uploadLockLogsResult");
            return;
        }
        //lockMac转换成大写传输
        final String lockMacUpperCase = uploadLockLogsRNBean.getLockMac().toUpperCase();
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    sendCodeAndMsgToRN(code + "", msg, "uploadLockLogsResult");
                    return;
                }

                //门锁日志上传接口
                HereLinkV2Presenter.getInstance().doorLockUploadLogs(getCurrentActivity(), syncLoginBean.getHuid(),
                        lockMacUpperCase, HereLinkManager.getInstance().getAppId(),
                        uploadLockLogsRNBean.getLockId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                // The raw SDK result is forwarded with no 0-to-1 remap.
                                sendCodeAndMsgToRN(result + "", msg, "uploadLockLogsResult");
                            }
                        });
            }
        });
    }

    /**
     * 锁固件升级
     */
    @ReactMethod
    public void frimWareUpgrade(String data) {
        // autocloseblutooth(false) is broadcast before anything else. Each exit below, early or
        // at the upgrade's end, therefore broadcasts true again before it reports. Any new exit
        // path added here needs the same pairing.
        autocloseblutooth(false);
        // The MAC is passed exactly as given by getLockmac, not upper-cased, together with the
        // product id from getPid. Both must be non-empty.
        final FrimWareBean frimWareBean = GsonUtil.changeGsonToBean(data, FrimWareBean.class);
        if (TextUtils.isEmpty(frimWareBean.getLockmac()) || TextUtils.isEmpty(frimWareBean.getPid())) {
            autocloseblutooth(true);
            sendCodeAndMsgToRN("100", "参数错误", "frimWareUpgradeResult");
            return;
        }

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    autocloseblutooth(true);
                    sendCodeAndMsgToRN(code + "", msg, "frimWareUpgradeResult");
                    return;
                }

                //锁固件升级
                HereLinkV2Presenter.getInstance().frimWareUpgrade(getCurrentActivity(), frimWareBean.getLockmac(), frimWareBean.getPid(), new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String msg) {
                        // Progress (400) keeps auto-close off; the end, success or failure, turns
                        // it back on.
                        if (code != 400) {
                            autocloseblutooth(true);
                        }
                        // Codes other than 0 pass through unchanged. JS can receive a stream of
                        // "400" events followed by one final event, and repeated replies like this
                        // are only possible because the method uses the event emitter rather than
                        // a Callback.
                        String result = code == 0 ? "1" : code + "";
                        sendCodeAndMsgToRN(result, msg, "frimWareUpgradeResult");
                    }
                });
            }
        });


    }

    /**
     * 锁固件升级检查版本
     */
    @ReactMethod
    public void checkFrimWareVersion(String data, Callback callback) {
        // Answers once through the Callback with integer codes, and every exit also broadcasts
        // autocloseblutooth(true) next to its reply. The checks run in order: parameters,
        // permission, the lock detail read, then the version query.
        final FrimWareBean frimWareBean = GsonUtil.changeGsonToBean(data, FrimWareBean.class);
        if (TextUtils.isEmpty(frimWareBean.getLockmac()) || TextUtils.isEmpty(frimWareBean.getPid())) {
            autocloseblutooth(true);
            callback.invoke(100, "参数错误");
            return;
        }

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    autocloseblutooth(true);
                    callback.invoke(code, msg);
                    return;
                }
                //获取门锁情况
                HereLinkAPI.obtainLockDetail(getCurrentActivity(), frimWareBean.getLockmac(), new LockApiExecuteCallBack<LockDetailBean>() {
                    @Override
                    public void result(int code, String msg, LockDetailBean lockDetailBean) {
                        // The detail read uses the MAC as given, not upper-cased. A failure code
                        // from the SDK is forwarded unchanged.
                        if (code != 1) {
                            autocloseblutooth(true);
                            callback.invoke(code, msg);
                            return;
                        }
                        // Lock status 1 stops the check with code 5. addLock treats that same
                        // status value as the one that proceeds to room binding.
                        if (lockDetailBean.getLockStatus() == 1) {
                            autocloseblutooth(true);
                            callback.invoke(5, "门锁未绑定");
                            return;
                        }
                        //锁升级获取最新固件版本
                        HereLinkV2Presenter.getInstance().checkFrimWareVersion(getCurrentActivity(), frimWareBean.getLockmac(), frimWareBean.getPid(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                // Result 0 becomes 1 and other results pass through. Here the
                                // reply goes out before the broadcast, the reverse order of the
                                // earlier exits.
                                int code = result == 0 ? 1 : result;
                                callback.invoke(code, msg);
                                autocloseblutooth(true);
                            }
                        });
                    }
                });

            }
        });

    }


    /**
     * Sends an in-process local broadcast whose action comes from
     * Config.broadcast.autocloseblutooth, with a boolean extra named "blutooth". Only receivers
     * registered with LocalBroadcastManager in the same process get it, and the current Activity
     * is used as the context.
     */
    private void autocloseblutooth(boolean isOpen) {
        Intent intent = new Intent(Config.broadcast.autocloseblutooth);
        intent.putExtra("blutooth", isOpen);
        LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intent);

    }

    /**
     * Shared reply for the event-based methods: code and message are both strings, and the caller
     * chooses the event name. The JS side must subscribe to exactly that name.
     */
    private void sendCodeAndMsgToRN(String code, String msg, String nameEvent) {
        WritableMap map = new WritableNativeMap();
        map.putString("code", code);
        map.putString("message", msg);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(nameEvent, map);
    }

    /**
     * The same reply with an extra data string. Only the final step of addLock uses this overload.
     */
    private void sendCodeAndMsgToRN(String code, String msg, String data, String nameEvent) {
        WritableMap map = new WritableNativeMap();
        map.putString("code", code);
        map.putString("message", msg);
        map.putString("data", data);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(nameEvent, map);
    }


    /**
     * 将模块名传递到js端
     */
    @Override
    public String getName() {
        // JS reaches this module through NativeModules under this name, so renaming it breaks
        // every JS caller.
        return "HerelinkV2LockApi";
    }


    /**
     * 检查蓝牙权限，成功时回调结果码1
     */
    public static void checkBTLock(Context context, final SdkExecuteCallBack lockApiExecuteCallBack) {
        // Adapts the SDK permission code to this module's convention: 0 becomes 1 and any other
        // code passes through, for example 0 gives 1 and 2 gives 2. Callers therefore test code !=
        // 1, and a genuine SDK code of 1 also reads as success. The method is static, so it needs
        // no module instance.
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                int result = code == 0 ? 1 : code;
                lockApiExecuteCallBack.result(result, msg);
            }
        });
    }

    /**
     * 设置强制使用门锁配置
     *
     * @param
     */
    @ReactMethod
    public void sdkConfigForcedOpenDoorLock(String data, final Callback callback) {
        // Replies through the Callback with integer codes, using 100 for a null bean or missing
        // MAC. The MAC goes to the presenter as given, not upper-cased, along with the advance
        // count, advance day, cycle and cycle count values.
        final ConfigForcedOpenDoorlockRNBean lockRNBean = GsonUtil.changeGsonToBean(data, ConfigForcedOpenDoorlockRNBean.class);

        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }

                HereLinkV2Presenter.getInstance().sdkConfigForcedOpenDoorLock(getCurrentActivity(),
                        HereLinkManager.getInstance().getAppId()
                        , lockRNBean.getHuid(), lockRNBean.getLockId(), lockRNBean.getLockMac(), lockRNBean.getAdvanceCount(),
                        lockRNBean.getAdvanceDay(), lockRNBean.getCycle(), lockRNBean.getCycleCount(),
                                new LockBtExecuteCallBack(){
                                    @Override
                                    public void result(String action, int result, String msg) {
                                         callback.invoke(result,msg);
                                    }
                        });

            }
        });

    }

    /**
     * 其他配置门锁
     *
     * @param
     */
    @ReactMethod
    public void sdkConfigOtherDoorLock(String data, final Callback callback) {
        // The volume levels and the forced-reset flag are sent first. The second command below
        // runs after this step whatever its result.
        final ConfigOtherDoorlockRNBean lockRNBean = GsonUtil.changeGsonToBean(data, ConfigOtherDoorlockRNBean.class);

        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockMac())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }

                HereLinkV2Presenter.getInstance().sdkConfigOtherDoorLock(getCurrentActivity(),
                        HereLinkManager.getInstance().getAppId()
                        , lockRNBean.getHuid(), lockRNBean.getLockId(), lockRNBean.getLockMac(), lockRNBean.getPromptVolume(),
                        lockRNBean.getButtonVolume(), lockRNBean.getUnlockVolume(), lockRNBean.getForcedReset(),
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, final int result, final String msg) {
                                // A second command, locksetparms with CMD_EE and the fixed
                                // arguments "3" and "", always follows the config step, even when
                                // that step failed.
                                HereLinkV2Presenter.getInstance().locksetparms(getCurrentActivity(),
                                        HereLinkManager.getInstance().getAppId(), lockRNBean.getLockMac(), lockRNBean.getLockId(),
                                        lockRNBean.getHuid(), HereLinkEnumCmd.CMD_EE, "3", "", new LockBtExecuteCallBack(){
                                            @Override
                                            public void result(String action, int parmsResult, String parmsMsg) {
                                                // The first step's result wins unless it is 1. For
                                                // example, a first result of 4 gives callback(4,
                                                // msg) even though the second step still ran, while
                                                // a first result of 1 with a second of 0 gives
                                                // callback(0, parmsMsg).
                                                if (result!=1){
                                                    callback.invoke(result,msg);
                                                }else{
                                                    callback.invoke(parmsResult,parmsMsg);
                                                }
                                            }
                                        });
                            }
                        });
            }
        });

    }


    /**
     * 查询门锁配置
     *
     * @param
     */
    @ReactMethod
    public void sdkConfigQueryDoorLock(String data, final Callback callback) {
        // Reuses OpenLockRNBean as its request and checks only lockId. The MAC goes on as given,
        // even if it is empty.
        final OpenLockRNBean lockRNBean = GsonUtil.changeGsonToBean(data, OpenLockRNBean.class);

        if (lockRNBean == null || TextUtils.isEmpty(lockRNBean.getLockId())) {
            callback.invoke(100, "参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }

                HereLinkV2Presenter.getInstance().sdkConfigQueryDoorLock(getCurrentActivity(), HereLinkManager.getInstance().getAppId(), lockRNBean.getHuid(), lockRNBean.getLockId(),
                        lockRNBean.getLockMac(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                callback.invoke(result, msg);
                            }
                        });

            }
        });

    }


    /**
     * 校准门锁时间
     */
    @ReactMethod
    public void adjustLockTime(String data,final Callback callback){

        // lockId is checked first (100) and the MAC second (-200), so a payload lacking both
        // reports 100. The upper-cased MAC and the request's huid go to the presenter.
        final OpenLockRNBean openLockRNBean = GsonUtil.changeGsonToBean(data, OpenLockRNBean.class);
        if (openLockRNBean==null || TextUtils.isEmpty(openLockRNBean.getLockId())){
            callback.invoke(100,"参数错误");
            return;
        }
        if (openLockRNBean == null || TextUtils.isEmpty(openLockRNBean.getLockMac())) {
            callback.invoke(-200, "mac地址不能为空");
            return;
        }

        //lockMac转换成大写传输
        final String lockMacUpperCase = openLockRNBean.getLockMac().toUpperCase();

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }

                //校准门锁时间
                HereLinkV2Presenter.getInstance().adjustLockTime(getCurrentActivity(), lockMacUpperCase, openLockRNBean.getHuid(),
                        HereLinkManager.getInstance().getAppId(), openLockRNBean.getLockId(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                // The raw SDK result is passed as an int with no remap.
                                callback.invoke(result, msg);
                            }
                        });
            }
        });
    }

    /**
     * 设置密码
     */
    @ReactMethod
    public void airSettingPwd(String data , final Callback callback){
        // Only lockId is checked. The password, validity window, client mobile and name go to the
        // presenter with the MAC as given.
        final AirSettingPwdRNBean lockRNBean = GsonUtil.changeGsonToBean(data, AirSettingPwdRNBean.class);
        if (lockRNBean==null || TextUtils.isEmpty(lockRNBean.getLockId())){
            callback.invoke(100,"参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }
                HereLinkV2Presenter.getInstance().airSettingPwd(getCurrentActivity(),
                        HereLinkManager.getInstance().getAppId(),lockRNBean.getLockMac(),lockRNBean.getLockId(),lockRNBean.getHuid(),
                        lockRNBean.getPasswd(),lockRNBean.getStartTime(),lockRNBean.getStopTime(),lockRNBean.getClientMobile(),lockRNBean.getName(),
                        new LockBtExecuteCallBack(){
                            @Override
                            public void result(String action, int result, String msg) {
                                callback.invoke(result,msg);
                            }
                        });
            }
        });

    }


    /**
     * NB和Giot数据传输方案配置
     */
    @ReactMethod
    public void settingNB(String data,final Callback callback){
        // The target ip, portNumber, workingMode and heartbeat interval are passed through
        // unchanged. Only lockId is validated, and the result is sent raw through the Callback.
        final SetingNetworkRNBean lockRNBean=GsonUtil.changeGsonToBean(data,SetingNetworkRNBean.class);
        if (lockRNBean==null || TextUtils.isEmpty(lockRNBean.getLockId())){
            callback.invoke(100,"参数错误");
            return;
        }

        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 1) {
                    callback.invoke(code, msg);
                    return;
                }
                HereLinkV2Presenter.getInstance().setDoorlockNetwork(getCurrentActivity(), HereLinkManager.getInstance().getAppId(), lockRNBean.getLockMac(), lockRNBean.getLockId(), lockRNBean.getHuid(),
                        lockRNBean.getIp(), lockRNBean.getPortNumber(), lockRNBean.getWorkingMode(), lockRNBean.getHeartBeatinterval(), new LockBtExecuteCallBack() {
                            @Override
                            public void result(String action, int result, String msg) {
                                callback.invoke(result, msg);
                            }
                        });
            }
        });
    }


    /**
     * 蓝牙设置网络接口
     */
    @ReactMethod
    public void sdkSetWiFi(String data,final Callback callback){
        // Shares SetingNetworkRNBean with settingNB but reads ssid and pwd instead. The fixed "5"
        // argument is passed to setLockWiFi unchanged.
        final SetingNetworkRNBean lockRNBean=GsonUtil.changeGsonToBean(data,SetingNetworkRNBean.class);
        if (lockRNBean==null || TextUtils.isEmpty(lockRNBean.getLockId())){
            callback.invoke(100,"参数错误");
            return;
        }
        checkBTLock(getCurrentActivity(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code!=1){
                    callback.invoke(code,msg);
                    return;
                }
                HereLinkV2Presenter.getInstance().setLockWiFi(
                        getCurrentActivity(), HereLinkManager.getInstance().getAppId(),
                        lockRNBean.getLockMac(),lockRNBean.getLockId(),lockRNBean.getHuid(),"5",lockRNBean.getSsid(),
                        lockRNBean.getPwd(),new LockBtExecuteCallBack(){
                            @Override
                            public void result(String action, int result, String msg) {
                                callback.invoke(result,msg);
                            }
                        });
            }
        });

    }
}
