/*
 * Bridges app-side door lock requests to HttpApi's network calls and hands each reply back through
 * the caller's LockApiExecuteCallBack. Each public method passes its arguments to the matching
 * HttpApi method in the same order. It wraps the caller's callback in an anonymous
 * RequestCallBack: a parsed reply's error code, message and data are passed on unchanged, and a
 * failed request is reported as code 200 with the failure text and null data. configGateway is the
 * exception: it receives a code and a raw JSON string through SdkExecuteCallBack and parses the
 * string itself with GsonUtil. The presenter keeps no per-call state beyond its lazily created
 * singleton, so within this class its methods can be called in any order.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melvotro.network.HttpApiResult;
import com.melvotro.network.RequestCallBack;
import com.melvotro.reactnative.herelinkv2.httpapi.HttpApi;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AddFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ClearCardInLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.CustomRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteOneTimePasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GateWayBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.InstructionLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyCardExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyFingerprintExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRegularPasswordExpirationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.OpenLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ReadCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.SetDoorlockNetworkHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UnbindCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UploadLockLogsHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UserLockCardBindBean;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.utils.GsonUtil;

/**
 * Holds no field besides the singleton reference, so each method's effect depends only on its
 * arguments and on HttpApi. Each call builds a fresh anonymous callback that captures only the
 * caller's callback.
 */
public class HttpApiPresenter {
    /**
     * Assigned only inside getInstance and never cleared, so the first instance created stays in
     * use for the rest of the process.
     */
    private static HttpApiPresenter mInstance;

    /**
     * Private, so getInstance is the only way to obtain a presenter.
     */
    private HttpApiPresenter() {
    }

    public static HttpApiPresenter getInstance() {
        // This first check takes no lock, so every call after the instance exists returns at once
        // without synchronizing.
        if (mInstance == null) {
            // Locks on the class object, so only one thread at a time can run the creation step
            // below.
            synchronized (HttpApiPresenter.class) {
                // Checked again under the lock. A thread that waited while another thread created
                // the instance finds it non-null here and does not build a second one.
                if (mInstance == null) {
                    mInstance = new HttpApiPresenter();
                }
            }
        }
        // Returns the shared presenter, so any two calls to getInstance yield the same object and
        // callers need not pass it around.
        return mInstance;
    }

    /**
     * 配置网关
     */
    public void configGateway(Context context, String ssid,
                              String pwd, String uploadUrl, final LockApiExecuteCallBack<GateWayBean> lockApiExecuteCallBack) {
        // Unlike every other method here, this call also passes a Context. It reports through
        // SdkExecuteCallBack, which delivers an int code and a String instead of an already parsed
        // HttpApiResult.
        HttpApi.configGateWay(context, ssid, pwd, uploadUrl, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                // Code 1 is the only value treated as success, and on that path msg must hold the
                // JSON body to parse. For example, code 1 leads to parsing and data delivery,
                // while code 0 or any other value skips parsing entirely.
                if (code == 1) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // HttpApiResult<GateWayBean> available at runtime, which Gson needs to build
                    // the inner data as GateWayBean. The returned Object is then cast without a
                    // type check.
                    HttpApiResult<GateWayBean> result = (HttpApiResult<GateWayBean>) GsonUtil.changeGsonToType(msg, new TypeToken<HttpApiResult<GateWayBean>>() {
                    }.getType());
                    // The error code and message inside the parsed body are not forwarded. On this
                    // path the caller always sees code 1 and a fixed success text, together with
                    // the parsed gateway data.
                    lockApiExecuteCallBack.result(1, "成功", result.getData());
                } else {
                    // Any other code is passed on as received, with msg left unparsed and data
                    // null. The caller therefore sees the SDK's own code here, not the 200 used by
                    // the other methods' failure paths.
                    lockApiExecuteCallBack.result(code, msg, null);
                }
            }
        });
    }

    /**
     * 0xee指令
     */
    public void lock0xee(String appId, String pid, String key,
                         String value, final LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // The four strings are forwarded unchanged, and the HTTP reply is adapted into the
        // caller's callback. Every other method in this class repeats this same wrapper.
        HttpApi.lock0xee(appId, pid, key, value, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {

            // Runs when HttpApi has obtained a parsed reply. The presenter does not inspect the
            // error code, so replies that report an error reach the caller through the same result
            // call as successes.
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> result) {
                // The reply's three fields are forwarded one to one: errorCode becomes the code,
                // message the text and data the typed payload.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A request that produced no usable reply is reported with the fixed code 200, the
                // failure text and null data. For example, a failure message "timeout" reaches the
                // caller as result(200, "timeout", null).
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 0xef指令
     */
    public void lock0xef(String appId, String pid, String key,
                         String value, final LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // This is the same flow as lock0xee against a different HttpApi call, taking appId,
        // pid, key and value in that order.
        HttpApi.lock0xef(appId, pid, key, value, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {

            // Replies are handled exactly as in lock0xee. Both calls deliver
            // InstructionLockHttpBean, so one caller-side handler can serve either of them.
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> result) {
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // The failure path never carries data, so a handler shared with lock0xee must
                // check the third argument for null before using it.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 设置WIFI
     */
    public void setLockWiFi(String appId, String pid, String key, String ssid, String password, final LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // key and ssid are passed on by position among five String arguments. Swapping any
        // two of them would still compile and send the values under the wrong fields.
        HttpApi.setLockWiFi(appId, pid, key, ssid, password, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {

            // Wi-Fi setup reports its outcome with InstructionLockHttpBean, the same reply type as
            // lock0xee, lock0xef, resetLock and initDoorLock.
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> result) {
                // The server's error code is passed through untouched, so the caller alone decides
                // whether the Wi-Fi settings were accepted.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request reports 200 and null data here, the same as a failed request in
                // any other method except configGateway.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 查询是否支持HMS
     */
    public void hmsSupport(String phoneType, String rom, String wallet, String cpu, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Only a description of the phone is sent (phoneType, rom, wallet and cpu), with no lock
        // identifiers, and the reply data is a plain String rather than a bean.
        HttpApi.hmsSupport(phoneType, rom, wallet, cpu, new RequestCallBack<HttpApiResult<String>>() {

            @Override
            public void onResposeResult(HttpApiResult<String> result) {
                // The String payload reaches the caller without further parsing, so any structure
                // it holds must be decoded by the caller.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request gives code 200 and null, so a caller cannot read a support
                // answer from the failure path.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 设置自定义密码
     */
    public void pwdSetCustomPassword(String appId, String lockId, String passwd,
                                     String startTime, String stopTime, String clientMobile, String name,
                                     final LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        // clientMobile and name follow stopTime in the HttpApi call. All seven arguments are
        // Strings, so only their position keeps them apart.
        HttpApi.pwdSetCustomPassword(appId, lockId, passwd, startTime, stopTime, clientMobile, name,
                new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {

                    // This reply type, CustomRegularPasswordHttpBean, is shared with
                    // customRegularPassword, so one handler can accept the result of either call.
                    @Override
                    public void onResposeResult(HttpApiResult<CustomRegularPasswordHttpBean> result) {
                        // Code, message and data are forwarded without change, so whether the
                        // custom password was stored is read from the code the server sent.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure is reported the same way as in every sibling method: code 200,
                        // the failure text and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 设置门锁网络
     */
    public void setDoorlockNetwork(String appId, String lockId, String lockMac,
                                   String ip, String portNumber, String workingMode, String heartBeatInterval,
                                   final LockApiExecuteCallBack<SetDoorlockNetworkHttpBean> lockApiExecuteCallBack) {
        // The lock's identifiers, its MAC and the four network settings are forwarded as given.
        HttpApi.setDoorlockNetwork(appId, lockId, lockMac,
                ip, portNumber, workingMode, heartBeatInterval,
                new RequestCallBack<HttpApiResult<SetDoorlockNetworkHttpBean>>() {

                    // Every network setting is a String in this method, so the port, working mode
                    // and heartbeat interval go to HttpApi unchecked and unconverted.
                    @Override
                    public void onResposeResult(HttpApiResult<SetDoorlockNetworkHttpBean> result) {
                        // The reply arrives as SetDoorlockNetworkHttpBean, a type used by this
                        // method alone.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields code 200 and null data, as everywhere here.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 校准门锁时间
     */
    public void adjustLockTime(String appId,String lockId,final LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack){
        // Only appId and lockId are sent. The reply is typed as OpenLockHttpBean, the bean also
        // shared by openLock and the three sdkConfig calls.
        HttpApi.adjustLockTime(appId, lockId,new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {

            // Time calibration shares OpenLockHttpBean as its reply type, so a handler written for
            // openLock can also receive this result.
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> result) {
                // The reply fields are forwarded unchanged, with no check of the error code.
                lockApiExecuteCallBack.result(result.getErrorCode(),result.getMessage(),result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request gives 200, the failure text and null data.
                lockApiExecuteCallBack.result(200,errorMessage,null);
            }
        });
    }


    /**
     * 添加门锁
     */
    public void addLock(String lockMac, String lockName, String lockAddr,
                        String type, String lockBrandNo, String model, String hardVersion,
                        String firmVersion, final LockApiExecuteCallBack<RegisterLockHttpBean> lockApiExecuteCallBack) {
        // The eight lock fields are forwarded in the order HttpApi.addLock takes them.
        HttpApi.addLock(lockMac, lockName, lockAddr, type, lockBrandNo,
                model, hardVersion, firmVersion, new RequestCallBack<HttpApiResult<RegisterLockHttpBean>>() {
                    // Unlike most methods here, addLock sends neither appId nor lockId; the lock
                    // is described by its mac and its descriptive fields, and the reply is
                    // RegisterLockHttpBean.
                    @Override
                    public void onResposeResult(HttpApiResult<RegisterLockHttpBean> result) {
                        // Whatever the registration reply carries is passed on, so a caller that
                        // needs the data from registration must read it from this third argument.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed registration request reaches the caller as code 200 with null
                        // data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 重置门锁
     */
    public void resetLock(String appId, String lockId, final LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // Like adjustLockTime, this call is keyed by appId and lockId alone, with no mac
        // address or token.
        HttpApi.resetLock(appId, lockId, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {

            // Reset reports through InstructionLockHttpBean, the same reply type as the lock0xee
            // and lock0xef calls.
            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> result) {
                // The server's code is not interpreted here; the caller must decide from it
                // whether the reset took place.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // Failure uses the shared code 200 and null data.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 开门（只使用appId和lockId）
     */
    public void openLock(String lockMac, String huid, String appId, String lockId, final LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // lockMac and huid are taken but never sent. The request carries only appId and lockId,
        // as the method's own comment states.
        HttpApi.openLock(appId, lockId, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {

            // The open-door reply uses OpenLockHttpBean, which adjustLockTime and the three
            // sdkConfig methods also use.
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> result) {
                // The code, message and data are forwarded as the reply holds them.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A request failure is reported as 200 with null data, never through the result of
                // a server reply.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    //**************************************************** 密码部分 ********************************************************************//

    /**
     * 删除一次性密码
     */
    public void deleteOneTimePassword(String appId, String lockId, String passwd,
                                      final LockApiExecuteCallBack<DeleteOneTimePasswordHttpBean> lockApiExecuteCallBack) {
        // Only the lock's identifiers and the password are sent, with no times.
        HttpApi.deleteOneTimePassword(appId, lockId, passwd,
                new RequestCallBack<HttpApiResult<DeleteOneTimePasswordHttpBean>>() {
                    // The one-time password deletion returns its own bean type,
                    // DeleteOneTimePasswordHttpBean.
                    @Override
                    public void onResposeResult(HttpApiResult<DeleteOneTimePasswordHttpBean> result) {
                        // The reply is passed on without change.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields code 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });

    }

    /**
     * 自定义普通密码
     */
    public void customRegularPassword(String appId, String lockId, String passwd, String startTime, String stopTime, String clientMobile,
                                      String name, final LockApiExecuteCallBack<CustomRegularPasswordHttpBean> lockApiExecuteCallBack) {
        // The argument list is the same as pwdSetCustomPassword's; only the HttpApi call differs.
        HttpApi.customRegularPassword(appId, lockId, passwd, startTime, stopTime, clientMobile,
                name, new RequestCallBack<HttpApiResult<CustomRegularPasswordHttpBean>>() {
                    // The reply uses CustomRegularPasswordHttpBean, the same type as
                    // pwdSetCustomPassword's.
                    @Override
                    public void onResposeResult(HttpApiResult<CustomRegularPasswordHttpBean> result) {
                        // As in its twin method, the server's code alone tells the caller whether
                        // the password was set.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request reports 200 and null.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 修改普通密码过期时间
     */
    public void modifyRegularPasswordExpirationDate(String appId, String lockId, String pwdIndex, String startTime, String stopTime,
                                                    final LockApiExecuteCallBack<ModifyRegularPasswordExpirationDateHttpBean> lockApiExecuteCallBack) {
        // pwdIndex and the new times are forwarded with the lock identifiers, and the reply type
        // belongs to this call alone.
        HttpApi.modifyRegularPasswordExpirationDate(appId, lockId, pwdIndex, startTime, stopTime,
                new RequestCallBack<HttpApiResult<ModifyRegularPasswordExpirationDateHttpBean>>() {
                    // The reply is typed ModifyRegularPasswordExpirationDateHttpBean and is
                    // forwarded without change.
                    @Override
                    public void onResposeResult(HttpApiResult<ModifyRegularPasswordExpirationDateHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure gives code 200 with null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 删除普通密码
     */
    public void deleteRegularPassword(String appId, String lockId, String pwdIndex,
                                      final LockApiExecuteCallBack<DeleteRegularPasswordHttpBean> lockApiExecuteCallBack) {
        // The password delete calls take only appId, lockId and the password or its index.
        HttpApi.deleteRegularPassword(appId, lockId, pwdIndex, new RequestCallBack<HttpApiResult<DeleteRegularPasswordHttpBean>>() {
            // Here the regular password is addressed by pwdIndex, whereas the random and one-time
            // delete calls send the password value itself.
            @Override
            public void onResposeResult(HttpApiResult<DeleteRegularPasswordHttpBean> result) {
                // The reply fields reach the caller unchanged.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request gives 200 and null.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 获取随机普通密码
     */
    public void getRandomNormalPassword(String appId, String lockId, String startTime, String stopTime, String clientMobile, String name,
                                        final LockApiExecuteCallBack<GetRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        // name is forwarded after clientMobile, as in pwdSetCustomPassword.
        HttpApi.getRandomNormalPassword(appId, lockId, startTime, stopTime, clientMobile, name,
                new RequestCallBack<HttpApiResult<GetRandomNormalPasswordHttpBean>>() {
                    // No password is sent by this call. The caller supplies only the validity
                    // window and contact details, and the reply is typed
                    // GetRandomNormalPasswordHttpBean.
                    @Override
                    public void onResposeResult(HttpApiResult<GetRandomNormalPasswordHttpBean> result) {
                        // Code, message and payload are forwarded as received, so any password in
                        // the reply is read from the third argument.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request returns 200 and null data, so no password value is
                        // available on this path.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 修改随机普通密码
     */
    public void modifyRandomNormalPassword(String appId, String lockId, String oldPasswd, String newPasswd,
                                           final LockApiExecuteCallBack<ModifyRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        // The old and the new password are sent, and no times, unlike the other modify calls.
        HttpApi.modifyRandomNormalPassword(appId, lockId, oldPasswd, newPasswd,
                new RequestCallBack<HttpApiResult<ModifyRandomNormalPasswordHttpBean>>() {
                    // The reply uses ModifyRandomNormalPasswordHttpBean, a type used only by this
                    // call.
                    @Override
                    public void onResposeResult(HttpApiResult<ModifyRandomNormalPasswordHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 删除随机普通密码
     */
    public void deleteRandomNormalPassword(String appId, String lockId, String passwd,
                                           final LockApiExecuteCallBack<DeleteRandomNormalPasswordHttpBean> lockApiExecuteCallBack) {
        // The password value itself is sent, as in deleteOneTimePassword and
        // deleteRandomPeriodicPassword, rather than an index as in deleteRegularPassword.
        HttpApi.deleteRandomNormalPassword(appId, lockId, passwd,
                new RequestCallBack<HttpApiResult<DeleteRandomNormalPasswordHttpBean>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<DeleteRandomNormalPasswordHttpBean> result) {
                        // The reply is forwarded unchanged as DeleteRandomNormalPasswordHttpBean.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request gives 200 and null.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     *  获取随机周期密码
     */
    public void getRandomPeriodicPassword(String appId, String lockId, String clientMobile, String name, String loopStrategy, String startTime,
                                          String stopTime, final LockApiExecuteCallBack<GetRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        // loopStrategy sits between name and startTime. All are Strings, so their order is kept
        // only by position.
        HttpApi.getRandomPeriodicPassword(appId, lockId, clientMobile, name, loopStrategy,
                startTime, stopTime, new RequestCallBack<HttpApiResult<GetRandomPeriodicPasswordHttpBean>>() {
                    // The reply is typed GetRandomPeriodicPasswordHttpBean and is passed on
                    // without inspection.
                    @Override
                    public void onResposeResult(HttpApiResult<GetRandomPeriodicPasswordHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields 200 and null data, so no password is available on this
                        // path either.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 删除随机周期密码
     */
    public void deleteRandomPeriodicPassword(String appId, String lockId, String passwd,
                                             final LockApiExecuteCallBack<DeleteRandomPeriodicPasswordHttpBean> lockApiExecuteCallBack) {
        // Only the lock's identifiers and the password are sent, as in the other delete calls.
        HttpApi.deleteRandomPeriodicPassword(appId, lockId, passwd, new RequestCallBack<HttpApiResult<DeleteRandomPeriodicPasswordHttpBean>>() {
            // The reply is typed DeleteRandomPeriodicPasswordHttpBean and reaches the caller
            // unchanged.
            @Override
            public void onResposeResult(HttpApiResult<DeleteRandomPeriodicPasswordHttpBean> result) {
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request gives 200 and null.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 读取卡编号
     */
    public void starIotUserLockCardRead(String appId, String lockId,
                                        final LockApiExecuteCallBack<ReadCardHttpBean> lockApiExecuteCallBack) {
        // Reading a card needs only appId and lockId.
        HttpApi.starIotUserLockCardRead(appId, lockId,
                new RequestCallBack<HttpApiResult<ReadCardHttpBean>>() {

                    // The card number read from the lock comes back in ReadCardHttpBean, forwarded
                    // as received.
                    @Override
                    public void onResposeResult(HttpApiResult<ReadCardHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // On failure no card data is delivered, only code 200 and the failure
                        // text.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });


    }

    /**
     * 绑定卡号
     */
    public void starIotUserLockCardBind(String appId, String lockId, String name,
                                        String cardId, String startTime, String stopTime, String type,
                                        final LockApiExecuteCallBack<UserLockCardBindBean> lockApiExecuteCallBack) {
        // The card's name, id, validity window and type follow the two identifiers.
        HttpApi.starIotUserLockCardBind(appId, lockId, name, cardId, startTime, stopTime, type,
                new RequestCallBack<HttpApiResult<UserLockCardBindBean>>() {

                    // Binding replies with UserLockCardBindBean. The cardId sent here is the value
                    // that starIotUserLockCardRead's reply can supply, though this method does not
                    // fetch it itself.
                    @Override
                    public void onResposeResult(HttpApiResult<UserLockCardBindBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed bind request reports 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });


    }


    /**
     * 解绑卡号
     */
    public void starIotUserLockCardRemove(String appId, String lockId, String cardIndex,
                                          final LockApiExecuteCallBack<UnbindCardHttpBean> lockApiExecuteCallBack) {
        // Unbinding takes the delete-style argument list of appId, lockId and cardIndex.
        HttpApi.starIotUserLockCardRemove(appId, lockId, cardIndex, new RequestCallBack<HttpApiResult<UnbindCardHttpBean>>() {

            // Unbinding addresses the card by cardIndex, whereas clearCardInLock sends a cardId,
            // and the reply is UnbindCardHttpBean.
            @Override
            public void onResposeResult(HttpApiResult<UnbindCardHttpBean> result) {
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // Failure gives code 200 and null data.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });

    }

    /**
     * 获取临时密码
     */
    public void getTempPwd(String appId, String lockId, final LockApiExecuteCallBack<GetTempPwdHttpBean> lockApiExecuteCallBack) {
        // Only the lock's two identifiers are sent, as in starIotUserLockCardRead, and the reply
        // is GetTempPwdHttpBean.
        HttpApi.getTempPwd(appId, lockId, new RequestCallBack<HttpApiResult<GetTempPwdHttpBean>>() {

            @Override
            public void onResposeResult(HttpApiResult<GetTempPwdHttpBean> result) {
                // The temporary password reply is forwarded without change, so the caller reads
                // any password from the data argument.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request yields 200 and null, with no password.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    //**************************************************** 密码部分 ********************************************************************//

    /**
     * 初始化门锁
     */
    public void initDoorLock(String lockId, String appId,
                             final LockApiExecuteCallBack<InstructionLockHttpBean> lockApiExecuteCallBack) {
        // The parameters come in the order lockId then appId, the reverse of most methods here,
        // and are passed to HttpApi.initDoorLock in that same order. Callers must follow this
        // signature rather than the usual appId-first pattern.
        HttpApi.initDoorLock(lockId, appId, new RequestCallBack<HttpApiResult<InstructionLockHttpBean>>() {

            @Override
            public void onResposeResult(HttpApiResult<InstructionLockHttpBean> result) {
                // The reply is InstructionLockHttpBean, shared with resetLock and the instruction
                // calls.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // Failure reports 200 and null data.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });

    }

    /**
     * 添加指纹
     */
    public void addFingerprint(String appId, String lockId, String name,
                               String startTime, String stopTime, String indexType,
                               final LockApiExecuteCallBack<AddFingerprintHttpBean> lockApiExecuteCallBack) {
        // The fingerprint's name, validity window and indexType follow the two identifiers.
        HttpApi.addFingerprint(appId, lockId, name, startTime, stopTime, indexType,
                new RequestCallBack<HttpApiResult<AddFingerprintHttpBean>>() {

                    // Adding a fingerprint replies with AddFingerprintHttpBean, forwarded
                    // unchanged.
                    @Override
                    public void onResposeResult(HttpApiResult<AddFingerprintHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request gives code 200 and null.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });


    }

    /**
     * 修改指纹过期时间
     */
    public void modifyFingerprintExprationDate(String appId, String lockId, String index, String startTime,
                                               String stopTime, final LockApiExecuteCallBack<ModifyFingerprintExprationDateHttpBean> lockApiExecuteCallBack) {
        // This is shaped like the other expiration-date calls: identifiers, index, startTime
        // and stopTime.
        HttpApi.modifyFingerprintExprationDate(appId, lockId, index, startTime, stopTime,
                new RequestCallBack<HttpApiResult<ModifyFingerprintExprationDateHttpBean>>() {
                    // The reply is typed ModifyFingerprintExprationDateHttpBean and passed through
                    // as received.
                    @Override
                    public void onResposeResult(HttpApiResult<ModifyFingerprintExprationDateHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 删除指纹
     */
    public void deleteFingerprint(String appId, String lockId, String index,
                                  String indexType, final LockApiExecuteCallBack<DeleteFingerprintHttpBean> lockApiExecuteCallBack) {
        // The fingerprint is addressed by index plus indexType.
        HttpApi.deleteFingerprint(appId, lockId, index, indexType,
                new RequestCallBack<HttpApiResult<DeleteFingerprintHttpBean>>() {

                    // The deletion reply, DeleteFingerprintHttpBean, reaches the caller unchanged.
                    @Override
                    public void onResposeResult(HttpApiResult<DeleteFingerprintHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request gives 200 and null.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });


    }

    /**
     * 修改卡过期时间
     */
    public void modifyCardExprationDate(String appId, String lockId, String cardIndex,
                                        String startTime, String stopTime,
                                        final LockApiExecuteCallBack<ModifyCardExprationDateHttpBean> lockApiExecuteCallBack) {
        // cardIndex addresses the card in the same place that pwdIndex and index take in the other
        // expiration-date calls, followed by startTime and stopTime.
        HttpApi.modifyCardExprationDate(appId, lockId, cardIndex, startTime, stopTime,
                new RequestCallBack<HttpApiResult<ModifyCardExprationDateHttpBean>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<ModifyCardExprationDateHttpBean> result) {
                        // The reply is forwarded as ModifyCardExprationDateHttpBean.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure reports 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });

    }

    /**
     * 门锁操作结果通知
     */
    public void lockResultNotify(String seqNum, String excuteStatus, String errorReason, String huid,
                                 String pid, String instructionNum, final LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        // This notification is keyed by seqNum, huid, pid and instructionNum rather than appId and
        // lockId, and it carries the execution status and error reason as Strings.
        HttpApi.lockResultNotify(seqNum, excuteStatus, errorReason,
                huid, pid, instructionNum, new RequestCallBack<HttpApiResult<Object>>() {
                    @Override
                    public void onResposeResult(HttpApiResult<Object> result) {
                        // The data is typed Object, so the caller receives it with no declared
                        // shape and must inspect or cast it before use.
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());

                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed notification request reports 200 and null, so the caller cannot
                        // tell from the data whether the server recorded the result.
                        lockApiExecuteCallBack.result(200, errorMessage, null);
                    }
                });
    }

    /**
     * 清除锁内卡
     */
    public void clearCardInLock(String appId, String lockId, String cardId,
                                final LockApiExecuteCallBack<ClearCardInLockHttpBean> lockApiExecuteCallBack) {

        // cardId is sent with the two identifiers.
        HttpApi.clearCardInLock(appId, lockId, cardId, new RequestCallBack<HttpApiResult<ClearCardInLockHttpBean>>() {

            // Clearing addresses the card by cardId, and the reply is ClearCardInLockHttpBean.
            @Override
            public void onResposeResult(HttpApiResult<ClearCardInLockHttpBean> result) {
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // Failure gives code 200 and null data.
                lockApiExecuteCallBack.result(200, errorMessage, null);
            }
        });
    }

    /**
     * 上传门锁日志
     */
    public void doorLockUploadLogs(String appId, String pid, final LockApiExecuteCallBack<UploadLockLogsHttpBean> lockApiExecuteCallBack) {
        // The log upload is keyed by appId and pid, not lockId, and its reply is
        // UploadLockLogsHttpBean.
        HttpApi.doorLockUploadLogs(appId, pid, new RequestCallBack<HttpApiResult<UploadLockLogsHttpBean>>() {

            @Override
            public void onResposeResult(HttpApiResult<UploadLockLogsHttpBean> result) {
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed upload request reports 200 and null.
                lockApiExecuteCallBack.result(200, errorMessage, null);

            }
        });

    }

    /**
     * 强制开门配置接口
     */
    public void sdkConfigForcedOpenDoorLock(String appId, String pid, String advanceCount,
                                            String advanceDay, String cycle, String cycleCount,
                                            final LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // The argument list has the same shape as sdkConfigOtherDoorLock's: appId, pid and four
        // settings.
        HttpApi.sdkConfigForcedOpenDoorLock(appId, pid, advanceCount, advanceDay, cycle, cycleCount,
                new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {

                    // The forced-open settings reply with OpenLockHttpBean, the same type as the
                    // other two sdkConfig calls.
                    @Override
                    public void onResposeResult(HttpApiResult<OpenLockHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // Failure yields 200 and null data.
                        lockApiExecuteCallBack.result(200, errorMessage, null);

                    }
                });

    }


    /**
     * 其他门锁配置接口
     */
    public void sdkConfigOtherDoorLock(String appId, String pid, String promptVolume,
                                       String buttonVolume, String unlockVolume, String forcedReset,
                                       final LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // This takes appId, pid and four settings like sdkConfigForcedOpenDoorLock and returns
        // the same OpenLockHttpBean.
        HttpApi.sdkConfigOtherDoorLock(appId, pid, promptVolume, buttonVolume, unlockVolume, forcedReset,
                new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
                    // The volume and reset settings are Strings, forwarded without conversion, and
                    // the reply is forwarded as OpenLockHttpBean.
                    @Override
                    public void onResposeResult(HttpApiResult<OpenLockHttpBean> result) {
                        lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onRequestFailure(String errorMessage) {
                        // A failed request gives code 200 and null.
                        lockApiExecuteCallBack.result(200, errorMessage, null);

                    }
                });

    }


    /**
     * 查询门锁配置接口
     */
    public void sdkConfigQueryDoorLock(String appId, String pid,
                                       final LockApiExecuteCallBack<OpenLockHttpBean> lockApiExecuteCallBack) {
        // The query sends only appId and pid, with no settings, and reads the result back through
        // the same OpenLockHttpBean as the two setter calls.
        HttpApi.sdkConfigQueryDoorLock(appId, pid, new RequestCallBack<HttpApiResult<OpenLockHttpBean>>() {
            @Override
            public void onResposeResult(HttpApiResult<OpenLockHttpBean> result) {
                // The reply is forwarded unchanged, so any configuration values it holds are read
                // from the data argument.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // Failure reports 200 and null data, so no configuration is available on this
                // path.
                lockApiExecuteCallBack.result(200, errorMessage, null);

            }
        });

    }






    /**
     * 注册初始化门锁
     */
    public void businessManageRegisterInitLock(String roomId, String mobile, String lockId,
                                        String lockRemark, final LockApiExecuteCallBack<String> lockApiExecuteCallBack){
        // The lock is registered against a roomId and mobile number, with no appId, and the reply
        // data is a plain String.
        HttpApi.businessManageRegisterInitLock(roomId, mobile, lockId, lockRemark, new RequestCallBack<HttpApiResult<String>>() {
            @Override
            public void onResposeResult(HttpApiResult<String> result) {
                // The String payload is forwarded without parsing.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                // A failed request gives code 200 and null, the same as in the other
                // RequestCallBack methods.
                lockApiExecuteCallBack.result(200, errorMessage, null);

            }
        });
    }

}
