/*
 * Runs door-lock operations by pairing a server request with a Bluetooth command, then returns the
 * lock's outcome to the caller. Most public methods first ask HereLinkManager whether the SDK is
 * bound to the lock's MAC. If it is not, they bind over Bluetooth, where code 1 counts as success,
 * and only then call the matching HttpApiPresenter method, where code 0 counts as success. The
 * server's instruction and sequence number go to execLockResultNotify, which sends the command to
 * the lock, reports the result back to the server and then answers the caller. A server code of
 * 304 sends the flow back through the bind step, and a few calls skip Bluetooth, skip the bind
 * check, forward by security level, or run a looping thread.
 */
package com.melvotro.reactnative.herelinkv2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvotro.network.utils.GsonHelper;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.AddFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ClearCardInLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.CustomRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteFingerprintHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteOneTimePasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.DeleteRegularPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetRandomPeriodicPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.InstructionLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyCardExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyFingerprintExprationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRandomNormalPasswordHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ModifyRegularPasswordExpirationDateHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.OpenLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.RegisterLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.SetDoorlockNetworkHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UploadLockLogsHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import java.util.HashMap;
import java.util.Map;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.http.bean.SdkRegisgerBean;

/**
 * Holds no fields apart from the singleton reference, so each operation keeps its inputs only in
 * the final parameters that its anonymous callbacks capture, and results arrive asynchronously
 * through those callbacks rather than as return values.
 */
public class HereLinkV2Presenter {

    /**
     * Private so that the only instance is the one getInstance creates.
     */
    private HereLinkV2Presenter(){

    }

    /**
     * Created lazily by getInstance and never reset, so every caller in the process gets the same
     * object.
     */
    private static HereLinkV2Presenter mInstance;
    /**
     * Double-checked creation of the shared instance, which callers and execLocksetparms use to
     * reach the public operations.
     */
    public static HereLinkV2Presenter getInstance() {
        // Fast path that skips locking once the instance exists.
        if (mInstance == null) {
            synchronized (HereLinkV2Presenter.class) {
                // Checked again inside the lock because two threads can both see null at the outer
                // check, and only the first one to enter may create the object.
                if (mInstance == null) {
                    mInstance = new HereLinkV2Presenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在线添加门锁
     *
     * @param AppId 业务系统标识
     * @param LockMac 锁蓝牙地址
     * @param Pid  业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param HUid 业务系统用户标识
     * @param LockName 锁名称
     * @param LockType 锁类型
     * @param LockVersion 锁版本号
     * @param LockModel 锁型号
     */
    public void addLock(String AppId,String LockMac,String Pid,String HUid,String LockName,String LockType,
                        String LockVersion,String LockModel,final IExecuteListener<RegisterLockHttpBean> iExecuteListener){
        // Registers the lock with the server only, with no Bluetooth step and no bind check, and
        // converts the server callback into the caller's IExecuteListener.
        HttpApiPresenter.getInstance().addLock(AppId,LockMac,Pid,HUid,LockName,LockType,LockVersion,LockModel,new LockApiExecuteCallBack<RegisterLockHttpBean>() {
            @Override
            public void result(int code, String message, RegisterLockHttpBean bean) {
                // Passes the code, message and bean through unchanged whatever the code is, so the
                // caller must test the code before using the bean.
                iExecuteListener.iResult(code,message,bean);
            }
        });
    }

    /**
     * 重置蓝牙锁
     * @param activity
     * @param HUid 业务系统用户标识
     * @param AppId 业务系统标识
     * @param LockMac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void execResetLock(final Activity activity, final String HUid, final String AppId, final String LockMac, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Asks the server for the reset instruction without checking the bind state first, unlike
        // most operations here, and a 304 from this request has no rebind branch.
        HttpApiPresenter.getInstance().resetLock(AppId, Pid, new LockApiExecuteCallBack<InstructionLockHttpBean>() {
            @Override
            public void result(int code, String message, InstructionLockHttpBean bean) {
                // Any nonzero server code, 304 included, ends the call here with an empty seqId,
                // because no Bluetooth command has been sent yet.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // The CMD_04 instruction text and sequence number both come from the server bean,
                // and no password is sent to the lock.
                execLockResultNotify(activity, LockMac, HereLinkEnumCmd.CMD_04, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 开门
     * @param context
     * @param LockMac 锁蓝牙地址
     * @param HUid 业务系统用户标识
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void openLock(Context context,String LockMac,String HUid,String AppId,String Pid,LockBtExecuteCallBack lockBtExecuteCallBack){
        // Reads the security level from the SDK registration bean, which must already exist
        // because it is used here without a null check.
        SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
        // TextUtils.equals accepts null, so a missing level compares unequal to both "3" and "4",
        // and any level other than those two goes to L2.
        if(TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"3") || TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"4")){
            // Levels "3" and "4" share the L3L4 presenter.
            L3L4HereLinkV2Presenter.getInstance().openLock(context,LockMac,HUid,AppId,Pid,lockBtExecuteCallBack);
        }else {
            L2HereLinkV2Presenter.getInstance().openLock(context,LockMac,HUid,AppId,Pid,lockBtExecuteCallBack);
        }
    }

    /**
     * 锁校时
     * @param context
     * @param LockMac 蓝牙地址
     * @param HUid 业务系统用户标识
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param lockBtExecuteCallBack
     */
    public void adjustLockTime(Context context,String LockMac,String HUid,String AppId,String Pid,LockBtExecuteCallBack lockBtExecuteCallBack){
        // Uses the same security-level dispatch as openLock.
        SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
        if(TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"3") || TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"4")){
            // The L3L4 presenter receives AppId, LockMac, Pid, HUid in that order.
            L3L4HereLinkV2Presenter.getInstance().adjustLockTime(context,AppId,LockMac,Pid,HUid,lockBtExecuteCallBack);
        }else {
            // The L2 presenter receives LockMac, HUid, AppId, Pid, a different order from the L3L4
            // call, so reordering parameters here must respect each target's signature.
            L2HereLinkV2Presenter.getInstance().adjustLockTime(context,LockMac,HUid,AppId,Pid,lockBtExecuteCallBack);
        }
    }

    /**
     * 空调操作密码
     * @param context
     * @param AppId 业务系统标识
     * @param LockMac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param HUid 业务系统用户标识
     * @param password 密码
     * @param startTime 起始时间在当前时间之后
     * @param stopTime 结束时间
     * @param ClientMobile 手机号码
     * @param LockName 锁的名称
     */
    public void airSettingPwd(Activity activity, final String AppId, final String LockMac, final String Pid, final String HUid, final String password,
                              final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The bind check uses the lock's MAC, and an unbound lock is bound over Bluetooth before
        // the server request goes out.
        if (!HereLinkManager.getInstance().isSdkBindLock(LockMac)) {
            bindAirSettingPwd(activity, AppId, LockMac, Pid, HUid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
        } else {
            execAirSettingPwd(activity, AppId, LockMac, Pid, HUid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
        }
    }

    /**
     * Binds the SDK to the lock over Bluetooth using the MAC and Pid, and on success starts the
     * server request.
     */
    private void bindAirSettingPwd(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String password,
                                   final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqid, int code, String message) {
                // For the Bluetooth bind only code 1 means success, and any other code goes to the
                // caller together with the seqId the bind produced.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqid, code, message);
                    return;
                }
                // A successful bind always leads into the request, and a 304 from that request
                // calls this bind again.
                execAirSettingPwd(activity, AppId, lockmac, Pid, HUid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Requests a custom password instruction from the server and then sends it to the lock as
     * CMD_3A.
     */
    private void execAirSettingPwd(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String password,
                                   final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Only AppId, Pid and the password details reach the server, while lockmac and HUid are
        // held in the callback for the Bluetooth step and the result report.
        HttpApiPresenter.getInstance().pwdSetCustomPassword(AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, new LockApiExecuteCallBack<CustomRegularPasswordHttpBean>() {
            @Override
            public void result(int code, String message, CustomRegularPasswordHttpBean bean) {
                // The server answers 304 for this lock, so the flow binds again, and a successful
                // bind repeats this same request with the same arguments.
                if (code == 304) {
                    bindAirSettingPwd(activity, AppId, lockmac, Pid, HUid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
                    return;
                }
                // Other server failures return an empty seqId because the lock was never
                // contacted.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Sends the instruction from getInstruction with an empty password, even though a
                // password was sent to the server.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_3A, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 门锁指定网络
     * @param activity
     * @param AppId 业务系统标识
     * @param lockmac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param HUid 业务系统用户标识
     * @param IP  IP或域名
     * @param Port  端口
     * @param WorkingMode 工作模式
     * @param HeartbeatRate 心跳频率
     */
    public void setDoorlockNetwork(Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String IP, final String Port, final String WorkingMode, final String HeartbeatRate, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Same bind-first routing as the other lock operations, keyed on lockmac.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindSetDoorlockNetwork(activity, AppId, lockmac, Pid, HUid, IP, Port, WorkingMode, HeartbeatRate, lockBtExecuteCallBack);
        } else {
            execSetDoorlockNetwork(activity, AppId, lockmac, Pid, HUid, IP, Port, WorkingMode, HeartbeatRate, lockBtExecuteCallBack);
        }
    }

    /**
     * Binds over Bluetooth and on code 1 continues with the network request.
     */
    private void bindSetDoorlockNetwork(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String IP, final String Port, final String WorkingMode, final String HeartbeatRate, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqid, int code, String message) {
                // A failed bind ends the operation here, and the caller sees the bind's own seqId
                // and code.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqid, code, message);
                    return;
                }
                execSetDoorlockNetwork(activity, AppId, lockmac, Pid, HUid, IP, Port, WorkingMode, HeartbeatRate, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Requests the network-setting instruction from the server and sends it to the lock as CMD_ED.
     */
    private void execSetDoorlockNetwork(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String IP, final String Port, final String WorkingMode, final String HeartbeatRate, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Unlike most requests in this class, this one also sends lockmac to the server, together
        // with IP, port, working mode and heartbeat rate.
        HttpApiPresenter.getInstance().setDoorlockNetwork(AppId, Pid, lockmac, IP, Port, WorkingMode, HeartbeatRate, new LockApiExecuteCallBack<SetDoorlockNetworkHttpBean>() {
            @Override
            public void result(int code, String message, SetDoorlockNetworkHttpBean bean) {
                // A 304 rebinds, and the rebind callback then reissues this request.
                if (code == 304) {
                    bindSetDoorlockNetwork(activity, AppId, lockmac, Pid, HUid, IP, Port, WorkingMode, HeartbeatRate, lockBtExecuteCallBack);
                    return;
                }
                // Any other nonzero code fails the call with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // This bean exposes the instruction through getInstructionContent rather than
                // getInstruction.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_ED, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }


    /**
     * 删除单次密码
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param password 密码
     */
    public void deleteOneTimePassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first when the SDK is not bound to this MAC, and otherwise goes straight to the
        // server request.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDeleteOneTimePassword(activity, HUid, lockmac, AppId, Pid, password, lockBtExecuteCallBack);
        } else {
            execDeleteOneTimePassword(activity, HUid, lockmac, AppId, Pid, password, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind step for deleting a one-time password, and a successful bind moves on to the delete
     * request.
     */
    private void bindLockAndDeleteOneTimePassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // Any bind code other than 1 is returned to the caller as is.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execDeleteOneTimePassword(activity, HUid, lockmac, AppId, Pid, password, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Asks the server to delete the one-time password and sends the resulting instruction to the
     * lock as CMD_41.
     */
    private void execDeleteOneTimePassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().deleteOneTimePassword(AppId, Pid, password, new LockApiExecuteCallBack<DeleteOneTimePasswordHttpBean>() {
            @Override
            public void result(int code, String message, DeleteOneTimePasswordHttpBean bean) {
                // A 304 goes back through the bind, and this path keeps no count of how many
                // rebinds happen.
                if (code == 304) {
                    bindLockAndDeleteOneTimePassword(activity, HUid, lockmac, AppId, Pid, password, lockBtExecuteCallBack);
                    return;
                }
                // The remaining failure codes stop the flow before Bluetooth is used.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_41 is also the command used for the random normal and random periodic
                // password deletes.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_41, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     *  增加普通密码
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param password 密码
     * @param startTime 起始时间在当前时间之后
     * @param stopTime 结束时间
     * @param ClientMobile 手机号码
     * @param LockName 锁的名称
     */
    public void customRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password,
                                      final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // An unbound lock is bound before the password is created, and a bound lock goes directly
        // to the server.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndCustomRegularPassword(activity, HUid, lockmac, AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
        } else {
            execCustomRegularPassword(activity, HUid, lockmac, AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
        }
    }

    /**
     * Binding stage of customRegularPassword, and on code 1 it hands over to the server request.
     */
    private void bindLockAndCustomRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password,
                                                  final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqid, int code, String message) {
                // The caller receives the failing bind result, seqId included.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqid, code, message);
                    return;
                }
                execCustomRegularPassword(activity, HUid, lockmac, AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Gets an add-password instruction from the server and delivers it to the lock as CMD_33.
     */
    private void execCustomRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String password,
                                           final String startTime, final String stopTime, final String ClientMobile, final String LockName, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The server receives password, start and stop time, mobile number and lock name, but not
        // the MAC.
        HttpApiPresenter.getInstance().customRegularPassword(AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, new LockApiExecuteCallBack<CustomRegularPasswordHttpBean>() {
            @Override
            public void result(int code, String message, CustomRegularPasswordHttpBean bean) {
                // A 304 reruns the bind step, which calls back into this method on success.
                if (code == 304) {
                    bindLockAndCustomRegularPassword(activity, HUid, lockmac, AppId, Pid, password, startTime, stopTime, ClientMobile, LockName, lockBtExecuteCallBack);
                    return;
                }
                // A nonzero code that is not 304 ends the call with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // This operation passes the real password to the Bluetooth step, whereas most
                // others pass an empty string.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_33, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), password, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 有效期修改
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param passwdIndex 上一步，增加普通密码返回的密码索引
     * @param startTime 起始时间在当前时间之后
     * @param stopTime 结束时间
     */
    public void modifyRegularPasswordExpirationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Routes on the bind state like the other lock commands.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndModifyRegularPasswordExpirationDate(activity, HUid, lockmac, AppId, Pid, passwdIndex, startTime, stopTime, lockBtExecuteCallBack);
        } else {
            execModifyRegularPasswordExpirationDate(activity, HUid, lockmac, AppId, Pid, passwdIndex, startTime, stopTime, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for changing a regular password's validity period.
     */
    private void bindLockAndModifyRegularPasswordExpirationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure stops here, and the caller gets the bind's seqId.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execModifyRegularPasswordExpirationDate(activity, HUid, lockmac, AppId, Pid, passwdIndex, startTime, stopTime, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the password index and new time window to the server, then the instruction to the lock
     * as CMD_35.
     */
    private void execModifyRegularPasswordExpirationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // passwdIndex is the index reported when the password was added, and the server request
        // carries no password text.
        HttpApiPresenter.getInstance().modifyRegularPasswordExpirationDate(AppId, Pid, passwdIndex, startTime, stopTime, new LockApiExecuteCallBack<ModifyRegularPasswordExpirationDateHttpBean>() {
            @Override
            public void result(int code, String message, ModifyRegularPasswordExpirationDateHttpBean bean) {
                // Code 304 rebinds, and the bind's success callback issues this request again.
                if (code == 304) {
                    bindLockAndModifyRegularPasswordExpirationDate(activity, HUid, lockmac, AppId, Pid, passwdIndex, startTime, stopTime, lockBtExecuteCallBack);
                    return;
                }
                // Other nonzero codes fail the call without any Bluetooth traffic.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_35 is shared with the fingerprint and IC-card validity changes.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_35, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 删除普通密码
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param passwdIndex 上一步，增加普通密码返回的密码索引
     */
    public void deleteRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Both branches pass true, so the first server request is allowed one rebind.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            // Passing true makes the bind's success path go on to the delete request.
            bindLockAndDeleteRegularPassword(activity, HUid, lockmac, AppId, Pid, passwdIndex, true, lockBtExecuteCallBack);
        } else {
            execDeleteRegularPassword(activity, HUid, lockmac, AppId, Pid, passwdIndex, true, lockBtExecuteCallBack);
        }
    }

    /**
     * isExec controls whether a successful bind goes on to the delete request, and every call
     * shown passes true.
     */
    private void bindLockAndDeleteRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final boolean isExec, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The bind's failure result goes straight to the caller.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                if (isExec) {
                    // The delete runs with isBindLock false after this bind, so the server request
                    // that follows cannot start another one.
                    execDeleteRegularPassword(activity, HUid, lockmac, AppId, Pid, passwdIndex, false, lockBtExecuteCallBack);
                }
            }
        });

    }

    /**
     * isBindLock allows a rebind on 304 only when true. For example, with a bound lock the request
     * runs with true, gets 304, binds, and retries with false, and a second 304 is then reported
     * as an error.
     */
    private void execDeleteRegularPassword(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String passwdIndex, final boolean isBindLock, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().deleteRegularPassword(AppId, Pid, passwdIndex, new LockApiExecuteCallBack<DeleteRegularPasswordHttpBean>() {
            @Override
            public void result(int code, String message, DeleteRegularPasswordHttpBean bean) {
                // With an unbound lock the flow starts at the bind and the first request already
                // runs with false, so a 304 from it goes straight to the caller.
                if (code == 304 && isBindLock) {
                    bindLockAndDeleteRegularPassword(activity, HUid, lockmac, AppId, Pid, passwdIndex, true, lockBtExecuteCallBack);
                    return;
                }
                // A 304 that is not allowed to rebind falls through to here and is reported like
                // any other failure code.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_34 is also the command used when a fingerprint is deleted.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_34, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 增加随机密码
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param startTime 起始时间在当前时间之后
     * @param stopTime 结束时间
     * @param ClientMobile 手机号码
     * @param LockName 锁的名称
     * @param signauth
     */
    public void getRandomNormalPassword(final String AppId, final String Pid, final String startTime, final String stopTime, final String ClientMobile, final String LockName, final String signauth, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Server-only creation of a random password with no bind check, whose result reaches the
        // caller as a JSON string.
        HttpApiPresenter.getInstance().getRandomNormalPassword(AppId, Pid, startTime, stopTime, ClientMobile, LockName, new LockApiExecuteCallBack<GetRandomNormalPasswordHttpBean>() {
            @Override
            public void result(int code, String message, final GetRandomNormalPasswordHttpBean bean) {
                // On server failure the payload is an empty string, not JSON.
                if (code != 0) {
                    lockApiExecuteCallBack.result(code, message, "");
                    return;
                }
                // The server's passwd field is passed through HereLinkAPI.showRandomPwd, and the
                // password that call returns is the one given to the caller.
                HereLinkAPI.showRandomPwd(bean.getPasswd(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int code, String message, String password) {
                        // Builds the JSON with the keys startTime, stopTime and password, where
                        // the times come from the server bean captured as final.
                        Map<String, Object> mapData = new HashMap<>();
                        mapData.put("startTime", bean.getStartTime());
                        mapData.put("stopTime", bean.getStopTime());
                        mapData.put("password", password);
                        // The code and message forwarded here are the ones from showRandomPwd, not
                        // from the server, and the JSON is sent whatever that code is.
                        lockApiExecuteCallBack.result(code, message, GsonHelper.createGsonString(mapData));
                    }
                });
            }
        });
    }

    /**
     * 修改随机密码
     * @param Hruid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param oldpwd 老密码
     * @param newPassword 新密码
     */
    public void modifyRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String oldpwd, final String newPassword, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then asks the server to replace oldpwd with newPassword.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndModifyRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, oldpwd, newPassword, lockBtExecuteCallBack);
        } else {
            execModifyRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, oldpwd, newPassword, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for changing a random password, and on code 1 it continues to the server request.
     */
    private void bindLockAndModifyRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String oldpwd, final String newPassword, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The failing bind result goes to the caller unchanged.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execModifyRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, oldpwd, newPassword, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Gets a change-password instruction from the server, sends it as CMD_42, and on success
     * returns the password index and type.
     */
    private void execModifyRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String oldpwd, final String newPassword, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().modifyRandomNormalPassword(AppId, Pid, oldpwd, newPassword, new LockApiExecuteCallBack<ModifyRandomNormalPasswordHttpBean>() {
            @Override
            public void result(int code, String message, final ModifyRandomNormalPasswordHttpBean bean) {
                // A 304 rebinds and, after a successful bind, repeats the request with the same
                // old and new passwords.
                if (code == 304) {
                    bindLockAndModifyRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, oldpwd, newPassword, lockBtExecuteCallBack);
                    return;
                }
                // Other failure codes end the call before Bluetooth is used.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // The new password goes to the Bluetooth step, and the result is wrapped before it
                // reaches the caller.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_42, bean.getInstruction(), Hruid, Pid, bean.getSeqNum(), newPassword, new LockBtExecuteCallBack() {
                    @Override
                    public void result(String seqid, int code, String message) {
                        // Lock success (code 1) replaces the message with JSON holding pwdIndex
                        // and type from the server bean, which is why the bean is final.
                        if (code == 1) {
                            Map<String, Object> mapData = new HashMap<>();
                            mapData.put("pwdIndex", bean.getPwdIndex());
                            mapData.put("type", bean.getType());
                            lockBtExecuteCallBack.result(seqid, code, GsonHelper.createGsonString(mapData));
                        } else {
                            // On lock failure the caller gets the lock's own message instead of
                            // the JSON.
                            lockBtExecuteCallBack.result(seqid, code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除随机密码
     * @param activity
     * @param Hruid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param password 密码
     */
    public void deleteRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Both branches pass true, which the exec side reads as permission for one rebind.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDeleteRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, password, true, lockBtExecuteCallBack);
        } else {
            execDeleteRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, password, true, lockBtExecuteCallBack);
        }
    }

    /**
     * isExec is ignored here, so a successful bind always continues to the delete request with
     * isBindLock false.
     */
    private void bindLockAndDeleteRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final boolean isExec, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure reaches the caller with the bind's seqId.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execDeleteRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, password, false, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the delete request to the server and, if it succeeds, sends CMD_41 to the lock.
     */
    private void execDeleteRandomNormalPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final boolean isBindLock, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().deleteRandomNormalPassword(AppId, Pid, password, new LockApiExecuteCallBack<DeleteRandomNormalPasswordHttpBean>() {
            @Override
            public void result(int code, String message, final DeleteRandomNormalPasswordHttpBean bean) {
                // At most one rebind per call: the retry passes false, so a second 304 is reported
                // as an error.
                if (code == 304 && isBindLock) {
                    bindLockAndDeleteRandomNormalPassword(activity, Hruid, lockmac, AppId, Pid, password, false, lockBtExecuteCallBack);
                    return;
                }
                // Covers server failures and a repeated 304 that may no longer rebind.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Uses getInstruction and an empty password, like the one-time password delete.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_41, bean.getInstruction(), Hruid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 增加周期密码
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param ClientMobile 手机号码
     * @param LockName 锁的名称
     * @param loopStrategy
     * @param startTime 起始时间在当前时间之后
     * @param stopTime 结束时间
     */
    public void getRandomPeriodicPassword(final String AppId, final String Pid, final String ClientMobile, final String LockName, final String loopStrategy, final String startTime, final String stopTime, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // Works like getRandomNormalPassword and also sends loopStrategy to the server, again with
        // no bind check.
        HttpApiPresenter.getInstance().getRandomPeriodicPassword(AppId, Pid, ClientMobile, LockName, loopStrategy, startTime, stopTime, new LockApiExecuteCallBack<GetRandomPeriodicPasswordHttpBean>() {
            @Override
            public void result(int code, String message, final GetRandomPeriodicPasswordHttpBean bean) {
                // A server failure returns an empty payload along with the server's code and
                // message.
                if (code != 0) {
                    lockApiExecuteCallBack.result(code, message, "");
                    return;
                }
                // The server's encoded password goes through showRandomPwd before it is shown to
                // the caller.
                HereLinkAPI.showRandomPwd(bean.getPasswd(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int code, String message, String password) {
                        // The JSON uses the same three keys as in getRandomNormalPassword, with
                        // the times taken from the server bean.
                        Map<String, Object> mapData = new HashMap<>();
                        mapData.put("startTime", bean.getStartTime());
                        mapData.put("stopTime", bean.getStopTime());
                        mapData.put("password", password);
                        // The JSON is forwarded with showRandomPwd's code and message, whatever
                        // that code is.
                        lockApiExecuteCallBack.result(code, message, GsonHelper.createGsonString(mapData));
                    }
                });
            }
        });
    }

    /**
     * 删除周期密码
     * @param activity
     * @param Hruid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param password 密码
     */
    public void deleteRandomPeriodicPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Both branches pass true, so the first request can trigger one rebind.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDeleteRandomPeriodicPassword(activity, Hruid, lockmac, AppId, Pid, password, true, lockBtExecuteCallBack);
        } else {
            execDeleteRandomPeriodicPassword(activity, Hruid, lockmac, AppId, Pid, password, true, lockBtExecuteCallBack);
        }
    }

    /**
     * When isExec is true, a successful bind continues to the delete request with isBindLock
     * false.
     */
    private void bindLockAndDeleteRandomPeriodicPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final boolean isExec, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind code other than 1 ends the operation.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                // With isExec false, a successful bind does not start another request.
                if (isExec) {
                    execDeleteRandomPeriodicPassword(activity, Hruid, lockmac, AppId, Pid, password, false, lockBtExecuteCallBack);
                }
            }
        });
    }

    /**
     * Asks the server to delete the periodic password and sends CMD_41 to the lock.
     */
    private void execDeleteRandomPeriodicPassword(final Activity activity, final String Hruid, final String lockmac, final String AppId, final String Pid, final String password, final boolean isBindLock, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().deleteRandomPeriodicPassword(AppId, Pid, password, new LockApiExecuteCallBack<DeleteRandomPeriodicPasswordHttpBean>() {
            @Override
            public void result(int code, String message, final DeleteRandomPeriodicPasswordHttpBean bean) {
                // isBindLock works as in execDeleteRegularPassword. When false, 304 is reported to
                // the caller as an error.
                if (code == 304 && isBindLock) {
                    // Passes true so that the bind goes on to the retry, and the retry itself runs
                    // with false.
                    bindLockAndDeleteRandomPeriodicPassword(activity, Hruid, lockmac, AppId, Pid, password, true, lockBtExecuteCallBack);
                    return;
                }
                // Also covers a second 304, which may not rebind.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // The same command as the other password deletes, with an empty password.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_41, bean.getInstruction(), Hruid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 增加临时密码
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void getTempPwd(String AppId, String Pid, LockApiExecuteCallBack<GetTempPwdHttpBean> lockApiExecuteCallBack){
        // Same security-level dispatch as openLock, with no Bluetooth or bind step at this layer.
        SdkRegisgerBean sdkRegisgerBean = HereLinkManager.getInstance().getsdkRegisgerBean();
        if(TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"3") || TextUtils.equals(sdkRegisgerBean.getSecurityLevel(),"4")){
            // The L3L4 presenter's result is returned unchanged to the caller.
            L3L4HereLinkV2Presenter.getInstance().getTempPwd(AppId,Pid,lockApiExecuteCallBack);
        }else {
            L2HereLinkV2Presenter.getInstance().getTempPwd(AppId,Pid,lockApiExecuteCallBack);
        }
    }


    /**
     * 初始化锁的连接指令，第一次要执行，没有特殊情况，后面不用执行
     * @param activity
     * @param LockMac 蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void execInitDoorLock(final Activity activity, final String LockMac, final String Pid, final String AppId, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Requests the initialisation instruction, passing Pid before AppId, which is the reverse
        // of most other HTTP calls here.
        HttpApiPresenter.getInstance().initDoorLock(Pid, AppId, new LockApiExecuteCallBack<InstructionLockHttpBean>() {
            @Override
            public void result(int code, String message, InstructionLockHttpBean bean) {
                // A nonzero server code ends the call with an empty seqId, and a 304 has no rebind
                // branch.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Sends CMD_01 directly through execInstructKeyCmd, so the lock's result is not
                // reported back to the server and the caller gets the Bluetooth callback as it
                // arrives.
                HereLinkAPI.execInstructKeyCmd(activity, LockMac, Pid, HereLinkEnumCmd.CMD_01, bean.getInstructionContent(), bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 增加指纹
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param name "名称"
     * @param startTime "开始时间"
     * @param stopTime "结束时间"
     * @param indexType "索引类型"
     */
    public void addFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String name, final String startTime, final String stopTime, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first when needed, then asks the server for the add-fingerprint instruction.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndAddFingerprint(activity, HUid, lockmac, AppId, Pid, name, startTime, stopTime, indexType, lockBtExecuteCallBack);
        } else {
            execAddFingerprint(activity, HUid, lockmac, AppId, Pid, name, startTime, stopTime, indexType, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for adding a fingerprint, and on code 1 it calls execAddFingerprint.
     */
    private void bindLockAndAddFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String name, final String startTime, final String stopTime, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A failed bind is reported to the caller and nothing else runs.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execAddFingerprint(activity, HUid, lockmac, AppId, Pid, name, startTime, stopTime, indexType, lockBtExecuteCallBack);
            }

        });
    }

    /**
     * Sends name, validity window and indexType to the server, then the instruction to the lock as
     * CMD_33.
     */
    private void execAddFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String name, final String startTime, final String stopTime, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().addFingerprint(AppId, Pid, name, startTime, stopTime, indexType, new LockApiExecuteCallBack<AddFingerprintHttpBean>() {
            @Override
            public void result(int code, String message, AddFingerprintHttpBean bean) {
                // A 304 rebinds and, on success, repeats this request.
                if (code == 304) {
                    bindLockAndAddFingerprint(activity, HUid, lockmac, AppId, Pid, name, startTime, stopTime, indexType, lockBtExecuteCallBack);
                    return;
                }
                // Other failures end the operation without Bluetooth traffic.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Shares CMD_33 with the regular password add, but sends an empty password.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_33, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 修改指纹有限期
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param index "索引"
     * @param startTime "开始时间"
     * @param stopTime "结束时间"
     */
    public void modifyFingerprintExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Routes on the bind state before the expiration change.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndModifyFingerprintExprationDate(activity, HUid, lockmac, AppId, Pid, index, startTime, stopTime, lockBtExecuteCallBack);
        } else {
            execModifyFingerprintExprationDate(activity, HUid, lockmac, AppId, Pid, index, startTime, stopTime, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for changing a fingerprint's validity, continuing only on code 1.
     */
    private void bindLockAndModifyFingerprintExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The caller receives the bind's seqId, code and message.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execModifyFingerprintExprationDate(activity, HUid, lockmac, AppId, Pid, index, startTime, stopTime, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the fingerprint index and new time window to the server, then CMD_35 to the lock.
     */
    private void execModifyFingerprintExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().modifyFingerprintExprationDate(AppId, Pid, index, startTime, stopTime, new LockApiExecuteCallBack<ModifyFingerprintExprationDateHttpBean>() {
            @Override
            public void result(int code, String message, ModifyFingerprintExprationDateHttpBean bean) {
                // A 304 sends the flow back through the bind and then repeats this request.
                if (code == 304) {
                    bindLockAndModifyFingerprintExprationDate(activity, HUid, lockmac, AppId, Pid, index, startTime, stopTime, lockBtExecuteCallBack);
                    return;
                }
                // Remaining failure codes return with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // The same command as the password and card validity changes.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_35, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 删除指纹
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param index 索引
     * @param indexType 索引类型
     */
    public void deleteFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then deletes the fingerprint by index and index type.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDeleteFingerprint(activity, HUid, lockmac, AppId, Pid, index, indexType, lockBtExecuteCallBack);
        } else {
            execDeleteFingerprint(activity, HUid, lockmac, AppId, Pid, index, indexType, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for deleting a fingerprint, and on code 1 it calls execDeleteFingerprint.
     */
    private void bindLockAndDeleteFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure reaches the caller unchanged.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execDeleteFingerprint(activity, HUid, lockmac, AppId, Pid, index, indexType, lockBtExecuteCallBack);
            }
        });
    }

    private void execDeleteFingerprint(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String index, final String indexType, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // index and indexType are passed to the server in that order.
        HttpApiPresenter.getInstance().deleteFingerprint(AppId, Pid, index, indexType, new LockApiExecuteCallBack<DeleteFingerprintHttpBean>() {
            @Override
            public void result(int code, String message, DeleteFingerprintHttpBean bean) {
                // A 304 rebinds, and the bind's callback repeats this delete request.
                if (code == 304) {
                    bindLockAndDeleteFingerprint(activity, HUid, lockmac, AppId, Pid, index, indexType, lockBtExecuteCallBack);
                    return;
                }
                // Other nonzero codes end the call before the lock is contacted.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Delivers the instruction as CMD_34, the same command used for deleting a regular
                // password.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_34, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 修改IC卡有限期
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param cardIndex 卡索引
     * @param startTime 开始时间
     * @param stopTime 结束时间
     */
    public void modifyCardExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Routes on the bind state before changing the card's validity.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndModifyCardExprationDate(activity, HUid, lockmac, AppId, Pid, cardIndex, startTime, stopTime, lockBtExecuteCallBack);
        } else {
            execModifyCardExprationDate(activity, HUid, lockmac, AppId, Pid, cardIndex, startTime, stopTime, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the IC-card validity change, continuing only on code 1.
     */
    private void bindLockAndModifyCardExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The bind's failure goes to the caller with its seqId.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execModifyCardExprationDate(activity, HUid, lockmac, AppId, Pid, cardIndex, startTime, stopTime, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the card index and new time window to the server, then CMD_35 to the lock.
     */
    private void execModifyCardExprationDate(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardIndex, final String startTime, final String stopTime, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().modifyCardExprationDate(AppId, Pid, cardIndex, startTime, stopTime, new LockApiExecuteCallBack<ModifyCardExprationDateHttpBean>() {
            @Override
            public void result(int code, String message, ModifyCardExprationDateHttpBean bean) {
                // A 304 rebinds and then repeats the request.
                if (code == 304) {
                    bindLockAndModifyCardExprationDate(activity, HUid, lockmac, AppId, Pid, cardIndex, startTime, stopTime, lockBtExecuteCallBack);
                    return;
                }
                // Other failures end the operation with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_35 here as well, built from getInstruction with an empty password.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_35, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 强制关门
     * @param activity
     * @param AppId 业务系统标识
     * @param HUid 业务系统用户标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param lockmac 锁蓝牙地址
     * @param Alarm 门开报警判断计数
     * @param Delay 等待开门延时
     * @param AutoCloseDelay  自动关门
     * @param IsSense 感应唤醒
     */
    public void sdkConfigForcedOpenDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final String Alarm, final String Delay, final String AutoCloseDelay, final String IsSense, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Routes on the bind state before applying the forced-close settings.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindSdkConfigForcedOpenDoorLock(activity, AppId, HUid, Pid, lockmac, Alarm, Delay, AutoCloseDelay, IsSense, lockBtExecuteCallBack);
        } else {
            execSdkConfigForcedOpenDoorLock(activity, AppId, HUid, Pid, lockmac, Alarm, Delay, AutoCloseDelay, IsSense, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the forced-close configuration, and on code 1 it continues to the server
     * request.
     */
    private void bindSdkConfigForcedOpenDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final String Alarm, final String Delay, final String AutoCloseDelay, final String IsSense, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A failed bind is returned to the caller.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execSdkConfigForcedOpenDoorLock(activity, AppId, HUid, Pid, lockmac, Alarm, Delay, AutoCloseDelay, IsSense, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the alarm count, delays and wake-by-sensing flag to the server, then the instruction
     * to the lock as CMD_EA.
     */
    private void execSdkConfigForcedOpenDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final String Alarm, final String Delay, final String AutoCloseDelay, final String IsSense, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The response arrives as an OpenLockHttpBean, the same bean type used by the other and
        // query configuration calls.
        HttpApiPresenter.getInstance().sdkConfigForcedOpenDoorLock(AppId, Pid, Alarm, Delay, AutoCloseDelay, IsSense, new LockApiExecuteCallBack<OpenLockHttpBean>() {
            @Override
            public void result(int code, String message, OpenLockHttpBean bean) {
                // A 304 rebinds, and the bind's callback repeats this request.
                if (code == 304) {
                    bindSdkConfigForcedOpenDoorLock(activity, AppId, HUid, Pid, lockmac, Alarm, Delay, AutoCloseDelay, IsSense, lockBtExecuteCallBack);
                    return;
                }
                // Remaining failure codes stop the flow before Bluetooth is used.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // This bean's instruction comes from getInstructionContent.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_EA, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }


    /**
     * 其他配置
     * @param activity
     * @param AppId 业务系统标识
     * @param HUid 业务系统用户标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param lockmac 锁蓝牙地址
     * @param Prompt 提示音量设置(0,3)(0为静音,1为大声,2为小声，3为其他)
     * @param KeyboardPrompt 按键音量设置(0,3)(0为静音,1为大声,2为小声)
     * @param UnlockFeedback 开锁反馈
     * @param ForcedReset 强制重置
     */
    public void sdkConfigOtherDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac,
                                       final String Prompt, final String KeyboardPrompt, final String UnlockFeedback, final String ForcedReset, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Routes on the bind state before applying the sound, feedback and reset settings.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindSdkConfigOtherDoorLock(activity, AppId, HUid, Pid, lockmac, Prompt, KeyboardPrompt, UnlockFeedback, ForcedReset, lockBtExecuteCallBack);
        } else {
            execSdkConfigOtherDoorLock(activity, AppId, HUid, Pid, lockmac, Prompt, KeyboardPrompt, UnlockFeedback, ForcedReset, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the other-settings call, continuing only on code 1.
     */
    private void bindSdkConfigOtherDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac,
                                            final String Prompt, final String KeyboardPrompt, final String UnlockFeedback, final String ForcedReset, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure goes straight to the caller.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execSdkConfigOtherDoorLock(activity, AppId, HUid, Pid, lockmac, Prompt, KeyboardPrompt, UnlockFeedback, ForcedReset, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends the prompt volume, key volume, unlock feedback and forced-reset values to the server,
     * then CMD_EB to the lock.
     */
    private void execSdkConfigOtherDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac,
                                            final String Prompt, final String KeyboardPrompt, final String UnlockFeedback, final String ForcedReset, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().sdkConfigOtherDoorLock(AppId, Pid, Prompt, KeyboardPrompt, UnlockFeedback, ForcedReset, new LockApiExecuteCallBack<OpenLockHttpBean>() {
            @Override
            public void result(int code, String message, OpenLockHttpBean bean) {
                // A 304 rebinds and then repeats this request.
                if (code == 304) {
                    bindSdkConfigOtherDoorLock(activity, AppId, HUid, Pid, lockmac, Prompt, KeyboardPrompt, UnlockFeedback, ForcedReset, lockBtExecuteCallBack);
                    return;
                }
                // Any other nonzero code fails the call with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_EB takes the instruction from getInstructionContent.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_EB, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 门禁查询
     * @param activity
     * @param AppId 业务系统标识
     * @param HUid 业务系统用户标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param lockmac 锁蓝牙地址
     */
    public void sdkConfigQueryDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The query also binds first when the SDK is not bound to this MAC.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindSdkConfigQueryDoorLock(activity, AppId, HUid, Pid, lockmac, lockBtExecuteCallBack);
        } else {
            execSdkConfigQueryDoorLock(activity, AppId, HUid, Pid, lockmac, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the configuration query, and on code 1 it calls execSdkConfigQueryDoorLock.
     */
    private void bindSdkConfigQueryDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The caller gets the failing bind result.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execSdkConfigQueryDoorLock(activity, AppId, HUid, Pid, lockmac, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends only AppId and Pid to the server, then CMD_EC to the lock, whose result reaches the
     * caller through execLockResultNotify.
     */
    private void execSdkConfigQueryDoorLock(final Activity activity, final String AppId, final String HUid, final String Pid, final String lockmac, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().sdkConfigQueryDoorLock(AppId, Pid, new LockApiExecuteCallBack<OpenLockHttpBean>() {
            @Override
            public void result(int code, String message, OpenLockHttpBean bean) {
                // A 304 rebinds, and the bind's callback repeats the query.
                if (code == 304) {
                    bindSdkConfigQueryDoorLock(activity, AppId, HUid, Pid, lockmac, lockBtExecuteCallBack);
                    return;
                }
                // Other failures end the query without Bluetooth traffic.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_EC, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }


    /**
     * 设备操作结果反馈
     * @param context
     * @param lockMac 蓝牙地址
     * @param hereLinkEnumCmd 命令
     * @param instructionContent 指令内容
     * @param HUid 业务系统用户标识
     * @param Pid 锁ID
     * @param seqId seqNum
     * @param password 密码
     */
    public void execLockResultNotify(Context context, final String lockMac, final HereLinkEnumCmd hereLinkEnumCmd, String instructionContent, final String HUid, final String Pid, final String seqId, final String password, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Shared final step of most operations: sends the server's instruction to the lock,
        // reports the lock's result to the server, and only then answers the caller.
        HereLinkAPI.execInstructKeyCmd(context, lockMac, Pid, hereLinkEnumCmd, instructionContent, seqId, password, new LockBtExecuteCallBack() {
            @Override
            public void result(final String seqId, final int code, final String msg) {
                // The lock's int code is sent to the server as a string with code + "", together
                // with the command from getCmd.
                HttpApiPresenter.getInstance().lockResultNotify(seqId, code + "", msg, HUid, Pid, hereLinkEnumCmd.getCmd(), new LockApiExecuteCallBack<Object>() {
                    @Override
                    public void result(int code2, String msg2, Object bean) {
                        // Runs once the server replies, ignores code2 and msg2, and always
                        // forwards the lock's own seqId, code and message.
                        lockBtExecuteCallBack.result(seqId, code, msg);
                    }
                });
            }
        });
    }


    /**
     * 删除门锁中的卡号（删除授权的卡号）
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 锁ID
     * @param cardId 卡号
     */
    public void clearCardInLock(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardId, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then asks the server to remove the given card number from the
        // lock.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndClearCardInLock(activity, HUid, lockmac, AppId, Pid, cardId, lockBtExecuteCallBack);
        } else {
            execClearCardInLock(activity, HUid, lockmac, AppId, Pid, cardId, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for clearing a card, continuing only on code 1.
     */
    private void bindLockAndClearCardInLock(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardId, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure goes to the caller with its seqId.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execClearCardInLock(activity, HUid, lockmac, AppId, Pid, cardId, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends cardId to the server and the resulting instruction to the lock as CMD_44.
     */
    private void execClearCardInLock(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final String cardId, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().clearCardInLock(AppId, Pid, cardId, new LockApiExecuteCallBack<ClearCardInLockHttpBean>() {
            @Override
            public void result(int code, String message, ClearCardInLockHttpBean bean) {
                // A 304 rebinds, and after the bind the same card deletion is requested again.
                if (code == 304) {
                    bindLockAndClearCardInLock(activity, HUid, lockmac, AppId, Pid, cardId, lockBtExecuteCallBack);
                    return;
                }
                // Other nonzero codes end the call before the lock is contacted.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_44 is used only here, with the instruction from getInstruction.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_44, bean.getInstruction(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 日志获取
     * @param activity
     * @param HUid 业务系统用户标识
     * @param lockmac 锁蓝牙地址
     * @param AppId 业务系统标识
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void doorLockUploadLogs(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // An unbound lock is bound with isPull true so that the log pull starts after the bind,
        // and a bound lock starts the pull right away.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, true, lockBtExecuteCallBack);
        } else {
            GetAlldoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, lockBtExecuteCallBack);
        }
    }

    /**
     * isPull true starts the log pull after the bind; false repeats one round's request of a pull
     * that is already running.
     */
    private void bindLockAndDoorLockUploadLogs(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final boolean isPull, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A failed bind is reported to the callback given here, which during a pull is the
                // worker thread's callback, so the pull ends.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                // The true branch starts a whole new pull thread, while the false branch issues
                // just one more round.
                if (isPull) {
                    GetAlldoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, lockBtExecuteCallBack);
                } else {
                    execDoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, lockBtExecuteCallBack);
                }
            }
        });
    }

    /**
     * Pulls logs in rounds on a new thread: each round sends one request and then waits until its
     * callback wakes the thread, and the rounds continue until the callback clears run.
     */
    private void GetAlldoorLockUploadLogs(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        new Thread() {
            // A private monitor for this thread only, used to pair one wait with one notify per
            // round.
            private final Object threadSynchronized = new Object();
            // Cleared from inside the callback to stop the loop, and checked again after every
            // round.
            boolean run = true;

            public void run() {
                while (run) {
                    // The lock is held from sending the request until wait() releases it, so a
                    // notify from another thread can only go through once this thread is waiting.
                    synchronized (threadSynchronized) {
                        try {
                            // Each round uses an inner callback that turns the lock's reply into
                            // the codes the caller sees and decides whether the loop goes on.
                            execDoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, new LockBtExecuteCallBack() {
                                @Override
                                public void result(String seqId, int code, String message) {
                                    // A failure from the bind, server or lock is forwarded
                                    // unchanged and stops the pull.
                                    if (code != 1) {
                                        lockBtExecuteCallBack.result(seqId, code, message);
                                        run = false;
                                    } else {
                                        // On lock success, a message of "0" finishes the pull and
                                        // reports code 625 with a completion text. For example,
                                        // replies "5" and then "0" give the caller 400 with "5"
                                        // and then 625.
                                        if (TextUtils.equals(message, "0")) {
                                            lockBtExecuteCallBack.result(seqId, 625, "日志获取完成");
                                            run = false;
                                        } else {
                                            // Any other successful message goes to the caller
                                            // under code 400, and run stays true, so another round
                                            // follows.
                                            lockBtExecuteCallBack.result(seqId, 400, message);
                                        }
                                    }
                                    // Every branch wakes the waiting thread, so it can check run
                                    // and either stop or send the next round.
                                    notifys();
                                }
                            });
                            // Releases the monitor and blocks until notifys runs in this round's
                            // callback.
                            threadSynchronized.wait();
                        } catch (Exception e) {
                            // An interruption or other exception here is only printed, and the
                            // loop goes on while run is still true.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Takes the same monitor as the loop, as notify() requires, so it cannot run until the
            // waiting thread has released the lock in wait().
            private void notifys() {
                synchronized (threadSynchronized) {
                    threadSynchronized.notify();
                }
            }
        }.start();
    }

    /**
     * One round of the log pull: asks the server for a log-upload instruction and sends it to the
     * lock as CMD_75.
     */
    private void execDoorLockUploadLogs(final Activity activity, final String HUid, final String lockmac, final String AppId, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().doorLockUploadLogs(AppId, Pid, new LockApiExecuteCallBack<UploadLockLogsHttpBean>() {
            @Override
            public void result(int code, String message, UploadLockLogsHttpBean bean) {
                // 304 goes back through bind. On success, bind repeats this round's request, which
                // reports to the callback given here; the pull's thread waits on as before.
                if (code == 304) {
                    bindLockAndDoorLockUploadLogs(activity, HUid, lockmac, AppId, Pid, false, lockBtExecuteCallBack);
                    return;
                }
                // Failures other than 304 reach the round's callback, which stops the pull.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // The lock's reply reaches the round's callback through execLockResultNotify, so
                // its message is what decides whether the pull ends.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_75, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 固件升级
     * @param activity
     * @param lockmac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void frimWareUpgrade(final Activity activity, final String lockmac, final String Pid, final SdkExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then hands the upgrade to the SDK, with no server request in this
        // class.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDoorLockfrimWareUpgrade(activity, lockmac, Pid, lockBtExecuteCallBack);
        } else {
            execFrimWareUpgrade(activity, lockmac, Pid, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the firmware upgrade, and on code 1 it starts the upgrade.
     */
    private void bindLockAndDoorLockfrimWareUpgrade(final Activity activity, final String lockmac, final String Pid, final SdkExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                if (code != 1) {
                    // SdkExecuteCallBack takes only a code and message, so the bind's seqId is
                    // dropped on failure.
                    lockBtExecuteCallBack.result(code, message);
                    return;
                }
                execFrimWareUpgrade(activity, lockmac, Pid, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * The whole upgrade runs inside HereLinkAPI, which reports progress and the result through the
     * SdkExecuteCallBack.
     */
    private void execFrimWareUpgrade(final Activity activity, final String lockmac, final String Pid, final SdkExecuteCallBack sdkExecuteCallBack) {
        // HereLinkAPI takes Pid before lockmac, the reverse of this method's parameters.
        HereLinkAPI.frimWareUpgrade(activity, Pid, lockmac, sdkExecuteCallBack);
    }


    /**
     * 检查固件版本
     * @param activity
     * @param lockmac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     */
    public void checkFrimWareVersion(final Activity activity, final String lockmac, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then reads the firmware version over Bluetooth without a server
        // request.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLockAndDoorLockCheckFrimWareVersion(activity, lockmac, Pid, lockBtExecuteCallBack);
        } else {
            execCheckFrimWareVersion(activity, lockmac, Pid, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the version check, continuing only on code 1.
     */
    private void bindLockAndDoorLockCheckFrimWareVersion(final Activity activity, final String lockmac, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // Unlike the upgrade path, this callback keeps the bind's seqId on failure.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execCheckFrimWareVersion(activity, lockmac, Pid, lockBtExecuteCallBack);
            }
        });
    }

    private void execCheckFrimWareVersion(final Activity activity, final String lockmac, final String Pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Pid again comes before lockmac, and the result goes straight to the caller.
        HereLinkAPI.frimWareVersion(activity, Pid, lockmac, lockBtExecuteCallBack);
    }


    /**
     * 设置WiFi网关
     * @param activity
     * @param AppId 业务系统标识
     * @param lockmac 锁蓝牙地址
     * @param Pid 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param HUid "HruId指定为空就行"
     * @param Key "Key分配SDK之后就不会改变了"
     * @param Ssid "SSID"
     * @param Pwd "Password"
     */
    public void setLockWiFi(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String Key, final String Ssid, final String Pwd, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Binds first if needed, then asks the server for the Wi-Fi instruction.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindSetLockWiFi(activity, AppId, lockmac, Pid, HUid, Key, Ssid, Pwd, lockBtExecuteCallBack);
        } else {
            execSetLockWiFi(activity, AppId, lockmac, Pid, HUid, Key, Ssid, Pwd, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the Wi-Fi setting, continuing only on code 1.
     */
    private void bindSetLockWiFi(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String key, final String Ssid, final String Pwd, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, Pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // A bind failure is returned to the caller.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execSetLockWiFi(activity, AppId, lockmac, Pid, HUid, key, Ssid, Pwd, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Sends Key, SSID and password to the server, then the instruction to the lock as CMD_EF, and
     * HUid is used only in the result report.
     */
    private void execSetLockWiFi(final Activity activity, final String AppId, final String lockmac, final String Pid, final String HUid, final String Key, final String Ssid, final String Pwd, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().setLockWiFi(AppId, Pid, Key, Ssid, Pwd, new LockApiExecuteCallBack<InstructionLockHttpBean>() {
            @Override
            public void result(int code, String message, InstructionLockHttpBean bean) {
                // A 304 rebinds and then repeats the Wi-Fi request.
                if (code == 304) {
                    bindSetLockWiFi(activity, AppId, lockmac, Pid, HUid, Key, Ssid, Pwd, lockBtExecuteCallBack);
                    return;
                }
                // Other nonzero codes end the call with an empty seqId.
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // CMD_EF is also the command that locksetparms sends when it is not given CMD_EE.
                execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_EF, bean.getInstructionContent(), HUid, Pid, bean.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }


    /**
     * 统一设置接口
     * @param activity
     * @param appId 业务系统标识
     * @param lockmac 锁蓝牙地址
     * @param lockId 业务系统自定义码(该字段的值也为锁ID，例如门牌号)
     * @param HUid 业务系统用户标识
     * @param hereLinkEnumCmd 0xEE/0xEF类型
     * @param parmName 参数名称
     * @param parmvaue 参数值
     */
    public void locksetparms(final Activity activity, final String appId, final String lockmac, final String lockId, final String HUid, final HereLinkEnumCmd hereLinkEnumCmd, final String parmName, final String parmvaue, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // lockId takes the role that Pid has elsewhere, and the bind check still uses lockmac.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindLocksetparms(activity, appId, lockmac, lockId, HUid, hereLinkEnumCmd, parmName, parmvaue, lockBtExecuteCallBack);
        } else {
            execLocksetparms(activity, appId, lockmac, lockId, HUid, hereLinkEnumCmd, parmName, parmvaue, lockBtExecuteCallBack);
        }
    }

    /**
     * Bind stage for the generic setting call, binding with lockId and continuing only on code 1.
     */
    private void bindLocksetparms(final Activity activity, final String appId, final String lockmac, final String lockId, final String HUid, final HereLinkEnumCmd hereLinkEnumCmd, final String parmName, final String parmvaue, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, lockId, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqId, int code, String message) {
                // The failing bind result goes to the caller.
                if (code != 1) {
                    lockBtExecuteCallBack.result(seqId, code, message);
                    return;
                }
                execLocksetparms(activity, appId, lockmac, lockId, HUid, hereLinkEnumCmd, parmName, parmvaue, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Picks the server endpoint by command: CMD_EE uses lock0xee, and every other value, CMD_EF
     * included, uses lock0xef, so an unexpected command still reaches the 0xEF endpoint.
     */
    private void execLocksetparms(final Activity activity, final String appId, final String lockmac, final String lockId, final String HUid, final HereLinkEnumCmd hereLinkEnumCmd, final String parmName, final String parmvaue, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        if (hereLinkEnumCmd == HereLinkEnumCmd.CMD_EE) {
            HttpApiPresenter.getInstance().lock0xee(appId, lockId, parmName, parmvaue, new LockApiExecuteCallBack<InstructionLockHttpBean>() {
                @Override
                public void result(int code, String message, InstructionLockHttpBean bean) {
                    // This path has no 304 branch, so a 304 here is reported like any other
                    // failure.
                    if (code != 0) {
                        lockBtExecuteCallBack.result("", code, message);
                        return;
                    }
                    // Goes through getInstance, which returns this same singleton, and sends the
                    // chosen command with getInstructionContent and an empty password.
                    HereLinkV2Presenter.getInstance().execLockResultNotify(activity, lockmac, hereLinkEnumCmd, bean.getInstructionContent(), HUid, lockId, bean.getSeqNum(), "", new LockBtExecuteCallBack() {
                        @Override
                        public void result(String seqId, int code, String message) {
                            // This wrapper only forwards the result, so the caller sees exactly
                            // what execLockResultNotify reports.
                            lockBtExecuteCallBack.result(seqId, code, message);
                        }
                    });
                }
            });
        } else {
            // Sends the same parameter name and value to the 0xEF endpoint.
            HttpApiPresenter.getInstance().lock0xef(appId, lockId, parmName, parmvaue, new LockApiExecuteCallBack<InstructionLockHttpBean>() {
                @Override
                public void result(int code, String message, InstructionLockHttpBean bean) {
                    // As in the CMD_EE branch, every nonzero code, 304 included, ends the call
                    // here.
                    if (code != 0) {
                        lockBtExecuteCallBack.result("", code, message);
                        return;
                    }
                    // Passes the given command through rather than a fixed constant, so the lock
                    // receives whatever was passed in.
                    HereLinkV2Presenter.getInstance().execLockResultNotify(activity, lockmac, hereLinkEnumCmd, bean.getInstructionContent(), HUid, lockId, bean.getSeqNum(), "", new LockBtExecuteCallBack() {
                        @Override
                        public void result(String seqId, int code, String message) {
                            lockBtExecuteCallBack.result(seqId, code, message);
                        }
                    });
                }
            });
        }
    }


}
