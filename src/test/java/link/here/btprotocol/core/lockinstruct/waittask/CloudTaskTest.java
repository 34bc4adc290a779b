/*
 * Checks that instructions queued on the cloud for a lock are fetched at the next sign-in and run
 * when the lock connects, and that the offline temporary password works afterwards. The cloud
 * records a result per task id. The test polls those results, expecting the 34-byte instruction to
 * finish with 1 and the lower-case one never to report. The long waits passed to call give the
 * lock connection time to complete.
 */
package link.here.btprotocol.core.lockinstruct.waittask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudTaskTest {
    private static final String MAC = Launcher.LOCK_MAC;
    /**
     * The lock id is L plus the MAC without colons: C1:22:33:44:55:66 would give LC12233445566.
     */
    private static final String LOCK_ID = "L" + MAC.replace(":", "");
    private static final String LOGIN = "LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}";
    private static final String QUERY = "HerelinkV2LockApi.sdkConfigQueryDoorLock {\"lockMac\":\"" + MAC + "\",\"lockId\":\"" + LOCK_ID + "\",\"huid\":\"u1\"}";

    @Test
    public void queuedTasksRunWhenTheLockConnectsAndTheTimeComesFromTheAppsNtp() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call(LOGIN, 3000);
        host.call("HerelinkV2LockApi.addLock {\"lockMac\":\"" + MAC + "\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}", 40000);
        // This first query connects to the lock before any task is queued.
        host.call(QUERY, 40000);

        // the cloud's admin side queues a lower-case (unknown) instruction first and one of 34 bytes
        // (a 40-byte frame); the SDK fetches them at the next sign-in
        String unknown = host.cloud.addTask(MAC, "3a", "1", null);
        String whole = host.cloud.addTask(MAC, "EC", "2", "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF0011");
        // Signing in again is when the SDK fetches the queued tasks.
        host.call(LOGIN, 3000);
        List<String> out = host.call(QUERY, 60000);
        // Only the last output line, the query's own answer, is checked.
        assertEquals("HerelinkV2LockApi.sdkConfigQueryDoorLock -> invoke [1,\"成功\"]", out.get(out.size() - 1));
        // Polls with up to 15 one-second sleeps for the 34-byte task's result.
        for (int i = 0; i < 15 && host.cloud.taskResult(whole) == null; i++) host.call("sleep 1");
        assertEquals(Integer.valueOf(1), host.cloud.taskResult(whole));
        // The unknown instruction leaves no result on the cloud.
        assertNull(host.cloud.taskResult(unknown));

        // with the business platform down, the temporary password is made offline from the NTP time
        System.setProperty("cloud.businessDown", "true");
        // The property is cleared in finally so a failing call cannot leave the platform down for
        // later tests.
        try {
            out = host.call("HerelinkV2LockApi.getTempPwd {\"lockId\":\"" + LOCK_ID + "\"}", 20000);
        } finally {
            System.clearProperty("cloud.businessDown");
        }
        // The offline answer's message object starts with startTime, and the answer ends with code
        // 1.
        assertTrue(out.toString(), out.get(0).startsWith("getTempPwdResult {\"message\":{\"startTime\"") && out.get(0).endsWith("\"code\":\"1\"}"));
    }
}
