/*
 * Static entry points that turn app requests into lock operations over Bluetooth, optionally after
 * a server call. Several methods first run HereLinkBTUtils.BTPermissions and pass any nonzero code
 * straight to the caller. Server-backed methods fetch an instruction and seqNum through
 * HttpApiPresenter, then hand them to execInstructKeyCmd. execInstructKeyCmd and obtainLockDetail
 * wrap each command in a LockCmdTaskUtilsCallBack with a timeout and queue a bean in
 * LockInstructManager under the upper-cased MAC. Known MACs, scan results and binding state are
 * shared through the HereLinkManager singleton.
 */
package link.here.btprotocol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import link.here.btprotocol.core.l1l2.HereLinkInstructCmdL1L2;
import link.here.btprotocol.core.lockinstruct.LockInstructManager;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.lockinstruct.bean.UserInstructKeyLockBean;
import link.here.btprotocol.core.utils.AESUtils;
import link.here.btprotocol.core.utils.BtPackageUtil;
import link.here.btprotocol.core.utils.LockCmdTaskUtilsCallBack;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.core.utils.frimware.FirmwareUpgradePersenter;
import link.here.btprotocol.http.bean.DynamicPasswordBean;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.bean.UserLockCPUSetSecret;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.utils.HereLinkBTUtils;
import link.here.btprotocol.utils.store.SDKDataUtilStore;

public final class HereLinkAPI {


    /**
     * 添加 蓝牙设备mac
     * @param lockMac
     * @param pid
     */
    public static void addConnectDevices(@NonNull String lockMac, String pid) {
        // An empty or null MAC returns at once, and there is no callback to report it.
        if (TextUtils.isEmpty(lockMac)) {
            return;
        }
        // The MAC is upper-cased before the list check, map lookup and connect, so "aa:bb" and
        // "AA:BB" are handled as the same device.
        lockMac = lockMac.toUpperCase();
        // The MAC is stored persistently only when caching is on and a pid is given; with an empty
        // pid it is still added to the in-memory list below.
        if (HereLinkManager.getInstance().isCacheLockMac() && !TextUtils.isEmpty(pid)) {
            SDKDataUtilStore.AddMacAddress(lockMac, pid);
        }
        // The duplicate check keeps each MAC once, and a new MAC goes in at index 0, so the most
        // recently added lock comes first.
        if (!HereLinkManager.getInstance().getUserLockMac().contains(lockMac)) {
            HereLinkManager.getInstance().getUserLockMac().add(0, lockMac);
        }

        // A lock already present in the scan results is connected directly; otherwise auto-connect
        // is switched on and scanning is restarted.
        if (HereLinkManager.getInstance().getScanLockMacMaps().containsKey(lockMac)) {
            HereLinkManager.getInstance().connect(lockMac);

        } else {
            HereLinkManager.getInstance().setAutoConncet(true);
            HereLinkManager.getInstance().resStartScan();
        }

    }

    /**
     * @param lockMac
     * @param lockBtExecuteCallBack
     */
    public static void userInBusinessBindLock(final Context activity, final String lockMac, final String pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // The flow is a permission check, then a server request for a bind instruction, then that
        // instruction run as CMD_31 with the server's seqNum and an empty password; any failure
        // before the lock is reached is reported with an empty seqNum.
        HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if(code!=0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                HttpApiPresenter.getInstance().requestUserInBusinessBindLock(pid, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                    @Override
                    public void result(int code, String message, UserBtInstructKeyBean data) {
                        if(code == 0) {
                            execInstructKeyCmd(activity, lockMac.toUpperCase(), pid, HereLinkEnumCmd.CMD_31, data.getInstructionContent(), data.getSeqNum(), "", lockBtExecuteCallBack);
                        } else {
                            lockBtExecuteCallBack.result("", code, message);
                        }
                    }
                });
            }
        });
    }


    /**
     * @param lockMac
     * @param cmdEnum
     * @param instrcutKey
     * @param seqNum  以 seqNum 作为连接蓝牙后回调数据
     * @param lockBtExecuteCallBack
     */
    public static void execInstructKeyCmd(final Context activity, final String lockMac, final String pid, final HereLinkEnumCmd cmdEnum, final String instrcutKey, final String seqNum, final String password,
                                          final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if(code!=0) {
                    lockBtExecuteCallBack.result("", code, message);
                    return;
                }
                // Every argument except the password must be non-empty; otherwise the caller gets
                // e_304, carrying whatever seqNum was passed.
                if(TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(pid)
                        || cmdEnum == null || TextUtils.isEmpty(instrcutKey)
                        || TextUtils.isEmpty(seqNum)) {
                    if (lockBtExecuteCallBack != null) {
                        lockBtExecuteCallBack.result(seqNum, LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage());
                    }
                    return;
                }
                // The second timing argument defaults to 10, is raised to 35 for CMD_43, CMD_44,
                // CMD_33 and CMD_34, and to 20 for CMD_01; for example CMD_33 gives 35 and CMD_08
                // keeps 10.
                int time = 10;
                switch (cmdEnum){
                    case CMD_43:
                    case CMD_44:
                    case CMD_33:
                    case CMD_34:
                        time = 35;
                        break;
                    case CMD_01:
                        time = 20;
                        break;
                }

                // A new task is built for each call and started by execLockCmdTask; doTimeOut and
                // doInBackground are its hooks, and currCmdThread and currObserverThread belong to
                // it.
                new LockCmdTaskUtilsCallBack(lockMac.toUpperCase(), pid, (short) 15, (short) time) {
                    @Override
                    protected void doTimeOut(int code, String error) {
                        if (lockBtExecuteCallBack != null) {
                            lockBtExecuteCallBack.result(seqNum, code, error);
                        }
                        // On timeout the caller hears the timeout code first; then this MAC's
                        // current order is dropped from LockInstructManager and both task threads
                        // are interrupted.
                        LockInstructManager.getInstance().removeCurrExecOrder(lockMac.toUpperCase());
                        currCmdThread.interrupt();
                        currObserverThread.interrupt();
                    }

                    @Override
                    protected void doInBackground() {
                        // The wrapper interrupts the task's observer thread before passing the
                        // lock's seqNum, code and message on unchanged.
                        LockBtExecuteCallBack replyCallBack = new LockBtExecuteCallBack() {
                            @Override
                            public void result(String seqNum, int code, String err) {
                                currObserverThread.interrupt();
                                if (lockBtExecuteCallBack != null) {
                                    lockBtExecuteCallBack.result(seqNum, code, err);
                                }
                            }
                        };
                        // CMD_71, the l1/l2 command, goes to the open-command queue without a
                        // password; every other command goes to the general queue with the
                        // password.
                        if(TextUtils.equals(cmdEnum.getCmd(),HereLinkEnumCmd.CMD_71.getCmd())){
                            LockInstructManager.getInstance().putOpenCmds(new UserInstructKeyLockBean(pid, lockMac.toUpperCase(), cmdEnum, seqNum, instrcutKey, replyCallBack));
                        }else{
                            LockInstructManager.getInstance().putgeneralCmds(new UserInstructKeyLockBean(pid, lockMac.toUpperCase(), cmdEnum, seqNum, instrcutKey, password, replyCallBack));

                        }
                    }
                }.execLockCmdTask();
            }
        });
    }


    /**
     * SDK 未绑定该锁时先绑定再执行 l1l2 指令；已绑定时直接执行，返回 304 则重新绑定后执行
     * @param lockMac
     * @param cmdEnum
     * @param lockBtExecuteCallBack
     */
    public static void execOnLineInstructKeyCmd(final Context activity, final String lockMac, final String pid, final HereLinkEnumCmd cmdEnum, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        if(!HereLinkManager.getInstance().isSdkBindLock(lockMac)){
            HereLinkInstructCmdL1L2.execBindLockAndL1L2InstructCmd(activity, lockMac, pid, cmdEnum, lockBtExecuteCallBack);
        }else{
            HereLinkInstructCmdL1L2.execL1L2InstructKeyCmd(activity, lockMac, pid, cmdEnum, new LockBtExecuteCallBack() {
                @Override
                public void result(String seqNum, int code, String message) {
                    // Only a literal 304 leads to binding and running again, and that path is
                    // taken once, with the caller's own callback; every other code, success or
                    // failure, is forwarded as is.
                    if(code == 304){
                        HereLinkInstructCmdL1L2.execBindLockAndL1L2InstructCmd(activity,lockMac, pid, cmdEnum, lockBtExecuteCallBack);
                    }else{
                        lockBtExecuteCallBack.result(seqNum,code, message);
                    }
                }
            });
        }
    }


    /**
     * 获取锁详情
     * @param lockMac
     * @param lockApiExecuteCallBack
     */
    public static void obtainLockDetail(final Context context, final String lockMac,  final LockApiExecuteCallBack<LockDetailBean> lockApiExecuteCallBack) {
        HereLinkBTUtils.BTPermissions(context, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String message) {
                if(code!=0) {
                    lockApiExecuteCallBack.result(code, message, null);
                    return;
                }
                // An empty MAC yields e_304 with null data; nothing is queued.
                if (TextUtils.isEmpty(lockMac)) {
                    if (lockApiExecuteCallBack != null) {
                        lockApiExecuteCallBack.result(LockResultStatus.status.e_304.getCode(), LockResultStatus.status.e_304.getMessage(), null);
                    }
                    return;
                }

                // The task carries an empty pid and uses 10 as its second timing argument, the
                // same default that execInstructKeyCmd uses.
                new LockCmdTaskUtilsCallBack(lockMac.toUpperCase(), "", (short) 15, (short) 10) {
                    @Override
                    protected void doTimeOut(int code, String error) {
                        if (lockApiExecuteCallBack != null) {
                            lockApiExecuteCallBack.result(code, error, null);
                        }
                        // On timeout this MAC's pending general command is taken out of the queue.
                        LockInstructManager.getInstance().takeGeneralCmd(lockMac.toUpperCase());
                        currCmdThread.interrupt();
                        currObserverThread.interrupt();
                    }

                    @Override
                    protected void doInBackground() {
                        LockBtExecuteCallBack replyCallBack = new LockBtExecuteCallBack() {
                            @Override
                            public void result(String seqNum, int code, String message) {
                                currObserverThread.interrupt();
                                if (lockApiExecuteCallBack != null) {
                                    // Code 1 means the message holds the encrypted lock detail,
                                    // which AESUtils decrypts and delivers to the callback itself;
                                    // any other code is forwarded with null data.
                                    if (code == 1) {
                                        AESUtils.aesDecryptLockDetail(message, lockApiExecuteCallBack);
                                    } else {
                                        lockApiExecuteCallBack.result(code, message, null);
                                    }
                                }
                            }
                        };

                        // The instruction for the detail request is built locally, not taken from
                        // the server, and it carries no seqNum.
                        String instructKey = BtPackageUtil.createObtainLockDetailData();
                        // The command is queued as CMD_76 in the general queue, with an empty pid
                        // and seqNum.
                        LockInstructManager.getInstance().putgeneralCmds(new InstructKeyBean("", lockMac.toUpperCase(), HereLinkEnumCmd.CMD_76, "", instructKey, replyCallBack));
                    }
                }.execLockCmdTask();
            }
        });

    }



    /**
     * 获取 l1l2指令 随机密码
     * @param pid
     * @param startTime
     * @param endTime
     * @param type
     * @param loopStrategy
     * @param loopEndPoint
     * @param lockApiExecuteCallBack
     */
    public static void getL1L2DynamicPassword(String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {
        // A nonzero server code is forwarded with an empty string; on success the server's encoded
        // password goes through showRandomPwd.
        HttpApiPresenter.getInstance().requestProtocolPaformDynamicPassword(pid, startTime, endTime, type, loopStrategy, loopEndPoint, new LockApiExecuteCallBack<DynamicPasswordBean>() {
            @Override
            public void result(int code, String message, DynamicPasswordBean data) {
                if(code != 0) {
                    lockApiExecuteCallBack.result(code, message, "");
                }else {
                    showRandomPwd(data.getPassword(), lockApiExecuteCallBack);
                }
            }
        });
    }

    /**
     * @param encode
     * @param lockApiExecuteCallBack
     */
    public static void showRandomPwd(String encode, LockApiExecuteCallBack<String> lockApiExecuteCallBack){
        // An empty encoded value returns code 100 without calling decryption; otherwise AESUtils
        // decrypts it and reports to the same callback.
        if(TextUtils.isEmpty(encode)){
            lockApiExecuteCallBack.result(100, "参数错误", "");
            return;
        }
        AESUtils.aesDecryptRandomPwd(encode, lockApiExecuteCallBack);
    }


    /**
     * 固件升级指令
     * @param activity
     * @param pid
     * @param lockmac
     * @param sdkExecuteCallBack
     */
    public static void frimWareUpgrade(Context activity, String pid, String lockmac, final SdkExecuteCallBack sdkExecuteCallBack){
        // Upgrade work is handed to FirmwareUpgradePersenter unchanged, with no permission or
        // argument check here.
        FirmwareUpgradePersenter.getInstance().requestFrimWareUpgrade(activity, pid, lockmac, sdkExecuteCallBack);
    }


    /**
     * 获取固件信息指令
     * @param activity
     * @param pid
     * @param lockmac
     * @param lockBtExecuteCallBack
     */
    public static void frimWareVersion(final Context activity, final String pid, final String lockmac, final LockBtExecuteCallBack lockBtExecuteCallBack){
        HttpApiPresenter.getInstance().userqueryFirmwareVersion(pid, new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
            @Override
            public void result(int code, String message, UserBtInstructKeyBean data) {
                // Server errors come back with an empty seqNum; the MAC is passed as given because
                // execInstructKeyCmd upper-cases it itself.
                if(code != 0) {
                    lockBtExecuteCallBack.result("", code, message);
                }else{
                    // The instruction and seqNum for CMD_08 come from the server reply.
                    execInstructKeyCmd(activity, lockmac, pid, HereLinkEnumCmd.CMD_08, data.getInstructionContent(), data.getSeqNum(), "", lockBtExecuteCallBack);
                }
            }
        });
    }

    /**
     * 异地初始化锁密钥
     * @param activity
     * @param lockmac
     * @param pid
     * @param cpuSetSecret
     * @param lockApiExecuteCallBack
     */
    public static void execLockCPUSetSecret(final Context activity, final String lockmac, final String pid, String cpuSetSecret, final LockApiExecuteCallBack<UserLockCPUSetSecret> lockApiExecuteCallBack){
        // There are three outcomes: a server error is forwarded with the server's data, an
        // instruction status of "0" is reported as code 1 without using Bluetooth, and otherwise
        // CMD_45 is run on the lock.
        HttpApiPresenter.getInstance().iotSDKAppUserLockCPUSetSecret(pid, cpuSetSecret, new LockApiExecuteCallBack<UserLockCPUSetSecret>() {
            @Override
            public void result(int code, String message, final UserLockCPUSetSecret data) {
                if(code != 0) {
                    lockApiExecuteCallBack.result(code, message, data);
                    return;
                }
                // Status "0" is reported as code 1 with the server message, and no command is sent
                // to the lock.
                if(TextUtils.equals(data.getInstructionStatus(), "0")){
                    lockApiExecuteCallBack.result(1, message, data);
                    return;
                }
                execInstructKeyCmd(activity, lockmac.toUpperCase(), pid, HereLinkEnumCmd.CMD_45, data.getInstructionContent(), data.getSeqNum(), "", new LockBtExecuteCallBack() {
                    @Override
                    public void result(String seqNum, int code, String message) {
                        // The lock's seqNum is dropped, and the caller gets the lock's code and
                        // message with the server data object from the first step.
                        lockApiExecuteCallBack.result( code, message, data);
                    }
                });
            }
        });
    }


}
