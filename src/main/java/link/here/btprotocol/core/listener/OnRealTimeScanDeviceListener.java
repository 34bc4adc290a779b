package link.here.btprotocol.core.listener;

import android.bluetooth.le.ScanResult;

/**
 * OnRealTimeScanDeviceListener
 * <p>
 * 功能描述：链接的时时扫描监听
 */
public interface OnRealTimeScanDeviceListener {
    /**
     * 回调监听广播信息
     */
    public void scanDevices(ScanResult result);
}
