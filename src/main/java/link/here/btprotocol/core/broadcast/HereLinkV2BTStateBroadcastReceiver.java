/*
 * Keeps the shared HereLinkManager in step with the system Bluetooth adapter state broadcast. When
 * the adapter turns off, it stops scanning, disconnects every lock and forgets scanned devices.
 * When the adapter turns on, it reloads the saved lock MACs into the manager's user lock list and
 * starts a new scan.
 */
package link.here.btprotocol.core.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.store.SDKDataUtilStore;
import link.here.btprotocol.utils.store.bean.StoreLockmacBean;

/**
 * HereLinkV2BTStateBroadcastReceiver
 * <p>
 * 功能描述：此广播接收蓝牙的状态，如果变成了关闭，走停止扫描并断开门锁流程，
 * 如果开启则重新加载保存的门锁MAC并开始搜索门锁
 */
public class HereLinkV2BTStateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "HereLinkV2StateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra yields 0, which matches neither STATE_OFF nor STATE_ON, so that
                // case and the TURNING states fall through with no action.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "蓝牙已经关闭.");
                        HereLinkManager.getInstance().setAutoConncet(false);
                        HereLinkManager.getInstance().stopScan();
                        HereLinkManager.getInstance().lockClosesAll();
                        // Clearing the scan results after closing the locks means entries from
                        // before the adapter went down are not reused once it comes back.
                        HereLinkManager.getInstance().getScanLockMacMaps().clear();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "蓝牙已经打开.");
                        HereLinkManager.getInstance().setAutoConncet(false);
                        for(StoreLockmacBean storeLockmacBean:SDKDataUtilStore.getMacAddress()){
                            HereLinkManager.getInstance().getUserLockMac().add(storeLockmacBean.getLockmac());
                        }
                        HereLinkManager.getInstance().startScan();
                }
                break;
        }
    }
}
