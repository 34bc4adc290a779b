/*
 * Filters BLE scan results to devices whose advertised name contains "HL", records each in the
 * manager's shared address-to-result map and passes it to the subclass's onLeScan. When
 * auto-connect is on, it also opens a GATT connection to any address in the manager's pending
 * user-lock set. All shared state lives in the HereLinkManager singleton: the scan map, the
 * pending user-lock addresses and the per-address connection managers.
 */
package link.here.btprotocol.core.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.core.BTLeConnenctManager;

@TargetApi(18)
public abstract class LeScanCallback extends ScanCallback {

    private static final String TAG = "LeScanCallback";

    public LeScanCallback() {
    }

    /**
     * 扫描回调
     * 每一次扫描到设备都会进入到里面
     * @param callbackType  回调类型
     * @param result 扫到的设备
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        String deviceName = result.getScanRecord().getDeviceName( );
        // Results without an advertised name are dropped before any map update or subclass
        // callback.
        if(deviceName == null){
            return;
        }

        if (deviceName.contains("HL") || deviceName.contains("*HL")) {

            // The stored result is replaced only when the address is new or its advertised name
            // has changed, so later advertisements with the same name leave the first stored
            // result in place.
            if (HereLinkManager.getInstance().getScanLockMacMaps().containsKey(address) == false || !HereLinkManager.getInstance().getScanLockMacMaps().get(address).getScanRecord().getDeviceName().equals(deviceName) ) {
                HereLinkManager.getInstance().getScanLockMacMaps().put(address, result);
            }

            Log.d(TAG, "扫描" + deviceName + "==" + address);
            // The subclass is called for every matching result, including ones that did not update
            // the map.
            onLeScan(result);


            if (HereLinkManager.getInstance().isAutoConncet()) {
                if (HereLinkManager.getInstance().getUserLockMac().contains(address)) {
                    if (HereLinkManager.getInstance().getBluetoothLeConnenctManagerMap().containsKey(address) == false) {
                        // Removing the address before connecting keeps later results for the same
                        // lock from starting a second connection. Once the pending set is empty
                        // the scan stops; with two pending locks, for example, scanning stops when
                        // the second is found.
                        HereLinkManager.getInstance().getUserLockMac().remove(address);
                        if (HereLinkManager.getInstance().getUserLockMac().size() <= 0) {
                            HereLinkManager.getInstance().stopScan();
                        }
                        BTLeConnenctManager connenctManager = new BTLeConnenctManager();
                        connenctManager.conGatt(result.getDevice());
                        // Registering under the address makes the containsKey check above skip
                        // this device on later results.
                        HereLinkManager.getInstance().putBluetoothLeConnenctManager(device.getAddress(), connenctManager);
                    }

                }
            }

        }
    }


    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // Failures are only logged; subclasses receive no callback for them.
        Log.d(TAG,"扫描失败错误码："+errorCode);

    }

    /**
     * 扫描到设备的回调
     * @param result  扫描到设备
     */
    protected abstract void onLeScan(ScanResult result);
}
