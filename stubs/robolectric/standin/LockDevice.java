package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import link.here.btprotocol.core.BTGattAttributes;
import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a HereLink BLE smart lock (the device behind link.here.btprotocol), put in range
 * under Robolectric's Bluetooth shadows. It advertises its name, serves GATT service fee0 (write
 * fee2, notify fee1 with 0x2902), collects the 20-byte chunks of each `55AA|CMD|LEN|DATA|CRC`
 * frame and answers `55AA|CMD|STATUS|LEN|DATA|CRC` in 20-byte notifications. It keeps what a lock
 * keeps: initialised (CMD 01, cleared by reset CMD 04), bound (key30 from CMD 31) and a log of the
 * commands it ran (read by CMD 75). Crypto and CRC go through DoorLockKit, as in the SDK.
 * Robolectric delivers onCharacteristicWrite synchronously, which would stall BTWrite after the
 * first chunk, so the lock answers every write from its own thread.
 */
public class LockDevice {
    private final byte[] mac;
    private final String name;
    /** The radio: one thread delivers write acknowledgements and notifications in order. */
    private final ExecutorService air = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LockDevice");
        t.setDaemon(true);
        return t;
    });
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final List<byte[]> log = new ArrayList<>();
    private boolean initialised;
    private int createTime;
    private byte[] key30;
    private short serial;

    private LockDevice(String mac, String name) {
        this.mac = BitConverter.fromHexString(mac.replace(":", ""), "");
        this.name = name;
    }

    /** Puts the lock in range: call it before the SDK starts scanning. */
    public static LockDevice install(String mac, String name) {
        LockDevice lock = new LockDevice(mac, name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac.toUpperCase());
        byte[] n = name.getBytes();
        byte[] adv = new byte[5 + n.length];
        adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06;           // flags
        adv[3] = (byte) (n.length + 1); adv[4] = 0x09;      // complete local name
        System.arraycopy(n, 0, adv, 5, n.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime()));
        shadowOf(device).setName(name);                     // the name the phone learns for the device
        shadowOf(device).setGattConnectionInterceptor(lock::accept);
        return lock;
    }

    /** A central opened a GATT connection: offer the service and report the link as up. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BTGattAttributes.BLE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BTGattAttributes.BLE_WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BTGattAttributes.BLE_NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BTGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback central = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                central.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                central.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] chunk = c.getValue().clone();
                air.execute(() -> {
                    central.onCharacteristicWrite(g, c, status);
                    receive(chunk, g, central, notify);
                });
            }
        });
        synchronized (buffer) {
            buffer.reset();
        }
        air.execute(gatt::connect);
    }

    private void receive(byte[] chunk, BluetoothGatt gatt, BluetoothGattCallback central, BluetoothGattCharacteristic notify) {
        byte[] f;
        synchronized (buffer) {
            if (buffer.size() == 0 && (chunk.length < 2 || chunk[0] != 0x55 || chunk[1] != (byte) 0xAA)) return;
            buffer.write(chunk, 0, chunk.length);
            f = buffer.toByteArray();
            if (f.length < 4 || f.length < 6 + (f[3] & 0xFF)) return;
            buffer.reset();
        }
        byte[] out = answer(Arrays.copyOf(f, 6 + (f[3] & 0xFF)));
        for (int i = 0; i < out.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
            central.onCharacteristicChanged(gatt, notify);
        }
    }

    /** Runs one request frame and builds the reply frame. */
    private synchronized byte[] answer(byte[] f) {
        DoorLockKit kit = DoorLockKit.getInstance();
        int cmd = f[2] & 0xFF;
        int now = (int) (System.currentTimeMillis() / 1000);
        serial++;
        if (!Arrays.equals(kit.crc16DNP(Arrays.copyOf(f, f.length - 2)), Arrays.copyOfRange(f, f.length - 2, f.length))) {
            return frame(cmd, 3, new byte[0]);
        }
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        switch (cmd) {
            case 0x76: // lock detail, see AESUtils.aesDecryptLockDetail
                d.write(2);                                  // sdk version
                write(d, BitConverter.getBytes(65));
                d.write(0);
                d.write(100);                                // power
                write(d, BitConverter.getBytes(now));        // lock time
                write(d, new byte[]{1, 1, 2, 1});            // firmware, hardware, lock sdk, type
                write(d, Arrays.copyOf(name.getBytes(), 5)); // brand
                d.write(initialised ? 2 : 1);                // 1: not initialised yet
                write(d, BitConverter.getBytes(createTime));
                write(d, digest("pid" + name + BitConverter.toHexString(mac, "")));
                write(d, digest("bid" + name));
                write(d, mac);
                return frame(cmd, 1, encrypted(d));
            case 0x31: // bind: platform data, key30
                key30 = new byte[16];
                new SecureRandom().nextBytes(key30);
                write(d, platformData(cmd, now));
                write(d, key30);
                return frame(cmd, 1, encrypted(d));
            case 0x01: // initialise: platform data, key20, key21
                initialised = true;
                createTime = now;
                byte[] keys = new byte[32];
                new SecureRandom().nextBytes(keys);
                write(d, platformData(cmd, now));
                write(d, keys);
                return frame(cmd, 1, encrypted(d));
            case 0x43: // read the card held to the lock: type 0C, 4-byte card id
                d.write(0x0C);
                byte[] card = new byte[4];
                new SecureRandom().nextBytes(card);
                write(d, card);
                break;
            case 0x75: // log batch: remaining, count, count x (cmd, time)
                int n = Math.min(5, log.size());
                d.write(log.size() - n);
                d.write(n);
                for (int i = 0; i < n; i++) write(d, log.remove(0));
                return frame(cmd, 1, d.toByteArray());
            case 0x04: // reset to factory state
                initialised = false;
                createTime = 0;
                key30 = null;
                log.clear();
                // fall through
            default:
                write(d, BitConverter.getBytes(now));
        }
        byte[] entry = new byte[5];
        entry[0] = (byte) cmd;
        System.arraycopy(BitConverter.getBytes(now), 0, entry, 1, 4);
        log.add(entry);
        return frame(cmd, 1, d.toByteArray());
    }

    /** 45 bytes for the protocol platform: cmd, time, MAC, pid, bid, serial. */
    private byte[] platformData(int cmd, int now) {
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        d.write(cmd);
        write(d, BitConverter.getBytes(now));
        write(d, mac);
        write(d, digest("pid" + name + BitConverter.toHexString(mac, "")));
        write(d, digest("bid" + name));
        write(d, BitConverter.getBytes(serial));
        return d.toByteArray();
    }

    /** aesEncrypt2 of the plaintext followed by its CRC. */
    private static byte[] encrypted(ByteArrayOutputStream plain) {
        write(plain, DoorLockKit.getInstance().crc16DNP(plain.toByteArray()));
        return DoorLockKit.getInstance().aesEncrypt2(plain.toByteArray());
    }

    private static byte[] frame(int cmd, int status, byte[] data) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        write(o, new byte[]{0x55, (byte) 0xAA, (byte) cmd, (byte) status, (byte) data.length});
        write(o, data);
        write(o, DoorLockKit.getInstance().crc16DNP(o.toByteArray()));
        return o.toByteArray();
    }

    private static byte[] digest(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(ByteArrayOutputStream o, byte[] b) {
        o.write(b, 0, b.length);
    }
}
