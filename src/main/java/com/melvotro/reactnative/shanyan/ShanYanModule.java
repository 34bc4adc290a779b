/*
 * Bridges one-tap phone login and login syncing to React Native under the name LoginModule.
 * openLoginAuth applies the screen config from ConfigUtils and opens the authorization screen. It
 * forwards every status from both SDK listeners to JavaScript as code/message events.
 * oneClickLoginCompletion closes that screen. syncLoginInfo hands the login data to
 * HereLinkManager and stores it, then clears the fast unlock cache kept by
 * FastUnlockDataResultStore and asks the unlocking service to refresh.
 */
package com.melvotro.reactnative.shanyan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvotro.network.bean.SyncLoginBean;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;
import com.melvotro.network.utils.GsonHelper;

import link.here.btprotocol.HereLinkManager;

public class ShanYanModule extends ReactContextBaseJavaModule {

    private static final String TAG = "ShanYanModule";

    public ShanYanModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openLoginAuth() {
        // The theme is set first so that the screen opened next uses it. The second argument is
        // passed as null.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getReactApplicationContext()), null);

        // The first listener reports whether the screen opened, and the second reports what
        // happened on it.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int _code, String _result) {
                // Every status is emitted as getOpenLoginAuthStatusResult before logging, with the
                // code sent as a string; for example, 1000 becomes "1000".
                sendCodeAndMsgToRN(_code + "", _result, "getOpenLoginAuthStatusResult");

                if (1000 == _code) {
                    Log.d(TAG, "拉起授权页成功： _code==" + _code + "   _result==" + _result);
                } else {
                    Log.d(TAG, "拉起授权页失败： _code==" + _code + "   _result==" + _result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int _code, String _result) {
                // JavaScript gets the full result for every code, including 1000, whose result the
                // log below leaves out.
                sendCodeAndMsgToRN(_code + "", _result, "getOneKeyLoginStatusResult");

                if (1011 == _code) {
                    Log.d(TAG, "用户点击授权页返回： _code==" + _code + "   _result==" + _result);
                } else if (1000 == _code) {
                    // the result carries the login token, so it is not logged
                    Log.e(TAG, "用户点击登录获取token成功： _code==" + _code);
                } else {
                    Log.e(TAG, "用户点击登录获取token失败： _code==" + _code + "   _result==" + _result);
                }
            }
        });
    }

    @ReactMethod
    public void oneClickLoginCompletion() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    @ReactMethod
    public void syncLoginInfo(String loginJson) throws Exception {
        // For a non-empty JSON, the host is set, the ticket and huid are bound, and the same text
        // is saved. A null or empty string only stores an empty login. Either way, the cache reset
        // and the service start below still run.
        if (!TextUtils.isEmpty(loginJson)) {
            SyncLoginBean mSyncLoginBean = GsonHelper.changeGsonToBean(loginJson, SyncLoginBean.class);
            HereLinkManager.getInstance().setHereLinkHost(mSyncLoginBean.getBusinessHost());
            HereLinkManager.getInstance().userBindSdk(mSyncLoginBean.getTicket(), mSyncLoginBean.getHuid());
            SyncLoginPreferenerces.saveSyncLogin(getReactApplicationContext(), loginJson);
        } else {
            SyncLoginPreferenerces.saveSyncLogin(getReactApplicationContext(), "");
        }
        //清空快捷开锁缓存并通知开锁服务刷新
        SharedPreferences sh = getReactApplicationContext().getSharedPreferences("_FastUnlockData_melvotro_key", getReactApplicationContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString("FastUnlockDataResultStore_melvotro_FastUnlockDataResultstore", "");
        editor.commit();

        // The service class is found by name at run time, and a missing class throws
        // ClassNotFoundException out of this bridge call.
        Intent intent = new Intent(getReactApplicationContext(), Class.forName("here.link.fastunlock.services.UnLockingService"));
        intent.setAction("com.melvotro.unlocking.widget.update");
        // From API 26 on, the platform needs startForegroundService for this start, and the
        // service must then call startForeground soon after. Older versions use startService.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            getReactApplicationContext().startForegroundService(intent);
        } else {
            getReactApplicationContext().startService(intent);
        }
    }

    /**
     * JavaScript listeners subscribe by MsgName through RCTDeviceEventEmitter and receive a map
     * with string fields code and message.
     */
    private void sendCodeAndMsgToRN(String code, String message, String MsgName) {
        WritableMap map = new WritableNativeMap();
        map.putString("code", code);
        map.putString("message", message);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(MsgName, map);
    }

    @Override
    public String getName() {
        // JavaScript sees this module as LoginModule, not by its class name.
        return "LoginModule";
    }
}
