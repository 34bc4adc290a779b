package link.here.btprotocol.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import link.here.btprotocol.bean.LockRessponesCmdBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtPackageUtilTest {

    @Test
    public void frameParsesBackAndChangedByteFailsCrc() {
        // A reply frame is a request frame with the status byte after CMD: 55AA|71|01|LEN|DATA|CRC
        String frame = BtPackageUtil.createToLockData("7101", "A1B2C3").toHexString();
        LockRessponesCmdBean reply = new LockRessponesCmdBean(frame);
        assertEquals(0x71, reply.cmd & 0xFF);
        assertEquals(1, reply.executeStatus);
        assertEquals("A1B2C3", reply.data);

        String changed = frame.substring(0, 10) + "A0" + frame.substring(12);
        assertEquals(0xFB, new LockRessponesCmdBean(changed).executeStatus);
    }
}
