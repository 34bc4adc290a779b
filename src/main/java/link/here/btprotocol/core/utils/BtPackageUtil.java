/*
 * Builds lock command frames as hex strings. createToLockData wraps a data field in a
 * CmdPackageBean and attaches a CRC over the bean. Each create...Data method starts with a command
 * code from HereLinkEnumCmd, adds its payload, appends crc16DNP over everything so far and
 * encrypts the whole with aesEncrypt2. The A1 builder first encrypts the sequence number and text
 * with the per-lock 30 key from UserBindKeyStore.
 */
package link.here.btprotocol.core.utils;

import android.util.Log;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.bean.CmdPackageBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.iot.jni.DoorLockKit;

/**
 * 组装蓝牙指令的工具
 */
public class BtPackageUtil {

    public static final String tag = "BlePackageUtil.class";

    /**
     * 组装发往锁的数据包
     *
     * @param dataStr
     * @return
     */
    public static CmdPackageBean createToLockData(String lockCmd, String dataStr) {

        CmdPackageBean vo = new CmdPackageBean();
        vo.setCmd(lockCmd);
        // The length is the hex-character count halved and cast to a byte, so "0A0B0C" gives 3. A
        // data field over 255 bytes wraps in the cast.
        vo.setDataLength(BitConverter.toHexString((byte) (dataStr.length() / 2)));
        vo.setDataStr(dataStr);

        // The CRC covers the bean's hex form before setCRC is called, so this order must hold.
        byte[] dataBytes = BitConverter.fromHexString(vo.toHexString(), "");

        byte[] crc = DoorLockKit.getInstance().crc16DNP(dataBytes);
        vo.setCRC(BitConverter.toHexString(crc,"").toUpperCase());
        Log.d(tag, "整包数据： " + vo.toHexString().toUpperCase() );

        return vo;
    }


    /**
     * 组装A1数据域
     *
     * @param lockMac 锁mac地址
     * @param seq     流水号
     * @param txtStr  明文数据
     * @return
     */
    public static String createCheckLockA1Data(String lockMac, short seq, String txtStr) {


        // Pads the text to 12 hex characters (6 bytes); longer text is kept as is. For example,
        // "1234" becomes "1234FFFFFFFF".
        while (txtStr.length()<12){//不足12位时用F补齐
            txtStr = txtStr+ "F";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(HereLinkEnumCmd.CMD_A1.getCmd());

        String seqHex = BitConverter.toHexString(BitConverter.getBytes(seq),"");

        String AESKEY = UserBindKeyStore.getInstance().getUserBind30key(lockMac);
        byte[] aesKey = BitConverter.fromHexString(AESKEY,"");

        // The plaintext is the sequence number's bytes followed by the padded text; only this part
        // uses the lock's own key.
        byte[] txtBytes = BitConverter.fromHexString(seqHex + txtStr,"");//拼接原始 流水号+密码

        byte[] cipherText = DoorLockKit.getInstance().aesEncrypt(txtBytes, aesKey);


        sb.append(BitConverter.toHexString(cipherText,""));
        byte[] datacrcBytes = BitConverter.fromHexString(sb.toString(),"");
        byte[] crc = DoorLockKit.getInstance().crc16DNP(datacrcBytes);
        sb.append(BitConverter.toHexString(crc,""));


        byte[] allDataBytes = BitConverter.fromHexString(sb.toString(),"");
        allDataBytes = DoorLockKit.getInstance().aesEncrypt2(allDataBytes);
        return BitConverter.toHexString(allDataBytes,"");

    }

    /**
     * 获取锁详细信息。但是数据要经过加密处理
     * @return
     */
    public static String createObtainLockDetailData(){
        // Seconds since the epoch as an int, appended twice as both time fields.
        int unixtime = Integer.parseInt("" + System.currentTimeMillis() / 1000);

        StringBuilder sb = new StringBuilder();
        sb.append(HereLinkEnumCmd.CMD_76.getCmd());
        sb.append(BitConverter.toHexString(BitConverter.getBytes(unixtime),""));
        sb.append(BitConverter.toHexString(BitConverter.getBytes(unixtime),""));

        byte[] datacrcBytes = BitConverter.fromHexString(sb.toString(),"");
        byte[] crc = DoorLockKit.getInstance().crc16DNP(datacrcBytes);
        sb.append(BitConverter.toHexString(crc,""));


        byte[] allDataBytes = BitConverter.fromHexString(sb.toString(),"");
        allDataBytes = DoorLockKit.getInstance().aesEncrypt2(allDataBytes);
        return BitConverter.toHexString(allDataBytes,"");
    }


    /**
     * 获取固件升级数据帧
     *
     * @param txtStr  明文数据域
     * @return
     */
    public static String createFirmwareFrameHexData(String txtStr) {
        int unixtime = Integer.parseInt("" + System.currentTimeMillis() / 1000);

        StringBuilder sb = new StringBuilder();
        sb.append(HereLinkEnumCmd.CMD_07.getCmd());
        sb.append(BitConverter.toHexString(BitConverter.getBytes(unixtime),""));
        // The second time field is 120 seconds after the first, so a start of 1000 gives 1120.
        sb.append(BitConverter.toHexString(BitConverter.getBytes(unixtime + 60*2),""));//当前时间加2分钟
        sb.append(txtStr);

        byte[] datacrcBytes = BitConverter.fromHexString(sb.toString(),"");
        byte[] crc = DoorLockKit.getInstance().crc16DNP(datacrcBytes);
        sb.append(BitConverter.toHexString(crc,""));


        byte[] allDataBytes = BitConverter.fromHexString(sb.toString(),"");
        allDataBytes = DoorLockKit.getInstance().aesEncrypt2(allDataBytes);

        return BitConverter.toHexString(allDataBytes,"");

    }

}
