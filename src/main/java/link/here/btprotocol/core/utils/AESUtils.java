/*
 * Decodes encrypted lock responses into beans and builds SM2 signatures. Each aesDecrypt method
 * except the random-password one follows the same steps: turn hex into bytes, decrypt with
 * DoorLockKit.aesDecrypt2, check that the last two bytes equal crc16DNP of the rest, then slice
 * fixed-length fields. Every decode method reports through a LockApiExecuteCallBack with a numeric
 * code and returns nothing. The random-password method instead picks keys from UserBindKeyStore
 * according to the security level in SDKRegisterKeyStore. Success codes differ: 1 for lock detail
 * and init data, 0 for the random password and user binding.
 */
package link.here.btprotocol.core.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.InitLockDetailBean;
import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.core.utils.bean.UserBindLockBean;
import link.here.btprotocol.http.bean.SdkRegisgerBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.btprotocol.utils.sm2.SM2Util;
import link.here.btprotocol.utils.store.SDKRegisterKeyStore;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import link.here.iot.jni.DoorLockKit;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

/**
 * AES加解密数据
 */
public class AESUtils {

    /**
     * Manual entry point that prints the current epoch milliseconds in quotes, then a sample
     * signature of a fixed string.
     */
    public static void main(String[] args) {

        System.out.println(String.format("\"%d\"",System.currentTimeMillis()));

        try {
            System.out.println();
            String signData = getSignData( "1234567890", "YOUR_PRIVATE_KEY_HEX");
            System.out.println(signData);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    /**
     * Parses the hex key as an unsigned integer, so a leading high bit cannot make it negative,
     * and binds it to SM2Util.DOMAIN_PARAMS. It then signs the platform-default bytes of data with
     * a fixed user ID, converts the DER signature with decodeDERSM2Sign and returns hex. Bad hex
     * or signing errors propagate to the caller.
     */
    public static String getSignData(String data, String privateKeyStr)  throws Exception{

        BigInteger privateKeyD = new BigInteger(1,ByteUtils.fromHexString(privateKeyStr));
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKeyD, SM2Util.DOMAIN_PARAMS);
        String userId = "31323334353637383132333435363738";



        byte[] sign = SM2Util.sign(privateKeyParameters, ByteUtils.fromHexString(userId), data.getBytes());
        byte[] decodeDERSM2Sign = SM2Util.decodeDERSM2Sign(sign);

        return ByteUtils.toHexString(decodeDERSM2Sign);
    }

    /**
     * 获取随机字符串
     * @return
     */
    public static String getRandomString(){
        // Draws 16 characters uniformly from 62 letters and digits, about 95 bits of randomness
        // (16 × log2 62 ≈ 95.3).
        SecureRandom random=new SecureRandom();
        StringBuffer stringBuffer= new StringBuffer();
        String str= "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i=0;i<16;i++){
            stringBuffer.append(str.charAt(random.nextInt(str.length())));
        }
        return stringBuffer.toString();
    }


    /**
     * 数据域part1
     * @param data
     */
    public static void aesDecryptLockDetail(String data, LockApiExecuteCallBack<LockDetailBean> callBack){

        byte[] protocolPlatformData = BitConverter.fromHexString(data,"");
        protocolPlatformData = DoorLockKit.getInstance().aesDecrypt2(protocolPlatformData);


        // Only a 65-byte plaintext is accepted: 63 bytes of fields followed by a 2-byte CRC. The
        // field lengths below sum to 63: 1+4+1+1+4+1+1+1+1+5+1+4+16+16+6.
        if(protocolPlatformData.length != 65){//如果响应数据长度不对,返回错误码300(数据解析错误)
            callBack.result(300,"数据解析错误",null);
            return;
        }

        //crc校验
        byte[] crcValue = new byte[2];
        System.arraycopy(protocolPlatformData,protocolPlatformData.length-2,crcValue,0, crcValue.length);
        byte[] plainText = new byte[protocolPlatformData.length-2];
        System.arraycopy(protocolPlatformData,0, plainText,0, plainText.length);
        byte[] crcPlainText = DoorLockKit.getInstance().crc16DNP(plainText);
        // The CRCs are compared as hex strings; a mismatch yields code 301 and no bean.
        if(TextUtils.equals(BitConverter.toHexString(crcValue,""), BitConverter.toHexString(crcPlainText,"")) == false){
            callBack.result(301,"CRC校验失败",null);
            return;
        }

        int position = 0;
        // The SDK version byte and the 4-byte length are read only to advance position and are not
        // stored in the bean.
        byte SDKVERSION = protocolPlatformData[position];
        position+=1;

        byte[] secondPackLength1 = new byte[4];
        System.arraycopy( protocolPlatformData,position ,secondPackLength1,0,secondPackLength1.length);
        position+=secondPackLength1.length;

        // After this skip the lock fields start at offset 6, with power at byte 6 and the MAC at
        // bytes 57 to 62.
        position+=1;//跳过1字节


        //第2包内容
        byte POWER = protocolPlatformData[position];
        position+=1;

        byte[] LOCKTIME = new byte[4];
        System.arraycopy( protocolPlatformData,position ,LOCKTIME,0,LOCKTIME.length);
        position+=LOCKTIME.length;

        byte FIRMVERSION= protocolPlatformData[position+0];
        position+=1;


        byte HARDVERSION= protocolPlatformData[position+0];
        position+=1;


        byte LOCKSDKVERSION= protocolPlatformData[position+0];
        position+=1;


        byte LOCKTYPE= protocolPlatformData[position+0];
        position+=1;


        byte[] LOCKBRAND = new byte[5];
        System.arraycopy( protocolPlatformData,position ,LOCKBRAND,0,LOCKBRAND.length);
        position+=LOCKBRAND.length;


        byte CURRENTSTATUS= protocolPlatformData[position+0];
        position+=1;

        byte[] CREATETIME = new byte[4];
        System.arraycopy( protocolPlatformData,position ,CREATETIME,0,CREATETIME.length);
        position+=CREATETIME.length;


        byte[] PID = new byte[16];
        System.arraycopy( protocolPlatformData,position ,PID,0,PID.length);
        position+=PID.length;

        byte[] BID = new byte[16];
        System.arraycopy( protocolPlatformData,position ,BID,0,BID.length);
        position+=BID.length;


        byte[] MAC = new byte[6];
        System.arraycopy( protocolPlatformData,position ,MAC,0,MAC.length);


        LockDetailBean vo = new LockDetailBean();
        vo.setPower(POWER);
        // The 4-byte time fields are converted with BitConverter.toInt32 from offset 0, so byte
        // order follows BitConverter.
        vo.setLockTime(BitConverter.toInt32(LOCKTIME,0));
        vo.setFirmwareVersion(FIRMVERSION);
        vo.setHardwareVersion(HARDVERSION);
        vo.setSdkVersion(LOCKSDKVERSION);
        vo.setLockModel(LOCKTYPE);
        vo.setLockBrand(BitConverter.toHexString(LOCKBRAND,""));
        vo.setLockStatus(CURRENTSTATUS);
        vo.setLockInitTime(BitConverter.toInt32(CREATETIME,0));
        vo.setPid(BitConverter.toHexString(PID,""));
        vo.setBid(BitConverter.toHexString(BID,""));
        // The MAC is rendered with ":" separators, while the other byte fields are plain
        // concatenated hex.
        vo.setLockMac(BitConverter.toHexString(MAC,":"));
        callBack.result(1,"成功",vo);



    }



    /**
     * 锁初始化信息数据域
     * @param dataHex
     */
    public static void  aesDecryptInitLockDetail(String dataHex, LockApiExecuteCallBack<InitLockDetailBean> callBack){
        // The try turns any failure in decoding, decrypting or slicing into code 200, including an
        // index error from a too-short buffer.
        try {


        byte[] lockData = BitConverter.fromHexString(dataHex,"");
        lockData = DoorLockKit.getInstance().aesDecrypt2(lockData);//解密

        //crc校验
        byte[] crcValue = new byte[2];
        System.arraycopy(lockData, lockData.length-crcValue.length, crcValue,0, crcValue.length);
        byte[] plainText = new byte[lockData.length-2];
        System.arraycopy(lockData,0, plainText,0, plainText.length);
        byte[] crcPlainText = DoorLockKit.getInstance().crc16DNP(plainText);
        if(TextUtils.equals(BitConverter.toHexString(crcValue,""), BitConverter.toHexString(crcPlainText,"")) == false){
            // A CRC mismatch reports 100 here, not the 301 used by aesDecryptLockDetail.
            callBack.result(100,"CRC校验错误",null);
            return;
        }



        //协议平台交互数据
        int index = 0;
        // Everything but the last 34 bytes is platform data, followed by two 16-byte keys and the
        // 2-byte CRC. For an 80-byte plaintext that gives data at bytes 0–45, key20 at 46–61,
        // key21 at 62–77 and the CRC at 78–79.
        byte[] protocolPlatformData = new byte[lockData.length-34];
        System.arraycopy(lockData, index, protocolPlatformData,0, protocolPlatformData.length);


        index = protocolPlatformData.length;
        byte[] key20 = new byte[16];
        System.arraycopy(lockData, index, key20,0, key20.length);

        index +=key20.length;
        byte[] key21 = new byte[16];
        System.arraycopy(lockData,index, key21,0, key21.length);


        InitLockDetailBean vo = new InitLockDetailBean();
        // All three fields are returned as uppercase hex.
        vo.setProtocolPlatformData(BitConverter.toHexString(protocolPlatformData,"").toUpperCase());
        vo.setKey20(BitConverter.toHexString(key20,"").toUpperCase());
        vo.setKey21(BitConverter.toHexString(key21,"").toUpperCase());
            callBack.result(1,"",vo);

        }catch (Exception e){
            callBack.result(200,"数据域解析错误",null);
            e.printStackTrace();
        }

    }


    /**
     * 解析单次密码，解析后的字符串通过回调返回
     * @param encryptedPwd 单次密码字符串
     */
    public static void aesDecryptRandomPwd(String encryptedPwd, LockApiExecuteCallBack<String> callBack){
        try {
            SdkRegisgerBean sdkBean = SDKRegisterKeyStore.getInstance().getSdkRegisger();
            /***
             * 加密级别为1或2时，只用12密钥解密；
             * 其他级别先用22密钥解密，再用12密钥解密
             */
            if(TextUtils.equals(sdkBean.getSecurityLevel(),"1")|| TextUtils.equals(sdkBean.getSecurityLevel(),"2")){
                // Keys and ciphertext are the platform-default bytes of their strings, not
                // hex-decoded, and the result is rebuilt with new String.
                byte[] keyBytes = UserBindKeyStore.getInstance().getUserBindKey12().getBytes();
                byte[] encryptedBytes = encryptedPwd.getBytes();
                byte[] decrypt = DoorLockKit.getInstance().aes10Decrypt(encryptedBytes,keyBytes);//得到随机数

                callBack.result(0,"成功",new String(decrypt));
            }else{
                byte[] keyBytes = UserBindKeyStore.getInstance().getUserBindKey22().getBytes();
                //第一步解密
                byte[] decrypt = DoorLockKit.getInstance().aes10Decrypt(encryptedPwd.getBytes(), keyBytes);//用22来解密


                //第一步解密后的字节数组再用12解密
                keyBytes = UserBindKeyStore.getInstance().getUserBindKey12().getBytes();
                decrypt = DoorLockKit.getInstance().aes10Decrypt(decrypt, keyBytes);//用12来解密
                callBack.result(0,"成功",new String(decrypt));
            }

        }catch (Exception e){
            // On failure the callback gets code 100, the exception message and an empty string
            // rather than null.
            callBack.result(100,e.getMessage(),"");
            e.printStackTrace();
        }

    }


    /**
     * 解析用户绑定锁数据域
     * @param dataHex
     */
    public static void  aesDecryptUserBindLockDetail(String dataHex, LockApiExecuteCallBack<UserBindLockBean> callBack){
        try {

        byte[] lockData = BitConverter.fromHexString(dataHex,"");
        lockData = DoorLockKit.getInstance().aesDecrypt2(lockData);//解密

            //crc校验
            byte[] crcValue = new byte[2];
            System.arraycopy(lockData, lockData.length-crcValue.length, crcValue,0, crcValue.length);
            byte[] plainText = new byte[lockData.length-2];
            System.arraycopy(lockData,0, plainText,0, plainText.length);
            byte[] crcPlainText = DoorLockKit.getInstance().crc16DNP(plainText);
            if(TextUtils.equals(BitConverter.toHexString(crcValue,""), BitConverter.toHexString(crcPlainText,"")) == false){
                callBack.result(100,"CRC校验错误",null);
                return;
            }



        //协议平台交互数据
        int index = 0;
        // Offsets are fixed regardless of buffer length: 45 bytes of data, then key30 at bytes
        // 45–60. Any bytes after that, up to the CRC, are not read. A shorter buffer throws and is
        // reported as 200.
        byte[] protocolPlatformData = new byte[45];
        System.arraycopy(lockData, index, protocolPlatformData,0, protocolPlatformData.length);

        index = protocolPlatformData.length;
        byte[] key30 = new byte[16];
        System.arraycopy(lockData, index, key30,0, key30.length);



        UserBindLockBean vo = new UserBindLockBean();
        // Unlike the init-lock method, these hex strings are not uppercased.
        vo.setProtocolPlatformData(BitConverter.toHexString(protocolPlatformData,""));
        vo.setKey30(BitConverter.toHexString(key30,""));
            callBack.result(0,"",vo);

        }catch (Exception e){
            callBack.result(200,"数据域解析错误",null);
            e.printStackTrace();
        }

    }
}
