/*
 * Central per-lock registry, keyed by MAC. It holds queues of open, general and firmware-upgrade
 * commands, the list of server task batches, and one ExecLockInstructThread per MAC that has work.
 * Each put method stores its item and starts a thread for the MAC if none is registered. That
 * thread polls the maps and the task list in priority order and unregisters through
 * removeCurrExecOrder when idle. The put methods and removeCurrExecOrder synchronize on this
 * instance, which the thread also locks for its final check, so queueing and release do not
 * interleave.
 */
package link.here.btprotocol.core.lockinstruct;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.lockinstruct.bean.FirmwareUpgradeInstructBean;
import link.here.btprotocol.core.lockinstruct.bean.InstructKeyBean;
import link.here.btprotocol.core.lockinstruct.bean.UserInstructKeyLockBean;
import link.here.btprotocol.http.bean.LockTaskBean;

/**
 * Per-lock queues and executor threads, keyed by lock MAC. Each queue map holds at most one
 * pending command per MAC, so putting another for the same MAC replaces the earlier one; a general
 * command waits behind the pending one instead.
 */
public class LockInstructManager {

    private static LockInstructManager instance;

    /**
     * Lazily created single instance. Callers and executor threads all use this object, so its
     * monitor is the one they lock.
     */
    public static LockInstructManager getInstance() {
        if (instance == null) {
            instance = new LockInstructManager();
        }
        return instance;
    }

    // 所有SDK异步调用的服务器数据
    private List<LockTaskBean> sdkLockTasks = Collections.synchronizedList(new ArrayList<LockTaskBean>());


    /**
     * 用户操作开/关门指令列表
     * 包含操作的门锁的唯一MAC地址，和门锁的操作指令的透传码
     */
    private Map<String, UserInstructKeyLockBean> openCmds =
            Collections.synchronizedMap(new HashMap<String, UserInstructKeyLockBean>());
    /**
     * 一般的指令列表
     * 包含操作的门锁的唯一MAC地址，和门锁的操作指令的透传码
     */
    private Map<String, InstructKeyBean> generalCmds =
            Collections.synchronizedMap(new HashMap<String, InstructKeyBean>());
    /**
     * General commands waiting, in order, for their lock's entry in generalCmds to be taken.
     */
    private List<InstructKeyBean> waitingGeneralCmds = Collections.synchronizedList(new ArrayList<InstructKeyBean>());
    /**
     * 当前开关门指令执行的执行线程列表
     * 包括门锁MAC和操作门锁指令的线程
     */
    public Map<String, ExecLockInstructThread> currExecLockTasksThreadMaps =
            Collections.synchronizedMap(new HashMap<String, ExecLockInstructThread>());

    /**
     * 固件升级指令
     */
    private Map<String, FirmwareUpgradeInstructBean> firmwareUpgradeCmds =
            Collections.synchronizedMap(new HashMap<String, FirmwareUpgradeInstructBean>());

    /**
     * 完成指令操作，移除当前线程列表
     */
    public synchronized void removeCurrExecOrder(String lockMac) {
        // Cleanup runs only for a registered thread. For an unknown MAC nothing is cleared and the
        // lock is not disconnected.
        ExecLockInstructThread t = currExecLockTasksThreadMaps.remove(lockMac);
        // When this is called from the executor itself, interrupt only sets its own flag, and the
        // thread then breaks out. Draining with takeGeneralCmd also clears waiting commands: with
        // A1 pending and A2 waiting, the first take returns A1 and promotes A2, the second returns
        // A2, and the third returns null.
        if (t != null) {
            // 结束线程
            t.interrupt();
            // 移除相关的指令
            openCmds.remove(lockMac);
            while (takeGeneralCmd(lockMac) != null) ;
            // 断开蓝牙
            HereLinkManager.getInstance().lockClosed(lockMac);
        }
    }


    /**
     * 添加到当前的操作指令列表中
     * <p>
     * 如果线程列表中没有需要用户开门的蓝牙就添加当前需要开门的锁MAC地址和操作指令
     */
    public synchronized void putOpenCmds(UserInstructKeyLockBean userInstructKeyLockBean) {
        // A newer open command for the same MAC replaces an earlier one that has not been
        // dispatched yet.
        openCmds.put(userInstructKeyLockBean.getLockMac(), userInstructKeyLockBean);
        // The thread is started and registered while this monitor is held, so the thread's release
        // step, which needs the same monitor, cannot run before the thread is in the map.
        if (!currExecLockTasksThreadMaps.containsKey(userInstructKeyLockBean.getLockMac())) {
            ExecLockInstructThread execLockInstructThread =
                    new ExecLockInstructThread(userInstructKeyLockBean.getLockMac());
            execLockInstructThread.start();
            currExecLockTasksThreadMaps.put(userInstructKeyLockBean.getLockMac(), execLockInstructThread);
        }
    }


    /**
     * 添加到一般的指令操作中
     * <p>
     * 如果线程列表中没有需要执行的蓝牙就添加当前需要开门的锁MAC地址和操作指令
     */
    public synchronized void putgeneralCmds(InstructKeyBean instructKeyBean) {
        // A further general command for a MAC that already has one pending joins
        // waitingGeneralCmds in arrival order instead of overwriting it.
        if (generalCmds.containsKey(instructKeyBean.getLockMac())) {
            waitingGeneralCmds.add(instructKeyBean);
        } else {
            generalCmds.put(instructKeyBean.getLockMac(), instructKeyBean);
        }
        if (!currExecLockTasksThreadMaps.containsKey(instructKeyBean.getLockMac())) {
            ExecLockInstructThread execLockInstructThread =
                    new ExecLockInstructThread(instructKeyBean.getLockMac());
            execLockInstructThread.start();
            currExecLockTasksThreadMaps.put(instructKeyBean.getLockMac(), execLockInstructThread);
        }
    }

    /**
     * Takes the lock's pending general command; the first one waiting for that lock takes its place.
     */
    public synchronized InstructKeyBean takeGeneralCmd(String lockMac) {
        // Example: pending A1 and waiting [B1, A2, A3] returns A1, makes A2 pending and leaves
        // [B1, A3]. With nothing pending, it returns null but still promotes a waiting command if
        // there is one. The break right after the removal keeps the for-each from continuing over
        // the changed list.
        InstructKeyBean instructKeyBean = generalCmds.remove(lockMac);
        for (InstructKeyBean waiting : waitingGeneralCmds) {
            if (TextUtils.equals(waiting.getLockMac(), lockMac)) {
                waitingGeneralCmds.remove(waiting);
                generalCmds.put(lockMac, waiting);
                break;
            }
        }
        return instructKeyBean;
    }

    /**
     * 添加固件升级的指令操作
     */
    public synchronized void putfirmwareUpgradeCmds(FirmwareUpgradeInstructBean firmwareUpgradeInstructBean) {
        // As with open commands, a new upgrade for the same MAC replaces one that has not been
        // taken yet.
        firmwareUpgradeCmds.put(firmwareUpgradeInstructBean.getLockMac(), firmwareUpgradeInstructBean);
        if (!currExecLockTasksThreadMaps.containsKey(firmwareUpgradeInstructBean.getLockMac())) {
            ExecLockInstructThread execLockInstructThread =
                    new ExecLockInstructThread(firmwareUpgradeInstructBean.getLockMac());
            execLockInstructThread.start();
            currExecLockTasksThreadMaps.put(firmwareUpgradeInstructBean.getLockMac(), execLockInstructThread);
        }
    }

    /**
     *  检查当前门锁是否有指定级别的任务指令
     * @param lockMac 当前门锁的mac
     * @param orederNum 当前指令的级别
     */
    public boolean isLevelAndLock(String lockMac, int orederNum) {
        // Iterating the synchronized list needs the list's own lock, as each scan here takes. The
        // task order is compared as text, so level 1 matches "1" only; "01", for example, counts
        // as another level.
        synchronized (sdkLockTasks) {
            for (LockTaskBean lockTaskBean : sdkLockTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean instructionBean : lockTaskBean.getInstruction()) {
                        if (TextUtils.equals(instructionBean.getTaskOrder(), orederNum + "")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据门锁MAC地址查询是否有其他级别的指令
     * @param lockMac 门锁的MAC地址
     * @return true 其他指令级别 false 没有其他指令级别
     */
    public boolean isOtherLevelAndLock(String lockMac) {
        synchronized (sdkLockTasks) {
            for (LockTaskBean lockTaskBean : sdkLockTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean instructionBean : lockTaskBean.getInstruction()) {
                        // Anything except "1" and "2" counts as another level, including a null
                        // order.
                        if (!(TextUtils.equals(instructionBean.getTaskOrder(), "1")
                                || TextUtils.equals(instructionBean.getTaskOrder(), "2"))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the live list; callers that iterate it must synchronize on it the same way.
     */
    public List<LockTaskBean> getLocktasks() {
        return sdkLockTasks;
    }

    /**
     * Finds and removes the first instruction of the given level for the MAC and returns it as a
     * command with no caller callback, or returns null. The return follows the removal at once, so
     * iteration never resumes on the changed list.
     */
    public InstructKeyBean getTaskByLevelAndLock(String lockMac, int orederNum) {
        synchronized (sdkLockTasks) {
            for (LockTaskBean lockTaskBean : sdkLockTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean instructionBean : lockTaskBean.getInstruction()) {
                        if (TextUtils.equals(instructionBean.getTaskOrder(), orederNum + "")) {
                            lockTaskBean.getInstruction().remove(instructionBean);
                            return new InstructKeyBean(lockTaskBean.getPid(),
                                    lockTaskBean.getLockMac(),
                                    HereLinkEnumCmd.getEnumCmd(instructionBean.getInstructionNum()),
                                    instructionBean.getSeqNum(),
                                    instructionBean.getInstructionContent(),
                                    null);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据门锁MAC地址返回其他级别的指令操作
     * @param lockMac 门锁的MAC地址
     */
    public InstructKeyBean getTaskByOtherLevelAndLock(String lockMac) {
        // Same take-and-remove as getTaskByLevelAndLock, for any order other than "1" or "2".
        synchronized (sdkLockTasks) {
            for (LockTaskBean lockTaskBean : sdkLockTasks) {
                if (TextUtils.equals(lockTaskBean.getLockMac(), lockMac)) {
                    for (LockTaskBean.InstructionBean instructionBean : lockTaskBean.getInstruction()) {
                        if (!(TextUtils.equals(instructionBean.getTaskOrder(), "1")
                                || TextUtils.equals(instructionBean.getTaskOrder(), "2"))) {
                            lockTaskBean.getInstruction().remove(instructionBean);
                            return new InstructKeyBean(lockTaskBean.getPid(),
                                    lockTaskBean.getLockMac(),
                                    HereLinkEnumCmd.getEnumCmd(instructionBean.getInstructionNum()),
                                    instructionBean.getSeqNum(),
                                    instructionBean.getInstructionContent(),
                                    null);
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * The live maps are returned; ExecLockInstructThread checks and removes entries on them
     * directly.
     */
    public Map<String, UserInstructKeyLockBean> getOpenCmds() {
        return openCmds;
    }

    public Map<String, InstructKeyBean> getGeneralCmds() {
        return generalCmds;
    }

    public Map<String, FirmwareUpgradeInstructBean> getFirmwareUpgradeCmds() {
        return firmwareUpgradeCmds;
    }
}
