package link.here.iot.jni;

import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native library "linkhereiot" behind DoorLockKit (the lock vendor's JNI code, not available here).
 * Under Robolectric it skips System.loadLibrary and computes, in Java:
 * crc16DNP: CRC-16/DNP (poly 0x3D65 reflected, init 0, xorout 0xFFFF), 2 bytes, low byte first.
 * aesEncrypt2/aesDecrypt2: AES-128/ECB/PKCS#7 with the built-in key KEY2; padding stripped; never throws (empty array on failure).
 * aesEncrypt/aesDecrypt(text, key): AES-128/ECB/PKCS#7 with the given 16-byte key; empty array on failure (e.g. a 0-byte key).
 * aes10Encrypt/aes10Decrypt(text, key): the key is 16 ASCII bytes; aes10Encrypt returns the upper-case ASCII hex of
 * the AES-128/ECB/PKCS#7 ciphertext, aes10Decrypt takes that ASCII hex and returns the plaintext; empty array on failure.
 * Lock and cloud stand-ins call DoorLockKit.getInstance() too, so all sides share these keys and rules.
 */
@Implements(DoorLockKit.class)
public class ShadowDoorLockKit {

    /** The built-in "key 2" of the stand-in library. */
    static final byte[] KEY2 = "HL-stand-in-key2".getBytes(StandardCharsets.US_ASCII);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected byte[] crc16DNP(byte[] buf) {
        int crc = 0;
        for (byte b : buf) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA6BC : crc >>> 1;
            }
        }
        crc ^= 0xFFFF;
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }

    @Implementation
    protected byte[] aesEncrypt2(byte[] buf) {
        return aes(Cipher.ENCRYPT_MODE, buf, KEY2);
    }

    @Implementation
    protected byte[] aesDecrypt2(byte[] buf) {
        return aes(Cipher.DECRYPT_MODE, buf, KEY2);
    }

    @Implementation
    protected byte[] aesEncrypt(byte[] text, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, text, key);
    }

    @Implementation
    protected byte[] aesDecrypt(byte[] text, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, text, key);
    }

    @Implementation
    protected byte[] aes10Encrypt(byte[] text, byte[] key) {
        return Hex.toHexString(aes(Cipher.ENCRYPT_MODE, text, key)).toUpperCase().getBytes(StandardCharsets.US_ASCII);
    }

    @Implementation
    protected byte[] aes10Decrypt(byte[] text, byte[] key) {
        try {
            return aes(Cipher.DECRYPT_MODE, Hex.decode(text), key);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    private static byte[] aes(int mode, byte[] text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(text);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
