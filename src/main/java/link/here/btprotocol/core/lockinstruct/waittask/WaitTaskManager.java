/*
 * Fetches pending lock tasks from the app server for the locks bound to this SDK, and starts
 * running them once a lock connects. initTaskDatas gathers the pids, fills the task list held by
 * LockInstructManager, and then registers a connection listener. That listener calls
 * startExecTask, which starts at most one ExecLockInstructThread per lock MAC and records it in
 * LockInstructManager's thread map.
 */
package link.here.btprotocol.core.lockinstruct.waittask;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.BTLeConnenctManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.lockinstruct.ExecLockInstructThread;
import link.here.btprotocol.core.lockinstruct.LockInstructManager;
import link.here.btprotocol.http.bean.LockTaskBean;
import link.here.btprotocol.http.persenter.HttpApiPresenter;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.btprotocol.utils.store.bean.StoreLockmacBean;

/**
 * @TODO 独立安全智能锁sdk拉取app后台待执行任务
 */
public class WaitTaskManager {
    private static WaitTaskManager mInstance;

    public static WaitTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (WaitTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new WaitTaskManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * sdk初始化拉取服务器任务
     */
    public void initTaskDatas() {
        // Only stored entries with a non-empty MAC that the SDK reports as bound contribute their
        // pid; if there are none, the method returns without a request.
        List<StoreLockmacBean> storeLockmacBeanList = SDKDataUtilStore.getMacAddress();
        List<String> pids = new ArrayList<>();
        //查询当前本地服务器已备份到本地当前用户绑定锁的Mac 地址
        for (StoreLockmacBean item : storeLockmacBeanList) {
            if (!TextUtils.isEmpty(item.getLockmac()) && HereLinkManager.getInstance().isSdkBindLock(item.getLockmac())) {
                pids.add(item.getPid());
            }
        }
        if (pids.size() <= 0) {
            return;
        }

        // Without a stored user id, the fetch is skipped.
        String huid = UserBindKeyStore.getInstance().getInteboxSSOHUID();
        if (TextUtils.isEmpty(huid)){
            return;
        }
        HttpApiPresenter.getInstance().lockTaskGet(huid, pids, new LockApiExecuteCallBack<List<LockTaskBean>>() {
            @Override
            public void result(int code, String message, List<LockTaskBean> tasks) {
                // A failed reply, or a null or empty task list, leaves the existing tasks
                // untouched; otherwise the list is replaced with clear then addAll, and only then
                // is the listener registered.
                if (code == 0 && tasks != null && tasks.size() > 0) {
                    LockInstructManager.getInstance().getLocktasks().clear();
                    LockInstructManager.getInstance().getLocktasks().addAll(tasks);
                    lockStatusListener();
                }
            }
        });
    }

    /**
     * 监听锁的蓝牙连接状态
     */
    private void lockStatusListener() {
        HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(new OnRealTimeDeviceStatusListener() {
            @Override
            public void OnDeviceStatusChange(BluetoothDevice bluetoothDevice, EnumDeviceStatus enumDeviceStatus) {
                // Only the connected status triggers execution, and the device address serves as
                // the lock MAC key.
                if (enumDeviceStatus == EnumDeviceStatus.CONNECT_CONNECTED) {
                    startExecTask(bluetoothDevice.getAddress());
                }
            }
        });
    }

    /**
     * 配对成功执行服务器任务指令
     *
     * @param lockMac
     */
    public synchronized void startExecTask(final String lockMac) {
        //如果map中不存在当前锁的线程并且sdk已经绑定了锁
        if (!LockInstructManager.getInstance().currExecLockTasksThreadMaps.containsKey(lockMac)
                && HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(lockMac)
                && HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().get(lockMac).getCurrConnctStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
            // Reached only when no thread is recorded for this MAC and its connection exists and
            // is connected; the scan holds the task list's lock.
            synchronized (LockInstructManager.getInstance().getLocktasks()) {
                // Stops at the first task whose MAC matches: for tasks on MACs A, B, A,
                // startExecTask(A) starts one thread for index 0 and returns, and a MAC with no
                // task starts none.
                for (int i = 0; i < LockInstructManager.getInstance().getLocktasks().size(); i++) {
                    if (TextUtils.equals(LockInstructManager.getInstance().getLocktasks().get(i).getLockMac(), lockMac)) {
                        ExecLockInstructThread execLockInstructThread = new ExecLockInstructThread(lockMac);
                        execLockInstructThread.start();
                        // This map entry makes later calls for the same MAC skip the work; the
                        // method-level lock keeps the check and this put together.
                        LockInstructManager.getInstance().currExecLockTasksThreadMaps.put(lockMac, execLockInstructThread);
                        return;
                    }
                }
            }
        }
    }

}
