/*
 * Makes sure a key pair is stored and registers the device with the server. getInstance builds an
 * instance from the HereLinkManager context and runs safeM2Utils, so keys are in the store before
 * sdkResgister reads them. sdkResgister skips the network when a registration with an app id is
 * already stored. Otherwise it sends device details and the public key, stores the server's data
 * on success and reports code 0 or -100 to the LockBtExecuteCallBack.
 */
package link.here.btprotocol.sdk;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.HttpApi;
import com.facebook.react.modules.network.offline.HttpApiResult;
import link.here.btprotocol.http.ResponesCallBack;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.DeviceInfoUtils;
import link.here.btprotocol.utils.sm2.SM2Util;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class SDKRegisterUtils {

    private static SDKRegisterUtils mInstance = null;
    private Context context;
    public SDKRegisterUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance and repeats the key check, which writes nothing once valid
     * keys are stored.
     */
    public static SDKRegisterUtils getInstance() {

        synchronized (SDKRegisterUtils.class) {
            mInstance = new SDKRegisterUtils(HereLinkManager.getInstance().getContext());
            mInstance.safeM2Utils();
        }
        return mInstance;
    }

    /**
     * Reads the stored private key and public X and Y. Each pass then generates a pair from
     * SM2Util, writes the private scalar as hex and saves all three, so the store ends with the
     * last pair that passed the check.
     */
    public void safeM2Utils() {
        String priKey;
       String pubKeyX = SDKRegisterKeyStore.getInstance().getAppSafeKeyPublic_X();
         String pubKeyY = SDKRegisterKeyStore.getInstance().getAppSafeKeyPublic_Y();
        priKey = SDKRegisterKeyStore.getInstance().getAppSafeKeyPrivate();
        // regenerate until both public coordinates are full 64-digit hex strings
        while (TextUtils.isEmpty(priKey)||TextUtils.isEmpty(pubKeyX)||TextUtils.isEmpty(pubKeyY)                || pubKeyX.length() != 64 || pubKeyY.length() != 64) {

            AsymmetricCipherKeyPair keyPair = SM2Util.generateKeyPairParameter();
            ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) keyPair.getPrivate();
            ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();

            priKey = privateKey.getD().toString(16);
            // The coordinates are written as hex without leading zeros, so a coordinate whose top
            // digit is zero gives fewer than 64 characters and the loop runs again.
            pubKeyX = publicKey.getQ().getXCoord().toString();
            pubKeyY = publicKey.getQ().getYCoord().toString();

            SDKRegisterKeyStore.getInstance().saveSafeKey(priKey,pubKeyX,pubKeyY);
        }

    }

    public void sdkResgister(final LockBtExecuteCallBack requestCallBack) {

        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();

        // A null bean or an empty app id falls through to a new registration request.
        if (sdkRegisgerBean != null) {
            if (!TextUtils.isEmpty(sdkRegisgerBean.getAppId())
             ) {
                requestCallBack.result("", 0, "注册成功");
                return;
            }
        }
        // The public key is sent as X followed by Y, 128 hex characters once the key check has
        // passed.
        String publicKey = SDKRegisterKeyStore.getInstance().getAppSafeKeyPublic_X()+SDKRegisterKeyStore.getInstance().getAppSafeKeyPublic_Y();
        HttpApi.sdkDeviceRegister("android sdk",
                DeviceInfoUtils.getDeviceModel(),
                DeviceInfoUtils.getDeviceVendor(),
                DeviceInfoUtils.getDeviceID(),
                DeviceInfoUtils.getDeviceVersion(),
                "Android",
                publicKey,
                new ResponesCallBack<HttpApiResult<SdkRegisgerBean>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<SdkRegisgerBean> result) {
                        // A non-zero server code is reported as -100 with the reason appended, the
                        // same as a transport failure below, and nothing is stored.
                        if (result.getErrorCode() != 0) {
                            requestCallBack.result("", -100, "sdk 注册失败：" + result.getMessage());
                        } else {
                            SDKRegisterKeyStore.getInstance().saveSdkRegisger(result.getData());
                            requestCallBack.result("", 0, "注册成功");
                        }
                    }

                    @Override
                    public void onRequestFailure(String message) {
                        requestCallBack.result("", -100, "sdk 注册失败：" + message);
                    }
                });
    }

}
