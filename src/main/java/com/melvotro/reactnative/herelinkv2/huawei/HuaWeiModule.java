/*
 * Exposes two calls to the JavaScript side of a React Native app. One reads three version parts
 * from a wallet content provider, adds the hardware name, and lets an HTTP presenter decide NFC
 * support, answering true or false. The other parses a JSON bind request, hands it to a card
 * presenter, and returns that presenter's error code and message through the callback.
 */
package com.melvotro.reactnative.herelinkv2.huawei;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melvotro.reactnative.herelinkv2.card.BindCardPersenter;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;
import com.melvotro.reactnative.herelinkv2.rnbean.BindHuaWeiCardRNBean;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;

public class HuaWeiModule extends ReactContextBaseJavaModule
{

    public HuaWeiModule(ReactApplicationContext reactContext)
    {
        super(reactContext);
    }

    //判断手机是否支持NFC
    @ReactMethod
    public void isNfcAbility(Callback callback)
    {

        // The provider answers through getType. Its returned string is read as slash-separated
        // version parts, not as a MIME type.
        String resultStr = getReactApplicationContext().getContentResolver()
                .getType(Uri.parse("content://com.huawei.wallet.thirdprovider/getDeviceVersion/hwpass.card.herelink"));
        String setwareVersion = "";
        String softwareVersion = "";
        String componentVersion = "";
        // A null or empty answer, or one with fewer than three parts, leaves all three versions as
        // empty strings. Extra parts are ignored, so "a/b/c/d" yields a, b and c.
        if (!TextUtils.isEmpty(resultStr)) {
            String[] versions = resultStr.split("/");
            if (versions.length >= 3) {
                setwareVersion = versions[0];
                softwareVersion = versions[1];
                componentVersion = versions[2];
            }
        }

        String systemVersion = Build.HARDWARE;
        HttpApiPresenter.getInstance().hmsSupport(setwareVersion, softwareVersion, componentVersion, systemVersion, new LockApiExecuteCallBack<String>()
        {
            @Override
            public void result(int state, String msg, String serialNo)
            {
                // Only state 0 means supported; every other state reports false.
                if (state == 0)
                {
                    callback.invoke(true);
                }
                else
                {
                    callback.invoke(false);
                }
            }
        });
    }

    /**
     * Returns the wallet package's version code as text, or an empty string when the lookup
     * throws, for example when the package is not installed.
     */
    private String huaweiWelletVersion()
    {
        PackageManager pm = getCurrentActivity().getPackageManager();
        try
        {
            return "" + pm.getPackageInfo("com.huawei.wallet", 0).getLongVersionCode();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return "";
    }

    @ReactMethod
    public void bindHuaWeiCard(String RNBeanJson, Callback callback)
    {
        BindHuaWeiCardRNBean rnBean = GsonUtil.changeGsonToBean(RNBeanJson, BindHuaWeiCardRNBean.class);
        BindCardPersenter.getInstance().onBindHuaWeiCard(getCurrentActivity(), rnBean.getLockMac(), rnBean.getName(),
                rnBean.getCardId(), rnBean.getStartTime(), rnBean.getStopTime(),
                HereLinkManager.getInstance().getAppId(),
                rnBean.getLockId(), rnBean.getHuid(), new LockBtExecuteCallBack()
                {
                    @Override
                    public void result(String mac, int errorCode, String errorMsg)
                    {
                        // The lock MAC passed to this callback is dropped, so JavaScript receives
                        // only the error code and message.
                        callback.invoke(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public String getName()
    {
        // React Native registers the module under this name, so the JavaScript side must use
        // exactly this string.
        return "HuaWeiModule";
    }
}
