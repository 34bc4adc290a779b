/*
 * Parses a lock's hex response packet, as soon as the object is built, into command, execute
 * status, data length and hex data; a bad packet yields status 0xFB.
 */
package link.here.btprotocol.bean;

import android.text.TextUtils;

import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

public class LockRessponesCmdBean {

    public byte cmd;
    public int executeStatus;
    public int dataLength;
    public String data;
    public String packages;

    public LockRessponesCmdBean(String packages) {
        this.packages = packages;
        respones();
    }


    protected void respones() {
        byte[] packages = BitConverter.fromHexString(this.packages, "");
        //起始码(2) + 指令(1) + 状态(1) + 数据长度(1) + crc16(2)
        if (packages == null || packages.length < 7) {
            executeStatus = BitConverter.byteToInt((byte) 0xFB);
            return;
        }
        //crc16
        byte[] crc16bytes = new byte[2];
        // The last two bytes must equal DoorLockKit.crc16DNP computed over all the bytes before
        // them.
        System.arraycopy(packages, packages.length - 2, crc16bytes, 0, crc16bytes.length);
        //crc16计算
        byte[] dnps = new byte[packages.length - 2];
        System.arraycopy(packages, 0, dnps, 0, dnps.length);
        byte[] crc16DNPBytes = DoorLockKit.getInstance().crc16DNP(dnps);
        //判断
        if (TextUtils.equals(BitConverter.toHexString(crc16bytes, ""), BitConverter.toHexString(crc16DNPBytes, ""))) {
            int length = BitConverter.byteToInt(packages[4]);
            // Checks that the declared length fits. For example, a 10-byte packet leaves 10-7=3
            // data bytes, so a length byte above 3 is rejected.
            if (length > packages.length - 7) {
                executeStatus = BitConverter.byteToInt((byte) 0xFB);
                return;
            }
            cmd = packages[2];
            executeStatus = BitConverter.byteToInt(packages[3]);
            dataLength = length;
            if (dataLength > 0) {
                byte[] dataByte = new byte[dataLength];
                // Data starts at index 5, right after the length byte, and is kept as a hex
                // string.
                System.arraycopy(packages, 5, dataByte, 0, dataByte.length);
                data = BitConverter.toHexString(dataByte, "");
            }
        } else {
            executeStatus = BitConverter.byteToInt((byte) 0xFB);
        }

    }
}
