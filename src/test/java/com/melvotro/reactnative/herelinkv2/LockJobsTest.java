package com.melvotro.reactnative.herelinkv2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvotro.homestay.app.MainApplication;
import com.melvotro.network.preferenerces.SyncLoginPreferenerces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.utils.store.UserBindKeyStore;
import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lock jobs from the start: login, Bluetooth checks, scan, add, open (L2, its L1 fallback, L3),
 * initialise and reset, against the cloud and lock stand-ins the launcher brings up.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    private static final String LOGIN = "LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}";
    private static final String ADD_LOCK = "HerelinkV2LockApi.addLock {\"lockMac\":\"C1:22:33:44:55:66\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}";
    private static final String OPEN_LOCK = "HerelinkV2LockApi.openLock {\"lockMac\":\"C1:22:33:44:55:66\",\"lockId\":\"LC12233445566\",\"huid\":\"u1\"}";
    private static final String LOCK = " {\"lockMac\":\"C1:22:33:44:55:66\",\"lockId\":\"LC12233445566\"}";
    private final Launcher host = new Launcher();

    @Test
    public void lockJobsAtSecurityLevel2() throws Exception {
        host.boot();
        // A ticket the cloud refuses: the user bind answers 203, which JS takes as "log in again".
        host.call(LOGIN.replace("$TICKET:u1", "0000"), 3000);
        assertEquals("{\"code\":\"203\",\"message\":\"登录已失效，请重新登录\"}", event(OPEN_LOCK, "openLockResult"));
        host.call(LOGIN, 5000);
        assertEquals(host.cloud.baseUrl() + "hailian-api/", HereLinkManager.getInstance().getBusinessHost());
        assertEquals("2", HereLinkManager.getInstance().getsdkRegisgerBean().getSecurityLevel());
        assertEquals("u1", UserBindKeyStore.getInstance().getUserBindSdk().getHuid());
        assertEquals("u1", SyncLoginPreferenerces.getSyncLogin(MainApplication.getInstance()).getHuid());

        assertEquals("{\"code\":1}", event("HerelinkV2LockApi.bluetoothStatus", "bluetoothStatusResult"));
        String seen = "onRealTimeScanDeviceListener {\"lockMac\":\"C1:22:33:44:55:66\",\"lockName\":\"HL-445566\",\"rssi\":\"-50\"}";
        assertEquals(Collections.singletonList(seen), host.call("HerelinkV2LockApi.register"));
        // registered again, the scan still reports each sighting once
        assertEquals(Collections.singletonList(seen), host.call("HerelinkV2LockApi.register"));

        JsonObject added = JsonParser.parseString(event(ADD_LOCK, "addLockResult")).getAsJsonObject();
        assertEquals("1", added.get("code").getAsString());
        assertEquals("LC12233445566", added.get("message").getAsString());
        // From here on every change of the lock's link reaches JS once, however often JS asked.
        host.call("HerelinkV2LockApi.bluetoothConnectStatus", 1000);
        host.call("HerelinkV2LockApi.bluetoothConnectStatus", 1000);
        String status = "bluetoothConnectStatusResult {\"name\":\"HL-445566\",\"mac\":\"C1:22:33:44:55:66\",\"status\":";
        assertEquals("{\"code\":\"2\",\"message\":\"LC12233445566\"}", event(ADD_LOCK, "addLockResult"));
        // The lock's details keep its link a while; leaving the app closes it (Bluetooth auto-close).
        assertEquals(Collections.singletonList(status + "4}"), host.call("home"));
        host.call("front");

        // Security level 2: the lock is bound over the SDK first, then opened.
        assertFalse(HereLinkManager.getInstance().isSdkBindLock(Launcher.LOCK_MAC));
        assertEquals("{\"code\":\"1\",\"message\":\"成功\"}", event(OPEN_LOCK, "openLockResult"));
        assertTrue(HereLinkManager.getInstance().isSdkBindLock(Launcher.LOCK_MAC));

        // The business platform answers -1: the L1 path opens through the protocol platform alone.
        System.setProperty("cloud.businessDown", "true");
        try {
            assertEquals("{\"code\":\"1\",\"message\":\"成功\"}", event(OPEN_LOCK, "openLockResult"));
        } finally {
            System.clearProperty("cloud.businessDown");
        }

        // A second command sent while the link connects waits for it too, and both run.
        List<String> link = new ArrayList<>(host.call("HerelinkV2LockApi.initDoorLock" + LOCK, 0));
        link.addAll(lines("sleep 0.1", status + "1}"));
        link.addAll(lines("HerelinkV2LockApi.resetLock" + LOCK, "resetLockResult"));
        assertTrue(link.toString(), link.contains("initDoorLockResult {\"code\":\"1\",\"message\":\"初始化成功！\"}"));
        assertEquals("resetLockResult {\"code\":\"1\",\"message\":\"成功\"}", link.get(link.size() - 1));
        assertEquals(link.toString(), 1, Collections.frequency(link, status + "1}"));
        assertEquals(link.toString(), 1, Collections.frequency(link, status + "2}"));

        host.call("LoginModule.syncLoginInfo ", 1000);
        assertNull(SyncLoginPreferenerces.getSyncLogin(MainApplication.getInstance()));
    }

    @Test
    public void openLockAtSecurityLevel3() throws Exception {
        System.setProperty("cloud.securityLevel", "3");
        try {
            host.boot();
            host.call(LOGIN, 5000);
            assertEquals("3", HereLinkManager.getInstance().getsdkRegisgerBean().getSecurityLevel());
            event(ADD_LOCK, "addLockResult");
            assertEquals("{\"code\":\"1\",\"message\":\"成功\"}", event(OPEN_LOCK, "openLockResult"));
            // With the business platform down, the instruction it gave last time opens the lock again.
            System.setProperty("cloud.businessDown", "true");
            assertEquals("{\"code\":\"1\",\"message\":\"成功\"}", event(OPEN_LOCK, "openLockResult"));
        } finally {
            System.clearProperty("cloud.securityLevel");
            System.clearProperty("cloud.businessDown");
        }
    }

    /** What reached JS from the call until the named event, or that whole line (waiting at most 45 s); it is last. */
    private List<String> lines(String call, String event) throws InterruptedException {
        List<String> out = new ArrayList<>();
        List<String> got = host.call(call);
        for (int i = 0; i < 30; i++) {
            for (String line : got) {
                out.add(line);
                if (line.equals(event) || line.startsWith(event + " ")) return out;
            }
            got = host.call("sleep 1");
        }
        return out;
    }

    /** The JSON of the named event the call brought. */
    private String event(String call, String event) throws InterruptedException {
        List<String> out = lines(call, event);
        String last = out.isEmpty() ? "" : out.get(out.size() - 1);
        return last.startsWith(event + " ") ? last.substring(event.length() + 1) : null;
    }
}
