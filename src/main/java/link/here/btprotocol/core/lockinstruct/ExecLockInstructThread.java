/*
 * Serves one lock MAC on its own thread. Each loop pass takes the highest-priority pending item
 * from LockInstructManager, dispatches it, and waits on this object until the item's callback
 * notifies or a timeout passes. The order is: server tasks of order 1, the open command, server
 * tasks of order 2, the general command, firmware upgrade, then server tasks of any other order.
 * When nothing is left, it may hold the connection briefly after certain commands, then releases
 * the lock and unregisters itself.
 */
package link.here.btprotocol.core.lockinstruct;

import android.util.Log;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.core.BTInstructRequestControl;
import link.here.btprotocol.core.lockinstruct.bean.FirmwareUpgradeInstructBean;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.lockinstruct.bean.UserInstructKeyLockBean;
import link.here.btprotocol.core.lockinstruct.waittask.WaitTaskInstructRequest;
import link.here.btprotocol.core.utils.LockCmdTaskUtilsCallBack;
import link.here.btprotocol.core.utils.frimware.FirmwareUpgradePersenter;

public class ExecLockInstructThread extends Thread {

    private String lockMac = "";

    public ExecLockInstructThread(String lockMac) {
        this.lockMac = lockMac;
    }


    @Override
    public void run() {
        // An interrupt from removeCurrExecOrder on another thread, for example a task timeout,
        // makes the current wait throw and ends the thread through the catch below.
        try {
            while (true) {
                // The monitor is held from dispatch until wait releases it, so a callback running
                // on another thread can only notify once the loop is actually waiting.
                synchronized (this) {
                    // 第一优先级
                    if (LockInstructManager.getInstance().isLevelAndLock(lockMac, 1)) {
                        lockTaskGetInstructionTaskNo(LockInstructManager.getInstance().getTaskByLevelAndLock(lockMac, 1));
                        wait(1000 * 10);
                        continue;
                    }
                    if (LockInstructManager.getInstance().getOpenCmds().containsKey(lockMac)) {
                        execUserInstructOpenCmd(LockInstructManager.getInstance().getOpenCmds().remove(lockMac));
                        wait(1000 * 10);
                        continue;
                    }
                    if (LockInstructManager.getInstance().isLevelAndLock(lockMac, 2)) {
                        lockTaskGetInstructionTaskNo(LockInstructManager.getInstance().getTaskByLevelAndLock(lockMac, 2));
                        wait(1000 * 10);
                        continue;
                    }
                    if (LockInstructManager.getInstance().getGeneralCmds().containsKey(lockMac)) {
                        execGeneralCmd(LockInstructManager.getInstance().takeGeneralCmd(lockMac));
                        // General commands wait btCmdTimeOut seconds instead of the fixed 10
                        // seconds used for the other kinds of item.
                        wait(1000L * LockCmdTaskUtilsCallBack.btCmdTimeOut);
                        continue;
                    }
                    if (LockInstructManager.getInstance().getFirmwareUpgradeCmds().containsKey(lockMac)) {
                        execFirmwareUpgrade(LockInstructManager.getInstance().getFirmwareUpgradeCmds().remove(lockMac));
                        // This wait has no timeout: the thread sleeps until the upgrade reports a
                        // code other than 400 or the thread is interrupted.
                        wait();
                        continue;
                    }
                    // 其他级别
                    if (LockInstructManager.getInstance().isOtherLevelAndLock(lockMac)) {
                        lockTaskGetInstructionTaskNo(LockInstructManager.getInstance().getTaskByOtherLevelAndLock(lockMac));
                        wait(1000 * 10);
                        continue;
                    }
                    // 上一条指令执行成功后，保持连接一段时间再释放
                    if ((lastEnumCmd == HereLinkEnumCmd.CMD_31
                            || lastEnumCmd == HereLinkEnumCmd.CMD_76
                            || lastEnumCmd == HereLinkEnumCmd.CMD_75
                            || lastEnumCmd == HereLinkEnumCmd.CMD_43
                            || lastEnumCmd == HereLinkEnumCmd.CMD_45
                            || lastEnumCmd == HereLinkEnumCmd.CMD_EF
                    )
                            && lockStatus == 1) {
                        // Each hold pass re-runs every queue check above before waiting, so work
                        // queued during the hold is still served. A notify can cut a 100 ms wait
                        // short, so 100 passes take at most about 10 seconds. After that,
                        // lockStatus -1 makes the next pass fall through to release.
                        lastEnumCmdTimes++;
                        wait(100);
                        if (lastEnumCmdTimes >= 100) {
                            lockStatus = -1;
                            lastEnumCmdTimes = 0;
                        }
                        continue;
                    }
                    // 断开门锁并退出当前线程
                    lastEnumCmd = null;
                    lockStatus = -1;
                    lastEnumCmdTimes = 0;
                    Log.d("herelinksdk20", "当前门锁所有指令执行完成，主动释放蓝牙：" + lockMac);
                    // This interrupts the current thread; the break follows so no further wait is
                    // entered. Under the manager's lock, a command queued since the checks above
                    // found this thread registered, so the loop goes round again to send it.
                    synchronized (LockInstructManager.getInstance()) {
                        // Holding the manager's monitor makes this check and the unregister atomic
                        // against its synchronized put methods. A put either lands before the
                        // check and is served by this thread, or lands after the unregister and
                        // starts a new thread.
                        if (LockInstructManager.getInstance().getOpenCmds().containsKey(lockMac)
                                || LockInstructManager.getInstance().getGeneralCmds().containsKey(lockMac)
                                || LockInstructManager.getInstance().getFirmwareUpgradeCmds().containsKey(lockMac)) {
                            continue;
                        }
                        LockInstructManager.getInstance().removeCurrExecOrder(lockMac);
                    }
                    break;
                }
            }
        } catch (InterruptedException e) {
            Log.d("herelinksdk20", "The ExecLockInstructThread  of lock: +" + lockMac + "+ is kill");
        }
    }

    /**
     * Command of the most recent user, general or firmware item dispatched by this thread; server
     * tasks leave it unchanged. Only the hold step reads it.
     */
    private HereLinkEnumCmd lastEnumCmd;
    private int lastEnumCmdTimes = 0;

    /**
     * Last result code stored by a callback, with -1 meaning none or reset. Callbacks write it
     * from their own threads, and the hold step reads it, where only 1 counts.
     */
    private int lockStatus = -1;

    /**
     * 执行用户的操作指令
     */
    private void execUserInstructOpenCmd(UserInstructKeyLockBean userInstructKeyLockBean) {
        lastEnumCmd = userInstructKeyLockBean.getHereLinkEnumCmd();
        // Resetting the counter gives every new command a full hold period.
        lastEnumCmdTimes = 0;
        // 生成指令
        BTInstructRequestControl.getInstance().buildInstructKeyCmd(userInstructKeyLockBean, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int resultCode, String msg) {
                // The code is stored before notify, so the loop sees it once it regains the
                // monitor. The caller's own callback runs only after the loop has been released.
                lockStatus = resultCode;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
                userInstructKeyLockBean.getLockBtExecuteCallBack().result(seqNum, resultCode, msg);
            }
        });
    }


    private void lockTaskGetInstructionTaskNo(InstructKeyBean instructKeyBean) {
        // A task can be taken between the level check and its retrieval. In that case lockStatus
        // becomes -1 so no hold follows, and nothing is dispatched.
        if (instructKeyBean == null || instructKeyBean.getHereLinkEnumCmd() == null) {
            lockStatus = -1;
            synchronized (ExecLockInstructThread.this) {
                ExecLockInstructThread.this.notify();
            }
            return;
        }
        // Server tasks carry no caller callback, so their result only sets lockStatus and wakes
        // the loop.
        WaitTaskInstructRequest.getInstance().execInstructCmd(instructKeyBean, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int resultCode, String msg) {
                lockStatus = resultCode;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
            }
        });
    }

    private void execGeneralCmd(InstructKeyBean userInstructKeyLockBean) {
        lastEnumCmd = userInstructKeyLockBean.getHereLinkEnumCmd();
        lastEnumCmdTimes = 0;
        BTInstructRequestControl.getInstance().buildInstructKeyCmd(userInstructKeyLockBean, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int resultCode, String msg) {
                lockStatus = resultCode;
                synchronized (ExecLockInstructThread.this) {
                    ExecLockInstructThread.this.notify();
                }
                userInstructKeyLockBean.getLockBtExecuteCallBack().result(seqNum, resultCode, msg);
            }
        });
    }

    private void execFirmwareUpgrade(FirmwareUpgradeInstructBean firmwareUpgradeInstructBean) {
        lastEnumCmd = firmwareUpgradeInstructBean.getHereLinkEnumCmd();
        FirmwareUpgradePersenter.getInstance().execFrimWareUpgradeing(firmwareUpgradeInstructBean, new LockBtExecuteCallBack() {
            @Override
            public void result(String seqNum, int resultCode, String msg) {
                // Code 400 still updates lockStatus and reaches the caller each time, but it
                // leaves the loop asleep in its untimed wait.
                lockStatus = resultCode;
                // 400 表示升级仍在进行，不唤醒执行线程
                if (resultCode != 400)
                    synchronized (ExecLockInstructThread.this) {
                        ExecLockInstructThread.this.notify();
                    }
                firmwareUpgradeInstructBean.getLockBtExecuteCallBack().result(seqNum, resultCode, msg);
            }
        });
    }
}
