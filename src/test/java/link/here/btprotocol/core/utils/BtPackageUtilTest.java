/*
 * Checks lock-protocol frames three ways. A frame built by BtPackageUtil parses back through
 * LockRessponesCmdBean, and changing one byte makes its CRC check fail. BTRead passes on a
 * notified packet as a single frame even when the payload holds the header bytes.
 */
package link.here.btprotocol.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import link.here.btprotocol.bean.LockRessponesCmdBean;
import link.here.btprotocol.core.BTRead;
import link.here.btprotocol.utils.BitConverter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtPackageUtilTest {

    @Test
    public void frameParsesBackAndChangedByteFailsCrc() {
        // A reply frame is a request frame with the status byte after CMD: 55AA|71|01|LEN|DATA|CRC
        String frame = BtPackageUtil.createToLockData("7101", "A1B2C3").toHexString();
        LockRessponesCmdBean reply = new LockRessponesCmdBean(frame);
        // cmd is masked so it compares as an unsigned byte.
        assertEquals(0x71, reply.cmd & 0xFF);
        assertEquals(1, reply.executeStatus);
        assertEquals("A1B2C3", reply.data);

        // Hex characters 10 and 11 are byte 5, the first data byte: A1 becomes A0, the stored CRC
        // no longer matches, and executeStatus is 0xFB.
        String changed = frame.substring(0, 10) + "A0" + frame.substring(12);
        assertEquals(0xFB, new LockRessponesCmdBean(changed).executeStatus);
    }

    @Test
    public void notifiedFrameWhosePayloadHoldsTheHeaderBytesArrivesWhole() {
        // payload A1 05 55 5A A0 C3: its hex text has 5555AA inside, across byte boundaries
        String frame = BtPackageUtil.createToLockData("7101", "A105555AA0C3").toHexString();
        final List<Object> frames = new ArrayList<>();
        // sendMessageAtTime is overridden to collect each message's obj instead of queueing it, so
        // frames holds whatever BTRead sends, immediately.
        BTRead read = new BTRead(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return frames.add(msg.obj);
            }
        });
        // Only the characteristic's value is read, so a random UUID with no properties is enough.
        BluetoothGattCharacteristic packet = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        packet.setValue(BitConverter.fromHexString(frame, ""));
        read.read(packet);
        // Exactly one frame must arrive, not split at the inner 5555AA, and the hex text is
        // compared without regard to case.
        assertEquals(1, frames.size());
        assertEquals(frame.toUpperCase(), frames.get(0).toString().toUpperCase());
    }
}
