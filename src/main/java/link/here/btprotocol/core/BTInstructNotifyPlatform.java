/*
 * Forwards lock command results received over Bluetooth to two HTTP platforms. Results go first to
 * a protocol platform through HttpApi.platformNotify, then, for most flows, to a business platform
 * through businessPlatformNotify or upload20KeyAnd21Key. Each public method chains these uploads
 * through nested LockBtExecuteCallBack instances and folds the lock status, protocol code and
 * business code into one (seq, status, message) result for the caller. Platform code 0 is reported
 * to the caller as 1. Every upload reads appId and huid from SDKRegisterKeyStore and
 * UserBindKeyStore. Protocol uploads made with issave true are stored in LockResponeseResultsStore
 * when the request fails, and AppUploadLockResultPlatformNotfiy sends them again.
 */
package link.here.btprotocol.core;

import android.text.TextUtils;

import java.util.Collection;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.bean.LockResponesResult;
import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.lockinstruct.bean.LockResultDataBean;
import link.here.btprotocol.core.utils.AESUtils;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.core.utils.bean.InitLockDetailBean;
import link.here.btprotocol.core.utils.bean.UserBindLockBean;
import link.here.btprotocol.http.HttpApi;
import com.facebook.react.modules.network.offline.HttpApiResult;
import link.here.btprotocol.http.ResponesCallBack;
import link.here.btprotocol.http.bean.LockLogNotifyBean;
import link.here.btprotocol.http.bean.ProtocolNotfiyRestulBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.http.bean.UserBandSdkBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.GsonUtil;
import link.here.btprotocol.utils.store.LockResponeseResultsStore;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.iot.jni.DoorLockKit;

public class BTInstructNotifyPlatform {
    private static BTInstructNotifyPlatform mInstance;

    /**
     * Creates the single instance lazily; the second check under the class lock stops two threads
     * that both saw null from each building one.
     */
    public static BTInstructNotifyPlatform getInstance() {
        if (mInstance == null) {
            synchronized (BTInstructNotifyPlatform.class) {
                if (mInstance == null) {
                    mInstance = new BTInstructNotifyPlatform();
                }
            }
        }
        return mInstance;
    }

    private BTInstructNotifyPlatform() {
    }

    //APP重新上传本地保存的锁执行结果给平台
    public void AppUploadLockResultPlatformNotfiy() {
        // Each stored JSON result is rebuilt as a LockResultDataBean and sent again with issave
        // true and no callback, so a result whose request fails again is saved again. This loop
        // removes nothing from the store.
        Collection<String> values = LockResponeseResultsStore.getInstance().getLockCmdResults().values();
        for (String storedResult : values) {
            LockResultDataBean dataBean = GsonUtil.changeGsonToBean(storedResult, LockResultDataBean.class);
            protocolPlatformNotify(dataBean.getSeqNum(), dataBean.getInstructNo(), dataBean.getPid(), dataBean.getLockMac(), dataBean.getDatas(), true, null);
        }
    }

    //协议平台数据转发处理
    public void platformNotify(String seqNum, String instructNo, String pid, String lockMac, boolean issave, LockResponesResult<LockRessponesCmdBean> lockResponesResult, LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Uploads the lock's hex data, or an empty string when there is no parsed packet. When the
        // lock itself reported status 5, the caller gets 5 and the LockResultStatus text whatever
        // the platform answered.
        protocolPlatformNotify(seqNum, instructNo, pid, lockMac, lockResponesResult.getData() == null ? "" : lockResponesResult.getData().data, issave, new LockBtExecuteCallBack() {
            @Override
            public void result(String seq, int code, String message) {

                int status = lockResponesResult.getData() == null ? -1 : lockResponesResult.getData().executeStatus;
                if (status == 5) {
                    String defeated = (lockResponesResult.getData() == null ? "" : LockResultStatus.defeated(lockResponesResult.getData().executeStatus));
                    lockBtExecuteCallBack.result(seq, status, defeated);
                    return;
                }
                // Otherwise the platform code is mapped: 0 becomes 1, and any other code, such as
                // -1 for a failed request, is passed on with the platform message.
                lockBtExecuteCallBack.result(seq, code == 0 ? 1 : code, message);
            }
        });
    }

    //协议平台和业务平台数据转发处理..包装健壮的返回结果
    public void businessAndProtocolPlatformNotify(String seqNum, String instructNo, String pid, String lockMac, LockResponesResult<LockRessponesCmdBean> result, LockBtExecuteCallBack lockBtExecuteCallBack) {
        //锁执行结果字符
        String lockMessage = result.getMassage();
        // The lock's data and status text are used only when the Bluetooth exchange succeeded
        // (code 0); otherwise empty data is uploaded and the transport message is kept.
        String resultData = "";
        //锁成功状态
        if (result.getCode() == 0) {
            lockMessage = LockResultStatus.defeated(result.getData().executeStatus);
            resultData = result.getData().data;
        }
        //获取到用户绑定时返回的SDK参数和用户身份信息
        UserBandSdkBean userBandSdk = UserBindKeyStore.getInstance().getUserBindSdk();
        String finalLockMessage = lockMessage;
        protocolPlatformNotify(seqNum, instructNo, pid, lockMac, resultData, false, new LockBtExecuteCallBack() {
            @Override
            public void result(String protocolseqNum, int protocolcode, String protocolmessage) {
                String protocolStatus = null;
                // The business platform receives the protocol result as text: 0 becomes "1", and
                // any other code is sent as its digits, for example -1 as "-1".
                if (protocolcode == 0) {
                    protocolStatus = "1";
                } else {
                    protocolStatus = protocolcode + "";
                }
                businessPlatformNotify(instructNo, seqNum, protocolStatus, protocolmessage, pid, userBandSdk.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String seq, int code, String message) {
                        // Failures take priority in this order: protocol failure first, then
                        // business failure; only when both return 0 does the caller get 1 with the
                        // lock's status text.
                        if (protocolcode != 0) {
                            lockBtExecuteCallBack.result(protocolseqNum, protocolcode, protocolmessage);
                        } else if (code != 0) {
                            lockBtExecuteCallBack.result(seq, code, message);
                        } else {
                            lockBtExecuteCallBack.result(seq, 1, finalLockMessage);
                        }
                    }
                });
            }
        });
    }

    //用户绑定锁结果上传处理
    public void userBindLockResultPlatformNotify(InstructKeyBean userInstructKeyLockBean, LockResponesResult<LockRessponesCmdBean> lockRessponesResult, LockBtExecuteCallBack lockBtExecuteCallBack) {
        LockRessponesCmdBean lockRessponesCmdBean = lockRessponesResult.getData();
        //首选判断是否绑定成功
        if (lockRessponesResult.getCode() == 0 && lockRessponesCmdBean.executeStatus == 1) {
            AESUtils.aesDecryptUserBindLockDetail(lockRessponesCmdBean.data, new LockApiExecuteCallBack<UserBindLockBean>() {
                @Override
                public void result(int code, String message, UserBindLockBean data) {
                    String resultData = "";
                    // When decryption does not return 0, an empty string is uploaded in place of
                    // the decrypted data.
                    if (code == 0){
                        resultData = data.getProtocolPlatformData();
                    }
                    businessAndProtocolHexDataPlatformNotify(
                            userInstructKeyLockBean.getSeqNum()
                            , userInstructKeyLockBean.getHereLinkEnumCmd().getCmd()
                            , userInstructKeyLockBean.getPid()
                            , userInstructKeyLockBean.getLockMac()
                            , resultData, new LockBtExecuteCallBack() {
                                @Override
                                public void result(String seqNum, int status, String message) {
                                    //绑定成功后离线存储30解密key
                                    if (status == 1) {
                                        UserBindKeyStore.getInstance().saveUserBindLock30key(userInstructKeyLockBean.getLockMac(), data.getKey30());
                                    }
                                    lockBtExecuteCallBack.result(seqNum,status,message);
                                }
                            });
                }
            });
        } else {
            businessAndProtocolPlatformNotify(
                    userInstructKeyLockBean.getSeqNum()
                    , userInstructKeyLockBean.getHereLinkEnumCmd().getCmd()
                    , userInstructKeyLockBean.getPid()
                    , userInstructKeyLockBean.getLockMac(), lockRessponesResult, new LockBtExecuteCallBack() {
                @Override
                public void result(String seq, int code, String message) {
                    // In the failed-bind path, lock status 5 overrides the platform outcome, as in
                    // platformNotify.
                    if (lockRessponesResult.getCode() == 0 && lockRessponesCmdBean.executeStatus == 5) {
                        String defeated = LockResultStatus.defeated(lockRessponesCmdBean.executeStatus);
                        lockBtExecuteCallBack.result(seq, lockRessponesCmdBean.executeStatus, defeated);
                        return;
                    }
                    lockBtExecuteCallBack.result(seq, code == 0 ? 1 : code, message);
                }
            });
        }
    }

    //协议平台和业务平台数据转发处理..包装健壮的返回结果
    public void businessAndProtocolHexDataPlatformNotify(String seqNum, String instructNo, String pid, String lockMac, String resultData, LockBtExecuteCallBack lockBtExecuteCallBack) {
        //获取到用户绑定时返回的SDK参数和用户身份信息
        UserBandSdkBean userBandSdk = UserBindKeyStore.getInstance().getUserBindSdk();
        // Works like businessAndProtocolPlatformNotify, but takes data that is already prepared as
        // hex and reports the fixed text "成功" when both platforms return 0.
        protocolPlatformNotify(seqNum, instructNo, pid, lockMac, resultData, false, new LockBtExecuteCallBack() {
            @Override
            public void result(String protocolseqNum, int protocolcode, String protocolmessage) {
                String protocolStatus = null;
                if (protocolcode == 0) {
                    protocolStatus = "1";
                } else {
                    protocolStatus = protocolcode + "";
                }
                businessPlatformNotify(instructNo, seqNum, protocolStatus, protocolmessage, pid, userBandSdk.getHuid(), new LockBtExecuteCallBack() {
                    @Override
                    public void result(String seq, int code, String message) {
                        // Protocol failure is reported first, then business failure.
                        if (protocolcode != 0) {
                            lockBtExecuteCallBack.result(protocolseqNum, protocolcode, protocolmessage);
                        } else if (code != 0) {
                            lockBtExecuteCallBack.result(seq, code, message);
                        } else {
                            lockBtExecuteCallBack.result(seq, 1, "成功");
                        }
                    }
                });
            }
        });
    }

    //初始化锁结果上传
    public void initLockPlatformNotify(String seqNum, String instructNo, String pid, String lockMac, LockResponesResult<LockRessponesCmdBean> result, LockBtExecuteCallBack lockBtExecuteCallBack) {
        //获取用户绑定时返回的SDK参数和用户身份信息
        UserBandSdkBean userBandSdk = UserBindKeyStore.getInstance().getUserBindSdk();
        //获取锁返回的执行状态
        int lockExecuteStatus = result.getData() == null ? -1 : result.getData().executeStatus;
        //这里首先判断锁的执行结果
        if (result.getCode() == 0 && lockExecuteStatus == 1) {
            //20、21参数键值解密
            AESUtils.aesDecryptInitLockDetail(result.getData().data, new LockApiExecuteCallBack<InitLockDetailBean>() {
                @Override
                public void result(int code, String message, InitLockDetailBean initLockDetailBean) {
                    // Any decryption code other than 1 is treated as a failure. Empty data goes to
                    // the protocol platform and empty key20/key21 go to the business platform.
                    if (code != 1) {//这里上报一下失败状态给平台
                        initLockProtocolPlatformNotify(
                                userBandSdk.getHuid()
                                , userBandSdk.getAppId()
                                , seqNum
                                , instructNo
                                , pid
                                , lockMac, ""
                                , new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String seq, int status, String msg) {

                                        String protocolStatus = null;
                                        if (status == 0) {
                                            protocolStatus = "1";
                                        } else {
                                            protocolStatus = status + "";
                                        }

                                        initLockBusinessPlatformNotify(instructNo,
                                                seqNum,
                                                protocolStatus,
                                                msg, pid,
                                                userBandSdk.getHuid(),
                                                "", "", new LockBtExecuteCallBack() {
                                                    @Override
                                                    public void result(String seq, int status, String msg) {
                                                        // In the failure path the caller receives the
                                                        // decryption code and message, whatever the two
                                                        // uploads returned.
                                                        lockBtExecuteCallBack.result(seqNum, code, message);
                                                    }
                                                });
                                    }
                                });
                        return;
                    }
                    // On success, the decrypted protocol data goes to the protocol platform first;
                    // key20 and key21 are sent to the business platform only after that call
                    // answers.
                    initLockProtocolPlatformNotify(
                            userBandSdk.getHuid()
                            , userBandSdk.getAppId()
                            , seqNum
                            , instructNo
                            , pid
                            , lockMac
                            , initLockDetailBean.getProtocolPlatformData()
                            , new LockBtExecuteCallBack() {
                                @Override
                                public void result(String seq, int protocolCode, String protocolMessage) {
                                    String protocolStatus = null;
                                    if (protocolCode == 0) {
                                        protocolStatus = "1";
                                    } else {
                                        protocolStatus = protocolCode + "";
                                    }
                                    initLockBusinessPlatformNotify(
                                            instructNo,
                                            seqNum,
                                            protocolStatus,
                                            protocolMessage, pid,
                                            userBandSdk.getHuid(),
                                            initLockDetailBean.getKey20(),
                                            initLockDetailBean.getKey21(), new LockBtExecuteCallBack() {
                                                @Override
                                                public void result(String businessSeq, int status, String businessMessage) {
                                                    // Each message is prefixed with the platform that
                                                    // failed, and protocol failure is checked first. For
                                                    // example, protocol 0 and business 20001 give
                                                    // (seqNum, 20001, "业务平台错误：…").
                                                    if (protocolCode != 0) {
                                                        lockBtExecuteCallBack.result(seqNum, protocolCode, "协议平台错误：" + protocolMessage);
                                                    } else if (status != 0) {
                                                        lockBtExecuteCallBack.result(seqNum, status, "业务平台错误：" + businessMessage);
                                                    } else {
                                                        lockBtExecuteCallBack.result(seqNum, 1, "初始化成功！");
                                                    }
                                                }
                                            });
                                }
                            });
                }
            });
        } else {
            // Failure path. If the transport succeeded, the lock data is decrypted with
            // DoorLockKit.aesDecrypt2 and uploaded as hex, and the message becomes the lock's
            // status text; otherwise empty data and the transport message are used.
            String lockMessage = result.getMassage();
            String resultData = "";
            if (result.getCode() == 0) {
                lockMessage = LockResultStatus.defeated(lockExecuteStatus);
                resultData = BitConverter.toHexString(DoorLockKit.getInstance().aesDecrypt2(BitConverter.fromHexString(result.getData().data, "")), "");
            }
            String finalLockMessage = lockMessage;
            initLockProtocolPlatformNotify(
                    userBandSdk.getHuid()
                    , userBandSdk.getAppId()
                    , seqNum
                    , instructNo
                    , pid
                    , lockMac
                    , resultData, new LockBtExecuteCallBack() {
                        @Override
                        public void result(String seq, int code, String message) {
                            // A protocol code of 0 is sent to the business platform as 1, and
                            // other codes are passed through; key20 and key21 are left empty here.
                            int executeStatus = code == 0 ? 1 : code;
                            initLockBusinessPlatformNotify(
                                    instructNo,
                                    seqNum,
                                    executeStatus + "",
                                    message, pid,
                                    userBandSdk.getHuid(),//20/21参数传空
                                    "",
                                    "", new LockBtExecuteCallBack() {
                                        @Override
                                        public void result(String businessSeq, int businessCode, String businessMessage) {
                                            // The business result is ignored. When the lock
                                            // reported status 2, that status is returned;
                                            // otherwise the protocol-derived status is returned,
                                            // always with the lock or transport message.
                                            if (lockExecuteStatus == 2) {
                                                lockBtExecuteCallBack.result(seqNum, lockExecuteStatus, finalLockMessage);
                                            } else {
                                                lockBtExecuteCallBack.result(seqNum, executeStatus, finalLockMessage);
                                            }

                                        }
                                    });
                        }
                    });
        }
    }

    //锁信息日志信息上传到平台
    public void lockLogNotify(String seqNum, String instructNo, String pid, String lockMac, LockResponesResult<LockRessponesCmdBean> result, LockBtExecuteCallBack lockBtExecuteCallBack) {
        //获取SDK注册时，注册信息  如 AppId参数
        SdkRegisgerBean sdkRegisger = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        //获取用户绑定时返回的SDK参数和用户身份信息
        UserBandSdkBean userBandSdk = UserBindKeyStore.getInstance().getUserBindSdk();
        //锁数据
        String data = result.getData() == null ? "" : result.getData().data;
        //这里发送到平台
        HttpApi.platformNotify(instructNo, userBandSdk.getHuid(), pid, sdkRegisger.getAppId(), lockMac, seqNum, data, new ResponesCallBack<HttpApiResult<LockLogNotifyBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<LockLogNotifyBean> result) {
                if (lockBtExecuteCallBack != null) {
                    if (result.getErrorCode() != 0) {
                        lockBtExecuteCallBack.result(seqNum, result.getErrorCode(), result.getMessage());
                    } else {
                        // On success the caller gets status 1, and the message carries the
                        // remaining log count as text, for example "12".
                        lockBtExecuteCallBack.result(seqNum, 1, result.getData().getRemainingLogQuantity() + "");
                    }
                }

            }
            @Override
            public void onRequestFailure(String errorMessage) {
                if (lockBtExecuteCallBack != null) {
                    // A failed request is reported as -1 and is never saved for a later upload.
                    lockBtExecuteCallBack.result(seqNum, -1, errorMessage);
                }
            }
        });
    }

    //协议平台数据上传
    private void protocolPlatformNotify(String seqNum, String instructNo, String pid, String lockMac, String resultData, boolean issave, LockBtExecuteCallBack lockBtExecuteCallBack) {
        //获取SDK注册时，注册信息  如 AppId参数
        SdkRegisgerBean sdkRegisger = SDKRegisterKeyStore.getInstance().getSdkRegisger();
        //获取用户绑定时返回的SDK参数和用户身份信息
        UserBandSdkBean userBandSdk = UserBindKeyStore.getInstance().getUserBindSdk();
        //这里发送到平台
        HttpApi.platformNotify(instructNo, userBandSdk.getHuid(), pid, sdkRegisger.getAppId(), lockMac, seqNum, resultData, new ResponesCallBack<HttpApiResult<ProtocolNotfiyRestulBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<ProtocolNotfiyRestulBean> result) {
                // The callback may be null, as in AppUploadLockResultPlatformNotfiy, so every
                // report is guarded.
                if (lockBtExecuteCallBack != null) {
                    if (result != null) {
                        String message = "";
                        // The card id, when the platform returns one, replaces the platform
                        // message; the platform error code is passed through unchanged, so callers
                        // treat 0 as success.
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getCardId())) {
                            message = result.getData().getCardId();
                        } else {
                            message = result.getMessage();
                        }
                        lockBtExecuteCallBack.result(seqNum, result.getErrorCode(), message);
                    } else {
                        lockBtExecuteCallBack.result(seqNum, -1, "请求失败");
                    }
                }

            }

            @Override
            public void onRequestFailure(String errorMessage) {
                //请求失败时保存结果，供之后重新上传
                if (issave) {
                    LockResultDataBean lockResultDataBean = new LockResultDataBean(seqNum, instructNo, pid, lockMac, resultData);
                    LockResponeseResultsStore.getInstance().saveLockCmdResult(lockResultDataBean);
                }
                if (lockBtExecuteCallBack != null) {
                    lockBtExecuteCallBack.result(seqNum, -1, errorMessage);
                }
            }
        });
    }

    //业务平台状态上传
    private void businessPlatformNotify(String instructNo, String seqNum, String protocolStatus, String protocolmessage, String pid, String huid, LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Sends the protocol status text and message to the business platform and passes its error
        // code and message straight back.
        HttpApi.businessPlatformNotify(instructNo, seqNum, protocolStatus, protocolmessage, pid, huid, new ResponesCallBack<HttpApiResult<Object>>() {
            @Override
            public void onResposeResult(HttpApiResult<Object> objectHttpApiResult) {
                lockBtExecuteCallBack.result(seqNum, objectHttpApiResult.getErrorCode(), objectHttpApiResult.getMessage());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request is reported as 20001 so that the chained callers treat it as a
                // business failure.
                lockBtExecuteCallBack.result(seqNum, 20001, errorMessage);
            }
        });
    }

    //初始化锁 上传20/21结果给业务平台
    private void initLockBusinessPlatformNotify(String instructNo, String seqNum, String protocolStatus, String protocolmessage, String pid, String huid, String key20, String key21, LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Sends the protocol result together with the key20 and key21 values to the business
        // platform. A failed request is reported as 20001.
        HttpApi.upload20KeyAnd21Key(instructNo, seqNum, protocolStatus, protocolmessage, pid, huid, key20, key21, new ResponesCallBack<HttpApiResult<Object>>() {
            @Override
            public void onResposeResult(HttpApiResult<Object> objectHttpApiResult) {
                lockBtExecuteCallBack.result(seqNum, objectHttpApiResult.getErrorCode(), objectHttpApiResult.getMessage());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockBtExecuteCallBack.result(seqNum, 20001, errorMessage);
            }
        });
    }

    //初始化锁 上传结果给协议平台
    private void initLockProtocolPlatformNotify(String huid, String appId, String seqNum, String instructNo, String pid, String lockMac, String resultData, LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Unlike protocolPlatformNotify, this takes huid and appId from the caller, never saves on
        // failure, and reports a failed request as 20001 rather than -1.
        HttpApi.platformNotify(instructNo, huid, pid, appId, lockMac, seqNum, resultData, new ResponesCallBack<HttpApiResult<Object>>() {
            @Override
            public void onResposeResult(HttpApiResult<Object> result) {
                lockBtExecuteCallBack.result(seqNum, result.getErrorCode(), result.getMessage());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                lockBtExecuteCallBack.result(seqNum, 20001, errorMessage);
            }
        });
    }

}
