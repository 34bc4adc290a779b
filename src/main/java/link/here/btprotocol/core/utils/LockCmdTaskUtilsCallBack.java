/*
 * Runs a command task against one lock within time limits. execLockCmdTask requests a connection
 * if none is registered, then starts two threads. The observer polls the connection state every
 * second and calls doTimeOut once a limit passes. The command thread registers listeners with
 * HereLinkManager so doInBackground runs when the lock reports connected. doInBackground runs on
 * whichever thread delivers the status change, and doTimeOut runs on the observer thread.
 */
package link.here.btprotocol.core.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;

/**
 * 多条指令执行工具，手动设置超时时间
 * 对某个mac地址的锁，在限定时间内完成连接和指令的执行，超时则回调doTimeOut
 */
public abstract class LockCmdTaskUtilsCallBack {


    private static final String tag = "LockCmdTaskUtils";

    /**
     * 锁的连接超时时间，以秒计算，默认为10秒
     */
    public static short btConnectTimeOut = 10;

    /**
     * 单条指令的超时时间，以秒计算，默认20秒
     */
    public static short btCmdTimeOut = 20;


    /**
     * 当前执行的线程
     */
    protected  Thread currCmdThread;

    /**
     * 观察时间的线程
     */
    protected Thread currObserverThread;


    private String lockMac;
    private String pid ;
    private short connectTimeOut;
    private short cmdTimeOut;

    public LockCmdTaskUtilsCallBack(String lockMac, String pid, short btConnectTimeOut, short btCmdTimeOut) {
        this.lockMac = lockMac;
        this.pid = pid;
        this.connectTimeOut = btConnectTimeOut;
        this.cmdTimeOut = btCmdTimeOut;
        // The static timeouts hold the latest task's values for other readers; this task's
        // observer keeps its own.
        LockCmdTaskUtilsCallBack.btConnectTimeOut = btConnectTimeOut;
        LockCmdTaskUtilsCallBack.btCmdTimeOut = btCmdTimeOut;
    }

    public void execLockCmdTask() {

        // A connection is added only when none is registered for this address, so re-running the
        // task reuses an existing one.
        if (HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(lockMac) == false) {//添加连接
            HereLinkAPI.addConnectDevices(lockMac, pid);
        }

        // Threads from an earlier run of this instance are stopped first; the command thread's
        // interrupt override also unregisters its listeners.
        if (this.currCmdThread != null) {
            this.currCmdThread.interrupt();
        }

        if (this.currObserverThread != null) {
            this.currObserverThread.interrupt();
        }

        // This baseline is captured before either thread starts, so both limits count from the
        // call to execLockCmdTask.
        final long currThreadTimes = System.currentTimeMillis();
        currObserverThread = new Thread() {
            @Override
            public void run() {
                try {

                    while (true) {
                        // Elapsed whole seconds are computed before the one-second sleep, so each
                        // check uses the value from the start of its iteration.
                        long execTimes = (System.currentTimeMillis() - currThreadTimes) / 1000;//计算执行了多久时间
                        System.out.println("等待：" + execTimes + "s");
                        sleep(1000);

                        if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(lockMac) == false || HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(lockMac).getCurrConnctStatus() != EnumDeviceStatus.CONNECT_CONNECTED) {//未连接上
                            // With the defaults 10 and 20, a lock still unconnected at 10 s gives
                            // e_1001. A connected lock is only timed out once 30 s have passed in
                            // total, giving e_1002.
                            if (connectTimeOut <= execTimes ) {//发现连接超时
                                doTimeOut(LockResultStatus.status.e_1001.getCode(), LockResultStatus.status.e_1001.getMessage());
                                return;
                            }
                        } else {
                            if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.get(lockMac).getCurrConnctStatus() == EnumDeviceStatus.CONNECT_CONNECTED && (connectTimeOut + cmdTimeOut) <= execTimes) {//发现执行超时
                                doTimeOut(LockResultStatus.status.e_1002.getCode(), LockResultStatus.status.e_1002.getMessage());
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Interrupting the sleep ends the loop here without calling doTimeOut.
                    Log.d(tag, "The CurrObserverThread is kill" );
                }
            }
        };


        currCmdThread = new Thread() {

            private OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener = new OnRealTimeDeviceStatusListener() {
                @Override
                public void OnDeviceStatusChange(BluetoothDevice device, EnumDeviceStatus status) {
                    // The listener removes itself on the first connected event for this lock, so
                    // each registration runs doInBackground once.
                    if (TextUtils.equals(device.getAddress(), lockMac) && status == EnumDeviceStatus.CONNECT_CONNECTED) {
                        HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);
                        doInBackground();
                    }

                }
            };

            private OnRealTimeScanDeviceListener onRealTimeScanDeviceListener = new OnRealTimeScanDeviceListener() {
                @Override
                public void scanDevices(ScanResult scanResult) {
                    if (TextUtils.equals(scanResult.getDevice().getAddress(), lockMac)) {
                        // Scanning stops as soon as this lock is seen, and the listener removes
                        // itself.
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
                    }
                }
            };

            @Override
            public void interrupt() {
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(onRealTimeScanDeviceListener);
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(onRealTimeDeviceStatusListener);
                super.interrupt();
            }

            @Override
            public void run() {

                try {
                    // The scan listener is added only when no connection manager exists, while the
                    // status listener is always added. run() returns right after registering, so
                    // the work happens in the listener callbacks.
                    if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(lockMac) == false) {
                        HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(onRealTimeScanDeviceListener);
                    }
                    HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(onRealTimeDeviceStatusListener);

                } catch (Exception e) {
                    Log.d(tag, "The CurrCmdThread is kill" );
                }

            }
        };


        currObserverThread.start();
        currCmdThread.start();

    }

    /**
     * 设备连接成功后执行
     */
    protected abstract void doInBackground();

    /**
     * 回调时间溢出
     */
    protected abstract void doTimeOut(int code,String msg);


}
