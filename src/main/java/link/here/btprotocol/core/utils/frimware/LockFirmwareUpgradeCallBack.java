/*
 * Runs one firmware-upgrade step against a lock with a time limit, through two threads started by
 * execLockCmdTask. One thread registers listeners with the HereLinkManager singleton; when the
 * lock's address reports CONNECT_CONNECTED it calls doInBackground. The other thread watches the
 * clock and calls doTimeOut with code e_1001 or e_1002 once the limit for the current connection
 * state has passed. Both threads share currThreadTimes as the start of the wait. Subclasses supply
 * the two abstract hooks.
 */
package link.here.btprotocol.core.utils.frimware;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.EnumDeviceStatus;
import link.here.btprotocol.core.listener.OnRealTimeDeviceStatusListener;
import link.here.btprotocol.core.listener.OnRealTimeScanDeviceListener;
import link.here.btprotocol.core.utils.LockResultStatus;

public abstract class LockFirmwareUpgradeCallBack {

    private final static String tag = "LockFirmwareCallBack";

    /**
     * Timeouts in seconds. They are static, so every instance reads the values written by the most
     * recent constructor.
     */
    public static short btConnectTimeOut = 10;
    public static short btCmdTimeOut = 20;


    private String lockMac;
    private String pid;

    /**
     * The this-qualified assignments write the static timeout fields, not per-instance copies.
     */
    public LockFirmwareUpgradeCallBack(String lockMac, String pid, short btConnectTimeOut, short btCmdTimeOut) {
        this.lockMac = lockMac;
        this.pid = pid;
        this.btConnectTimeOut = btConnectTimeOut;
        this.btCmdTimeOut = btCmdTimeOut;
    }

    /**
     * Start of the current wait window, in epoch milliseconds. The observer thread measures
     * elapsed time from this value.
     */
    private long currThreadTimes = 0;

    /**
     * Calling this with the current time restarts the timeout countdown without restarting the
     * threads.
     */
    public synchronized void setCurrThreadTimes(long time) {
        this.currThreadTimes = time;
    }

    public long getCurrThreadTimes() {
        return this.currThreadTimes;
    }

    protected Thread currObserverThread;
    protected Thread currCmdThread;

    /**
     * Previous threads are interrupted before new ones are created, so repeated calls leave only
     * one pair running.
     */
    public void execLockCmdTask() {

        // Registers the lock with the manager if it is not yet known, so that its connection
        // status can be looked up later.
        if (!HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(lockMac)) {
            HereLinkAPI.addConnectDevices(lockMac, pid);
        }

        // The overridden interrupt of the command thread also unregisters its listeners.
        if (currCmdThread != null) {
            currCmdThread.interrupt();
        }

        if (currObserverThread != null) {
            currObserverThread.interrupt();
        }

        // The clock is reset before either thread starts, so the first elapsed value is near zero.
        setCurrThreadTimes(System.currentTimeMillis());

        currObserverThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Whole seconds, truncated by integer division; 1999 ms gives 1.
                        long intevalSeconds = (System.currentTimeMillis() - getCurrThreadTimes()) / 1000;
                        Log.d(tag, "数据等待时间：" + intevalSeconds);
                        sleep(1 * 1000);
                        // The connected check picks which limit applies: the command limit on top
                        // of the connect limit, or the connect limit alone.
                        if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap
                                .containsKey(lockMac) && HereLinkManager.getInstance().bluetoothLeConnenctManagerMap
                                .get(lockMac).getCurrConnctStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
                            if (HereLinkManager.getInstance().bluetoothLeConnenctManagerMap
                                    .get(lockMac).getCurrConnctStatus() == EnumDeviceStatus.CONNECT_CONNECTED) {
                                // With the defaults 20 and 10, a connected lock times out with
                                // e_1002 once 30 seconds have passed since the last reset.
                                if ((btCmdTimeOut + btConnectTimeOut) <= intevalSeconds) {
                                    doTimeOut(LockResultStatus.status.e_1002.getCode(),
                                            LockResultStatus.status.e_1002.getMessage());
                                    break;
                                }

                            }
                        } else {
                            // With the default 10, a lock that is unknown or not connected times
                            // out with e_1001 after 10 seconds.
                            if (btConnectTimeOut <= intevalSeconds) {
                                doTimeOut(LockResultStatus.status.e_1001.getCode(),
                                        LockResultStatus.status.e_1001.getMessage());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An interrupt during sleep throws InterruptedException, which ends the loop
                    // here without calling doTimeOut.
                    Log.d(tag, "The CurrObserverThread is kill");
                }
            }

        };

        currCmdThread = new Thread() {
            // Stops the scan once the target address is seen, then removes itself so that later
            // scan results are ignored.
            private OnRealTimeScanDeviceListener onRealTimeScanDeviceListener = new OnRealTimeScanDeviceListener() {
                @Override
                public void scanDevices(ScanResult scanResult) {
                    if (TextUtils.equals(scanResult.getDevice().getAddress(), lockMac)) {
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(this);
                    }
                }
            };

            private OnRealTimeDeviceStatusListener onRealTimeDeviceStatusListener = new OnRealTimeDeviceStatusListener() {
                @Override
                public void OnDeviceStatusChange(BluetoothDevice bluetoothDevice, EnumDeviceStatus enumDeviceStatus) {
                    if (TextUtils.equals(bluetoothDevice.getAddress(), lockMac)) {
                        // doInBackground runs on the thread that delivers this status callback,
                        // not on currCmdThread. It is triggered only by a change to connected
                        // reported after registration.
                        if (enumDeviceStatus == EnumDeviceStatus.CONNECT_CONNECTED) {
                            HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(this);
                            doInBackground();
                        }
                    }
                }
            };

            // Removing both listeners here stops an interrupted task from reacting to later scan
            // or status events.
            @Override
            public void interrupt() {
                HereLinkManager.getInstance().getonRealTimeScanDeviceListeners().remove(onRealTimeScanDeviceListener);
                HereLinkManager.getInstance().getOnRealTimeDeviceStatusListeners().remove(onRealTimeDeviceStatusListener);
                super.interrupt();
            }

            @Override
            public void run() {
                try {
                    // The scan listener is added only when the manager has no entry for this
                    // address.
                    if (!HereLinkManager.getInstance().bluetoothLeConnenctManagerMap.containsKey(lockMac)) {
                        HereLinkManager.getInstance().addOnRealTimeScanDeviceListener(onRealTimeScanDeviceListener);
                    }
                    // After this the thread ends; the rest of the work is driven by the status
                    // callback.
                    HereLinkManager.getInstance().addOnRealTimeDeviceStatusListener(onRealTimeDeviceStatusListener);
                } catch (Exception e) {
                    Log.d(tag, "The CurrCmdThread is kill");
                }
            }
        };
        // The observer starts first, so timing is already running when the listeners are
        // registered.
        currObserverThread.start();
        currCmdThread.start();
    }

    protected abstract void doTimeOut(int code, String message);

    protected abstract void doInBackground();
}
