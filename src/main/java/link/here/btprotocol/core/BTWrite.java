/*
 * A thread that writes one command to the write characteristic in chunks of up to 20 bytes. After
 * each chunk it waits on its own monitor until the connection manager's onCharacteristicWrite
 * calls notify. An interrupt, or any other exception, ends the thread, dropping the remaining
 * chunks.
 */
package link.here.btprotocol.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

public class BTWrite extends Thread {
    private static final String tag = "BTWrite";
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private byte[] datas;

    public BTWrite(BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic mWriteCharacteristic, byte[] datas) {
        this.mBluetoothGatt = mBluetoothGatt;
        this.mWriteCharacteristic = mWriteCharacteristic;
        this.datas = datas;
    }

    @Override
    public void run() {
        try {
            //每20个字节发送一次
            int size = datas.length / 20 + (datas.length % 20 == 0 ? 0 : 1);
            for (int i = 0; i < size; i++) {
                synchronized (this){
                    byte[] part = new byte[20];
                    // A single chunk gets the exact length, which covers data shorter than 20
                    // bytes.
                    if (size == 1) {
                        part = new byte[datas.length];
                    } else if (i == (size - 1) && datas.length % 20 != 0) {
                        part = new byte[datas.length % 20];
                    }
                    System.arraycopy(datas, i * 20, part, 0, part.length);
                    mWriteCharacteristic.setValue(part);
                    mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
                    // wait releases this monitor so the callback can synchronize and notify; an
                    // interrupt here throws and ends the loop.
                    this.wait();
                }
            }
        }catch (Exception e){
            Log.d(tag,"The BTWrite is kill");
        }
    }
}
