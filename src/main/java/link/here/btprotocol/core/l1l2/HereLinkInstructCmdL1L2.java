/*
 * Runs one lock command end to end. After a permission check and argument validation, a
 * LockCmdTaskUtilsCallBack task fetches the command's instruction content from the server for the
 * given pid and MAC. It then queues that content on LockInstructManager, where the lock's executor
 * thread sends it. The open command CMD_71 goes to the open queue and every other command goes to
 * the general queue. The bind variant chains two such runs: CMD_31 first, then the requested
 * command only after CMD_31 returns code 1.
 */
package link.here.btprotocol.core.l1l2;

import android.content.Context;
import android.text.TextUtils;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.SdkExecuteCallBack;
import link.here.btprotocol.core.lockinstruct.LockInstructManager;
import link.here.btprotocol.core.lockinstruct.bean.UserInstructKeyLockBean;
import link.here.btprotocol.core.utils.LockCmdTaskUtilsCallBack;
import link.here.btprotocol.core.utils.LockResultStatus;
import link.here.btprotocol.http.bean.UserBtInstructKeyBean;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.utils.HereLinkBTUtils;

/**
 * HereLinkInstructCmdL1L2
 * <p>
 * 功能描述：处理L1与L2相关的事宜
 */
public class HereLinkInstructCmdL1L2 {

    /**
     * Any code other than 1 from CMD_31 is passed straight to the caller and the second step never
     * starts, so the caller sees the CMD_31 result only when it did not return 1.
     */
    public static void execBindLockAndL1L2InstructCmd(Context activity,
                                                      String lockMac,
                                                      String pid,
                                                      HereLinkEnumCmd hereLinkEnumCmd,
                                                      LockBtExecuteCallBack lockBtExecuteCallBack) {
        execL1L2InstructKeyCmd(activity,
                lockMac,
                pid,
                HereLinkEnumCmd.CMD_31,
                new LockBtExecuteCallBack() {
                    @Override
                    public void result(String orderNo, int code, String msg) {
                        if (code != 1) {
                            lockBtExecuteCallBack.result(orderNo, code, msg);
                            return;
                        }
                        // The second step goes through the full path again: permission check, its
                        // own server fetch, and its own task with the wait value chosen for that
                        // command.
                        execL1L2InstructKeyCmd(activity,
                                lockMac,
                                pid,
                                hereLinkEnumCmd,
                                new LockBtExecuteCallBack() {
                                    @Override
                                    public void result(String orderNo, int code, String msg) {
                                        lockBtExecuteCallBack.result(orderNo, code, msg);
                                    }
                                });
                    }
                });
    }


    public static void execL1L2InstructKeyCmd(Context activity,
                                              String lockMac,
                                              String pid,
                                              HereLinkEnumCmd hereLinkEnumCmd,
                                              LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Nothing is validated or sent until the permission callback returns. Any code other than
        // 0 is forwarded with an empty order number and the command is dropped.
        HereLinkBTUtils.BTPermissions(activity, new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {
                if (code != 0) {
                    lockBtExecuteCallBack.result("", code, msg);
                    return;
                }

                // A missing MAC, pid or command is reported as e_304 before any task or network
                // request is created.
                if (TextUtils.isEmpty(lockMac) || TextUtils.isEmpty(pid) || hereLinkEnumCmd == null) {
                    if (lockBtExecuteCallBack != null) {
                        lockBtExecuteCallBack.result("",
                                LockResultStatus.status.e_304.getCode(),
                                LockResultStatus.status.e_304.getMessage());
                    }
                    return;
                }
                // Per-command wait value, passed to the task as its last argument. CMD_01 gets 20,
                // CMD_43, CMD_44, CMD_33 and CMD_34 get 35, and anything else, for example CMD_71,
                // gets 10.
                int waitTime;
                switch (hereLinkEnumCmd) {
                    case CMD_01:
                        waitTime = 20;
                        break;
                    case CMD_43:
                    case CMD_44:
                    case CMD_33:
                    case CMD_34:
                        // 这些指令需要更长的门锁等待处理时间
                        waitTime = 35;
                        break;
                    default:
                        waitTime = 10;
                }

                // The MAC is upper-cased wherever it is passed on, so inputs that differ only in
                // case, such as aa:bb and AA:BB, share one queue entry and one executor thread in
                // LockInstructManager.
                new LockCmdTaskUtilsCallBack(lockMac.toUpperCase(), pid, (short) 15, (short) waitTime) {
                    @Override
                    protected void doTimeOut(int code, String msg) {
                        if (lockBtExecuteCallBack != null)
                            lockBtExecuteCallBack.result("", code, msg);
                        // 删除当前的门锁任务列表
                        LockInstructManager.getInstance().removeCurrExecOrder(lockMac.toUpperCase());
                        currCmdThread.interrupt();
                        currObserverThread.interrupt();
                    }

                    @Override
                    protected void doInBackground() {
                        // This wrapper is given to the queue and to the fetch-failure path. It
                        // interrupts currObserverThread before forwarding, so the observer thread
                        // is told whenever a result arrives, whether from the lock or from a
                        // failed server fetch.
                        LockBtExecuteCallBack btExecuteCallBack = new LockBtExecuteCallBack() {
                            @Override
                            public void result(String seqNum, int resultCode, String msg) {
                                currObserverThread.interrupt();
                                if (lockBtExecuteCallBack != null) {
                                    lockBtExecuteCallBack.result(seqNum, resultCode, msg);
                                }
                            }
                        };
                        // 从服务端获取协议指令
                        HttpApiPresenter.getInstance().requestProtocolPaformInstruct(
                                hereLinkEnumCmd.getCmd(),
                                pid,
                                lockMac.toUpperCase(),
                                new LockApiExecuteCallBack<UserBtInstructKeyBean>() {
                                    @Override
                                    public void result(int code, String msg, UserBtInstructKeyBean userBtInstructKeyBean) {
                                        // A failed fetch goes through the wrapper, so the caller
                                        // gets the server code with an empty sequence number.
                                        if (code != 0) {
                                            btExecuteCallBack.result("", code, msg);
                                            return;
                                        }
                                        //添加到列表中处理
                                        if (TextUtils.equals(hereLinkEnumCmd.getCmd(), HereLinkEnumCmd.CMD_71.getCmd())) {
                                            // 开门
                                            LockInstructManager.getInstance().putOpenCmds(new UserInstructKeyLockBean(
                                                    pid,
                                                    lockMac.toUpperCase(),
                                                    hereLinkEnumCmd,
                                                    userBtInstructKeyBean.getSeqNum(),
                                                    userBtInstructKeyBean.getInstructionContent(),
                                                    btExecuteCallBack));
                                        } else {
                                            // If the lock already has a pending general command,
                                            // this one waits behind it instead of replacing it. A
                                            // second open command, by contrast, replaces the first
                                            // one.
                                            LockInstructManager.getInstance().putgeneralCmds(new UserInstructKeyLockBean(
                                                    pid,
                                                    lockMac.toUpperCase(),
                                                    hereLinkEnumCmd,
                                                    userBtInstructKeyBean.getSeqNum(),
                                                    userBtInstructKeyBean.getInstructionContent(),
                                                    btExecuteCallBack));
                                        }
                                    }
                                });
                    }
                }.execLockCmdTask();
            }
        });
    }

}
