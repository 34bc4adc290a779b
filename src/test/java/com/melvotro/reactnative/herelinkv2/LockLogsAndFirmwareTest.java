/*
 * Logs in, adds the lock, then checks the firmware version, runs an upgrade and pulls the lock's
 * logs. Upgrade progress arrives as code 400 events before the final result. Each percentage event
 * must match one 07 command the lock answered, counted through LockSettingsJobsTest.lockAnswers.
 * The log pull ends with code 625, and after cloud restarts it is repeated five times to check
 * that no event is sent twice.
 */
package com.melvotro.reactnative.herelinkv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.common.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockLogsAndFirmwareTest {
    private static final String MAC = Launcher.LOCK_MAC;
    /**
     * Lock id is L followed by the MAC without colons, e.g. AA:BB:CC:DD:EE:FF gives LAABBCCDDEEFF.
     */
    private static final String LOCK_ID = "L" + MAC.replace(":", "");

    @Test
    public void firmwareIsCheckedAndUpgradedThenTheLockLogsAreFetched() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}", 3000);
        host.call("HerelinkV2LockApi.addLock {\"lockMac\":\"" + MAC + "\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}", 40000);
        String firmware = "{\"lockmac\":\"" + MAC + "\",\"pid\":\"" + LOCK_ID + "\"}";

        assertEquals(Collections.singletonList("HerelinkV2LockApi.checkFrimWareVersion -> invoke [1,\"成功\"]"),
                host.call("HerelinkV2LockApi.checkFrimWareVersion " + firmware, 40000));

        final List<Boolean> autoClose = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the blutooth extra of each auto-close broadcast; the default of true
                // makes a broadcast without the extra count as on.
                autoClose.add(intent.getBooleanExtra("blutooth", true));
            }
        }, new IntentFilter(Config.broadcast.autocloseblutooth));
        // Notes how many lock answers were logged before the upgrade, so only the upgrade's own
        // answers are counted later.
        int from = LockSettingsJobsTest.lockAnswers().size();
        List<String> upgrade = events(host, "HerelinkV2LockApi.frimWareUpgrade " + firmware);
        // Removing the final result leaves only progress events for the loop below.
        assertEquals("frimWareUpgradeResult {\"code\":\"1\",\"message\":\"固件升级成功\"}", upgrade.remove(upgrade.size() - 1));
        int percents = 0;
        for (String progress : upgrade) {
            assertTrue(progress, progress.startsWith("frimWareUpgradeResult {\"code\":\"400\""));
            if (progress.contains("%")) percents++;
        }
        // The last progress event must report 100%.
        assertTrue(upgrade.get(upgrade.size() - 1).contains("\"100%\""));
        // Bluetooth's auto-close is off during the upgrade and on again after it
        assertEquals(Arrays.asList(false, true), autoClose);
        // Each progress event with a percentage needs one 07 answer after from, e.g. ten
        // percentage events need exactly ten such answers.
        assertEquals(percents, Collections.frequency(LockSettingsJobsTest.lockAnswers().subList(from, LockSettingsJobsTest.lockAnswers().size()), "07"));

        String pull = "HerelinkV2LockApi.uploadLockLogs {\"lockMac\":\"" + MAC + "\",\"lockId\":\"" + LOCK_ID + "\"}";
        String done = "uploadLockLogsResult {\"code\":\"625\",\"message\":\"日志获取完成\"}";
        List<String> logs = events(host, pull);
        assertTrue(logs.toString(), logs.size() > 1 && logs.get(0).startsWith("uploadLockLogsResult {\"code\":\"400\""));
        assertEquals(done, logs.get(logs.size() - 1));
        // the cloud forgot the binding: the running pull binds again, repeats its request and
        // reports each batch once and its end once (the lock logs each version check)
        for (int i = 0; i < 5; i++) {
            // Seven version checks per round give each later pull new entries to fetch.
            for (int j = 0; j < 7; j++) host.call("HerelinkV2LockApi.checkFrimWareVersion " + firmware, 40000);
            PasswordJobsTest.restartCloud(host);
            logs = events(host, pull);
            // Two more seconds catch any late duplicate that would follow the end event.
            logs.addAll(host.call("sleep 2"));
            // A LinkedHashSet keeps first occurrences in order, so the list equals its
            // de-duplicated copy only when no event repeats.
            assertEquals(new ArrayList<>(new LinkedHashSet<>(logs)), logs);
            assertEquals(done, logs.get(logs.size() - 1));
        }
    }

    /** The events a call sends until one that is not progress ("400"). */
    private static List<String> events(Launcher host, String line) throws InterruptedException {
        // After the first call, the loop sleeps 1 s at a time, up to 60 times, while nothing has
        // arrived or the last event is still progress.
        List<String> out = new ArrayList<>(host.call(line, 40000));
        for (int i = 0; i < 60 && (out.isEmpty() || out.get(out.size() - 1).contains("\"code\":\"400\"")); i++) {
            out.addAll(host.call("sleep 1"));
        }
        return out;
    }
}
