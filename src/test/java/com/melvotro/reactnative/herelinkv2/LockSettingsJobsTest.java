/*
 * Logs in, adds the lock and sends each settings command through HerelinkV2LockApi, expecting
 * every callback to succeed. For the other-settings command it also checks that the lock answered
 * EB then EE. The same user then logs in against a freshly started cloud at security level 3, and
 * adjusting the time must make the lock answer 31 then 73. lockAnswers, also used by the firmware
 * test, pulls these two-character command codes from the SDK's notification log.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import standin.CloudServer;
import standin.Launcher;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsJobsTest {
    private static final String MAC = Launcher.LOCK_MAC;
    /**
     * Lock id is L plus the MAC without colons, and huid u1 matches the login ticket below.
     */
    private static final String LOCK = "\"lockMac\":\"" + MAC + "\",\"lockId\":\"L" + MAC.replace(":", "") + "\",\"huid\":\"u1\"";
    private static final String LOGIN = "LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}";
    private static final String DONE = "invoke [1,\"成功\"]";

    @Test
    public void settingsAndTimeReachTheLock() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call(LOGIN, 3000);
        host.call("HerelinkV2LockApi.addLock {\"lockMac\":\"" + MAC + "\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}", 40000);

        assertEquals(DONE, answer(host, "sdkConfigForcedOpenDoorLock", ",\"advanceCount\":\"3\",\"advanceDay\":\"2\",\"cycle\":\"1\",\"cycleCount\":\"5\""));
        // Counting logged answers before a call lets subList pick out only the answers that call
        // caused.
        int from = lockAnswers().size();
        assertEquals(DONE, answer(host, "sdkConfigOtherDoorLock", ",\"promptVolume\":\"1\",\"buttonVolume\":\"2\",\"unlockVolume\":\"3\",\"forcedReset\":\"0\""));
        assertEquals(Arrays.asList("EB", "EE"), lockAnswers().subList(from, lockAnswers().size()));
        assertEquals(DONE, answer(host, "sdkConfigQueryDoorLock", ""));
        assertEquals(DONE, answer(host, "settingNB", ",\"ip\":\"10.0.0.2\",\"portNumber\":\"5683\",\"workingMode\":\"1\",\"heartBeatinterval\":\"60\""));
        assertEquals(DONE, answer(host, "sdkSetWiFi", ",\"ssid\":\"home\",\"pwd\":\"secret1\""));
        assertEquals(DONE, answer(host, "adjustLockTime", ""));

        // the same user on a level-3 cloud: L3L4 binds this lock there and calibrates it
        System.setProperty("cloud.securityLevel", "3");
        try {
            // The new server is started while the property is set, which gives a cloud that
            // reports level 3; finally clears the property whether or not the login succeeds.
            host.cloud = new CloudServer().start();
            host.call(LOGIN, 3000);
        } finally {
            System.clearProperty("cloud.securityLevel");
        }
        assertEquals("3", HereLinkManager.getInstance().getsdkRegisgerBean().getSecurityLevel());
        from = lockAnswers().size();
        assertEquals(DONE, answer(host, "adjustLockTime", ""));
        assertEquals(Arrays.asList("31", "73"), lockAnswers().subList(from, lockAnswers().size()));
    }

    /** What the callback of HerelinkV2LockApi.method got for this lock plus the given fields. */
    private static String answer(Launcher host, String method, String fields) throws InterruptedException {
        // The extra fields are appended after the lock's own, so they must begin with a comma or
        // be empty.
        List<String> out = host.call("HerelinkV2LockApi." + method + " {" + LOCK + fields + "}", 40000);
        String last = out.isEmpty() ? "nothing" : out.get(out.size() - 1);
        // Returns the text after " -> " in the last line, e.g. "X.m -> invoke [1,...]" gives
        // "invoke [1,...]"; for "nothing", indexOf is -1, so substring(3) leaves "hing", which
        // fails the comparison.
        return last.substring(last.indexOf(" -> ") + 4);
    }

    /** The commands the lock answered, from the SDK's log of the lock's notifications. */
    static List<String> lockAnswers() {
        List<String> cmds = new ArrayList<>();
        // Each notification line starts with this prefix followed by the frame's hex; the two
        // characters right after 55AA are kept as the command code.
        String head = "onCharacteristicChanged ;内容是：55AA";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("herelinksdk20")) {
            // The substring needs at least two characters after the prefix, otherwise it throws.
            if (item.msg.startsWith(head)) cmds.add(item.msg.substring(head.length(), head.length() + 2));
        }
        return cmds;
    }
}
