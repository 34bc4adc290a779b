/*
 * Binds a user, identified by a HUID, to the registered SDK through a chain of three server calls.
 * userBindSdk first needs a stored SDK registration, and returns at once when the stored binding
 * already has the same HUID. Otherwise it requests binding data, generates two random strings and
 * uploads their encrypted forms one after the other. Only after both uploads succeed does it store
 * the plain strings and the binding. The optional callback gets one result: 0 for success, the
 * server's code and message for a rejected step, and 500 for a request failure.
 */
package link.here.btprotocol.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.core.utils.AESUtils;
import link.here.btprotocol.http.HttpApi;
import com.facebook.react.modules.network.offline.HttpApiResult;
import link.here.btprotocol.http.ResponesCallBack;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.iot.jni.DoorLockKit;

public class UserBindSdkUtils {

    private static UserBindSdkUtils mInstance = null;
    private Context context;

    public UserBindSdkUtils(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance under the class lock, using the HereLinkManager context
     * at the time of the first call.
     */
    public static UserBindSdkUtils getInstance() {

        if (mInstance == null) {
            synchronized (UserBindSdkUtils.class) {
                if (mInstance == null)
                    mInstance = new UserBindSdkUtils(HereLinkManager.getInstance().getContext());
            }
        }
        return mInstance;
    }

    public void userBindSdk(@NonNull final String HUID, final LockBtExecuteCallBack requestCallBack) {

        //SDK  注册信息获取
        final SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();

        //SDK 注册判断
        if (sdkRegisgerBean == null) {
            if (requestCallBack != null) {
                // Binding needs the app id from registration, so without a stored registration the
                // call ends with code 101 and sends no request.
                requestCallBack.result("", 101, "SDK未注册。");
            }
            return;
        }

        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();

        // Only an exact HUID match counts as bound; a stored binding for a different HUID leads to
        // a new binding that replaces it on success.
        if (userBandSdkBean != null) {
            if (TextUtils.equals(HUID, userBandSdkBean.getHuid())
            ) {
                if (requestCallBack != null) {
                    requestCallBack.result("", 0, "绑定成功");
                }
                return;
            }
        }

        //向服务器请求绑定验证信息
        HttpApi.userBindSdkAuthBst(sdkRegisgerBean.getAppId(),
                HUID,
                new ResponesCallBack<HttpApiResult<UserBandSdkBean>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<UserBandSdkBean> result) {
                        if (result.getErrorCode() == 0) {

                            // The returned bean carries the bst value that the second upload
                            // needs, and it is the bean stored at the end.
                            final UserBandSdkBean bean = result.getData();

                            if (bean != null) {


                                final String openRandomStr12 = AESUtils.getRandomString();
                                final String openRandomStr22 = AESUtils.getRandomString();
                                // Each random string is encrypted with DoorLockKit and hex-encoded
                                // with no separator; the server receives only these forms, while
                                // the plain strings stay on the device.
                                final String openRandomStr12AES = BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(openRandomStr12.getBytes()), "");
                                String openRandomStr22AES = BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(openRandomStr22.getBytes()), "");
                                //随机数密钥生成，上报服务器
                                HttpApi.uploadpub22Key(sdkRegisgerBean.getAppId(), HUID, openRandomStr22AES, new ResponesCallBack<HttpApiResult<Object>>() {
                                    @Override
                                    public void onResposeResult(HttpApiResult<Object> result) {
                                        if (result.getErrorCode() == 0) {
                                            HttpApi.uploadpub12Key(sdkRegisgerBean.getAppId(),
                                                    HUID,
                                                    openRandomStr12AES,
                                                    bean.getBst(), new ResponesCallBack<HttpApiResult<Object>>() {
                                                        @Override
                                                        public void onResposeResult(HttpApiResult<Object> result) {
                                                            if (result.getErrorCode() == 0) {
                                                                // Storage is written only here, so a failure at any
                                                                // earlier step leaves the previous keys and binding
                                                                // as they were.
                                                                UserBindKeyStore.getInstance().saveUserBindKey12(openRandomStr12);
                                                                UserBindKeyStore.getInstance().saveUserBindKey22(openRandomStr22);
                                                                UserBindKeyStore.getInstance().saveUserBindSdk(bean);
                                                                if (requestCallBack != null) {
                                                                    requestCallBack.result("", 0, "绑定成功");
                                                                }
                                                            } else {
                                                                if (requestCallBack != null) {
                                                                    requestCallBack.result("", result.getErrorCode(), result.getMessage());
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onRequestFailure(String message) {
                                                            if (requestCallBack != null) {
                                                                requestCallBack.result("", 500, message);
                                                            }
                                                        }
                                                    });

                                        } else {
                                            if (requestCallBack != null) {
                                                requestCallBack.result("", result.getErrorCode(), result.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onRequestFailure(String message) {
                                        if (requestCallBack != null) {
                                            requestCallBack.result("", 500, message);
                                        }
                                    }
                                });
                                // Without this return, the code after the if block would report a
                                // second result before the uploads finish.
                                return;
                            }
                        }
                        // Reached for a non-zero code, or for code 0 with no data; in the second
                        // case the callback gets code 0 with the server message, while nothing is
                        // uploaded or stored.
                        if (requestCallBack != null) {
                            requestCallBack.result("", result.getErrorCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(String message) {
                        // A request failure at any step reports code 500 with the failure message.
                        if (requestCallBack != null) {
                            requestCallBack.result("", 500, message);
                        }
                    }
                });

    }

}
