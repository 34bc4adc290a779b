package link.here.btprotocol.core.listener;

import android.bluetooth.BluetoothDevice;

import link.here.btprotocol.core.EnumDeviceStatus;

/**
 * OnRealTimeDeviceStatusListener
 * <p>
 * 功能描述：链接的时时链接状态
 */
public interface OnRealTimeDeviceStatusListener {
    /**
     * 设备连接状态变化回调
     */
    public void OnDeviceStatusChange(BluetoothDevice bluetoothDevice, EnumDeviceStatus deviceStatus);
}
