/*
 * Wraps each HttpApi platform call for the lock SDK and turns its reply into a
 * LockApiExecuteCallBack result of error code, message and data. Several methods read the app id
 * from SDKRegisterKeyStore and the user huid from UserBindKeyStore at call time, so those stores
 * must be filled first. A server reply passes its error code, message and data through unchanged,
 * and a request failure becomes -2000 with null data. protocolntp is the one exception to both.
 * Binding a lock may first bind the user through HereLinkManager before continuing.
 */
package link.here.btprotocol.http.persenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.HttpApi;
import com.facebook.react.modules.network.offline.HttpApiResult;
import link.here.btprotocol.http.ResponesCallBack;
import link.here.btprotocol.http.bean.DynamicPasswordBean;
import link.here.btprotocol.http.bean.LockFirmwareBean;
import link.here.btprotocol.http.bean.LockTaskBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.bean.UserLockCPUSetSecret;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;

public class HttpApiPresenter {

    private static HttpApiPresenter mInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HttpApiPresenter() {
    }

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static HttpApiPresenter getInstance() {
        if (mInstance == null) {
            synchronized (HttpApiPresenter.class) {
                if (mInstance == null) {
                    mInstance = new HttpApiPresenter();
                }
            }
        }
        return mInstance;
    }


    /***
     * 关联锁
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void requestUserInBusinessBindLock(final String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        //判断是否绑定用户
        if (TextUtils.isEmpty(UserBindKeyStore.getInstance().getUserBindSdk().getHuid())) {
            // Reached only when the stored bind has no huid. The SSO ticket and huid are needed to
            // bind the user first; without either, the request ends with -2000 and no network call
            // is made.
            String ticket = UserBindKeyStore.getInstance().getInteboxSSOTKT();
            String huid = UserBindKeyStore.getInstance().getInteboxSSOHUID();
            if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(huid)) {
                lockApiExecuteCallBack.result(-2000, "sdk业务平台未绑定！", null);
                return;
            }
            //绑定用户
            HereLinkManager.getInstance().userBindSdk(ticket, huid, new SdkExecuteCallBack() {
                @Override
                public void result(int errorCode, String message) {
                    // The lock is bound only after the user bind reports 0. Any other code is
                    // passed straight to the caller with null data, and the lock bind request is
                    // not sent.
                    if (errorCode != 0) {
                        lockApiExecuteCallBack.result(errorCode, message, null);
                    } else {
                        sdkUserInBusinessBindLock(pid, lockApiExecuteCallBack);
                    }
                }
            });
        } else {
            // With a huid already stored, binding proceeds at once without the SSO values.
            sdkUserInBusinessBindLock(pid, lockApiExecuteCallBack);
        }
    }

    /**
     * Sends the app id, the stored huid and the pid. Both stores are read when this runs, so in
     * the bind path it sees whatever UserBindKeyStore holds once the user bind has finished.
     */
    private void sdkUserInBusinessBindLock(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        // A registration must have been stored beforehand; its app id is read here without any
        // check.
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        HttpApi.sdkUserInBusinessBindLock(sdkRegisgerBean.getAppId(), userBandSdkBean.getHuid(), pid, new ResponesCallBack<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserBtInstructKeyBean> data) {
                // A server reply is passed through even when its error code is non-zero, so
                // callers must check the code before using the data.
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A transport failure carries only its failure text and is reported with -2000.
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 设置时间
     * @param time
     * @param lockApiExecuteCallBack
     */
    public void requestSetTimeInstruct(final String time, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        // Time setting uses the same stored app id and huid as binding, and passes the time string
        // as given.
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        HttpApi.userSettimeSdk(sdkRegisgerBean.getAppId(), userBandSdkBean.getHuid(), time, new ResponesCallBack<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserBtInstructKeyBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 更新锁指令
     * @param instructionNum
     * @param lockApiExecuteCallBack
     */
    public void requestProtocolPaformInstruct(@NonNull String instructionNum, @NonNull String pid,
                                              @NonNull String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        UserBandSdkBean userBandSdkBean = UserBindKeyStore.getInstance().getUserBindSdk();
        // Argument order differs from the other calls: instruction number first, then huid, pid,
        // app id and MAC.
        HttpApi.getIotPaformCmd(instructionNum, userBandSdkBean.getHuid(), pid, sdkRegisgerBean.getAppId(), lockMac, new ResponesCallBack<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserBtInstructKeyBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 获取动态密码
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void requestProtocolPaformDynamicPassword(String pid, String startTime, String endTime, String type, String loopStrategy
            , String loopEndPoint, final LockApiExecuteCallBack<DynamicPasswordBean> lockApiExecuteCallBack) {
        // Reads no stored registration or bind data; every parameter goes straight to
        // HttpApi.getIotPasswordDynamic.
        HttpApi.getIotPasswordDynamic(pid, startTime, endTime, type, loopStrategy, loopEndPoint, new ResponesCallBack<HttpApiResult<DynamicPasswordBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<DynamicPasswordBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 获取锁OTA固件信息
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void getLockFirmwareLocksoft(String pid, final LockApiExecuteCallBack<LockFirmwareBean> lockApiExecuteCallBack) {
        // Only the pid is sent, and the reply's LockFirmwareBean comes back as the callback data.
        HttpApi.getLockFirmwareLocksoft(pid, new ResponesCallBack<HttpApiResult<LockFirmwareBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<LockFirmwareBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 升级锁固件
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void userUpdateFW(String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        // Sends only the app id and pid, with no huid, unlike binding and time setting.
        HttpApi.userUpdateFW(sdkRegisgerBean.getAppId(), pid, new ResponesCallBack<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserBtInstructKeyBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 上传锁设置的密钥
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void iotSDKAppUserLockCPUSetSecret(String pid, String mobileCpuKey, final LockApiExecuteCallBack<UserLockCPUSetSecret> lockApiExecuteCallBack) {
        // Passes the pid and the mobile CPU key without reading either store.
        HttpApi.iotSDKAppUserLockCPUSetSecret(pid, mobileCpuKey, new ResponesCallBack<HttpApiResult<UserLockCPUSetSecret>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserLockCPUSetSecret> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /**
     * 请求锁任务--用于获取任务队列内的指令
     *
     * @param huid
     * @param lockApiExecuteCallBack
     */
    public void lockTaskGet(final String huid, @NonNull final List<String> pids, final LockApiExecuteCallBack<List<LockTaskBean>> lockApiExecuteCallBack) {
        // Uses the huid passed in rather than the stored one, together with the pids list, which
        // must be non-null. The reply data is a list of LockTaskBean.
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        HttpApi.lockTaskGet(sdkRegisgerBean.getAppId(), huid, pids, new ResponesCallBack<HttpApiResult<List<LockTaskBean>>>() {
            @Override
            public void onResposeResult(HttpApiResult<List<LockTaskBean>> data) {
                // The code, message and list come straight from the reply, and an empty or null
                // list is passed on as it is.
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /**
     * 请求锁任务--任务执行情况
     *
     * @param seqNum
     * @param lockApiExecuteCallBack
     */
    public void lockTaskCallback(final String seqNum, int status, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Reports a task's outcome by seqNum and an int status; the reply data is a plain string.
        HttpApi.lockTaskCallback(seqNum, status, new ResponesCallBack<HttpApiResult<String>>() {
            @Override
            public void onResposeResult(HttpApiResult<String> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /***
     * 检测固件版本
     * @param pid
     * @param lockApiExecuteCallBack
     */
    public void userqueryFirmwareVersion(final String pid, final LockApiExecuteCallBack<UserBtInstructKeyBean> lockApiExecuteCallBack) {
        SdkRegisgerBean sdkRegisgerBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        // The version check sends only the app id and pid, and the instruction comes back as a
        // UserBtInstructKeyBean.
        HttpApi.userqueryFirmwareVersion(sdkRegisgerBean.getAppId(), pid, new ResponesCallBack<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<UserBtInstructKeyBean> data) {
                lockApiExecuteCallBack.result(data.getErrorCode(), data.getMessage(), data.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(-2000, errorMessage, null);
            }
        });
    }

    /**
     * Unlike every other method here, the reply is a raw string rather than an HttpApiResult.
     * Success is reported as code 0 with an empty message, and failure as code 200 with null data
     * instead of -2000.
     */
    public void protocolntp(final String requestData, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        HttpApi.protocolntp(requestData, new ResponesCallBack<String>() {

            @Override
            public void onResposeResult(String data) {
                lockApiExecuteCallBack.result(0, "", data);
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockApiExecuteCallBack.result(200, errorMessage, null);

            }
        });

    }
}
