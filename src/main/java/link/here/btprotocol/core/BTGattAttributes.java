/*
 * Holds the UUIDs of the Bluetooth service and of its write and notify characteristics, plus the
 * standard client characteristic configuration descriptor UUID.
 */
package link.here.btprotocol.core;

import java.util.UUID;

/**
 * 蓝牙服务与特征值UUID
 */
public class BTGattAttributes {
    public static UUID BLE_SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static UUID BLE_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    public static UUID BLE_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
}
