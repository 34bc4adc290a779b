/*
 * Builds an encrypted lock-detail reply with the native kit and checks that AESUtils decrypts and
 * parses it into code 1, the lock status and the MAC.
 */
package link.here.btprotocol.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import link.here.btprotocol.core.utils.bean.LockDetailBean;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AESUtilsTest {

    @Test
    public void readsEncryptedLockDetail() {
        // 65-byte plaintext: status at 20, MAC at 57-62, CRC of bytes 0-62 at 63-64
        byte[] plain = new byte[65];
        plain[20] = 1;
        System.arraycopy(BitConverter.fromHexString("C0FFEE012345", ""), 0, plain, 57, 6);
        // The CRC covers bytes 0 to 62 and fills the last two bytes, so changing an earlier byte
        // after this line would break the match.
        System.arraycopy(DoorLockKit.getInstance().crc16DNP(Arrays.copyOf(plain, 63)), 0, plain, 63, 2);
        String reply = BitConverter.toHexString(DoorLockKit.getInstance().aesEncrypt2(plain), "");

        // A two-slot array lets the lambda pass code and detail back out, since the lambda cannot
        // assign local variables.
        final Object[] result = new Object[2];
        AESUtils.aesDecryptLockDetail(reply, (code, message, detail) -> {
            result[0] = code;
            result[1] = detail;
        });
        assertEquals(1, result[0]);
        assertEquals(1, ((LockDetailBean) result[1]).getLockStatus());
        // The six MAC bytes at 57 to 62 come back as colon-separated upper-case hex.
        assertEquals("C0:FF:EE:01:23:45", ((LockDetailBean) result[1]).getLockMac());
    }
}
