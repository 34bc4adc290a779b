/*
 * Drives the lock's password jobs end to end by sending text commands to a booted Launcher and
 * comparing the lines it returns. Each line is either a named result event with a JSON body or a
 * callback invoke. Most tests start from bootWithLock, which signs in and adds a lock so the jobs
 * have a binding to act on. restartCloud replaces the cloud server between steps, so a test can
 * check that a job still succeeds after the cloud has lost the binding. field pulls numeric values
 * out of earlier answers so later calls can reuse them, for example to delete a password that a
 * previous job generated.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.CloudServer;
import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The password jobs of HerelinkV2LockApi, from the JS call through the cloud and lock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    private static final String API = "HerelinkV2LockApi.";
    /**
     * JSON fields, without braces, naming the lock that bootWithLock adds; tests splice them into
     * larger request bodies.
     */
    private static final String LOCK = "\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockId\":\"LC12233445566\"";
    private static final String TIMES = "\"startTime\":\"2024-01-01 00:00:00\",\"stopTime\":\"2030-01-01 00:00:00\"";
    /**
     * Starts with a space, so appending it to a result name gives the exact line "nameResult
     * {...}" that a successful job emits.
     */
    private static final String OK = " {\"code\":\"1\",\"message\":\"成功\"}";

    /** Boots, signs in u1 and adds the lock, as the app does before any password job. */
    static Launcher bootWithLock() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        host.call("LoginModule.syncLoginInfo {\"businessHost\":\"$CLOUD\",\"huid\":\"u1\",\"ticket\":\"$TICKET:u1\",\"mobile\":\"13800000000\"}", 3000);
        // Login must come before register and addLock, and addLock is checked for code 1, so a
        // failed setup stops here rather than inside a password job.
        host.call(API + "register");
        List<String> added = host.call(API + "addLock {\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockName\":\"HL-445566\",\"lockAddr\":\"Room 1\",\"type\":\"1\",\"roomId\":\"r1\",\"mobile\":\"13800000000\"}");
        // Passes the whole output as the message, so a failure shows what the app answered.
        assertTrue(added.toString(), added.get(0).startsWith("addLockResult {\"code\":\"1\""));
        return host;
    }

    /** The cloud restarts and forgets that the app bound the lock; the app still holds the binding. */
    static void restartCloud(Launcher host) throws Exception {
        // The port is read before stop so the new server listens where the app's stored base URL
        // already points.
        int port = new URL(host.cloud.baseUrl()).getPort();
        host.cloud.stop();
        host.cloud = new CloudServer(port).start();
    }

    /**
     * Finds the first digits-only value of a named field anywhere in the joined output. Quotes are
     * accepted with or without a backslash, so it also reads fields nested inside an escaped JSON
     * string: \"password\":\"483920 gives "483920", and the match stops at the first non-digit.
     * The test fails if the field is absent.
     */
    private static String field(List<String> out, String name) {
        Matcher m = Pattern.compile("\\\\?\"" + name + "\\\\?\":\\\\?\"(\\d+)").matcher(out.toString());
        assertTrue(out.toString(), m.find());
        return m.group(1);
    }

    /**
     * With no login at all, the request lacking lockMac is rejected for the MAC (-200), while the
     * one carrying lockMac is rejected for the login (203).
     */
    @Test
    public void missingMacOrLogin() throws Exception {
        Launcher host = new Launcher();
        host.boot();
        assertEquals(Collections.singletonList("customRegularPasswordResult {\"code\":\"-200\",\"message\":\"mac地址不能为空\"}"),
                host.call(API + "customRegularPassword {\"lockId\":\"LC12233445566\",\"passwd\":\"123456\"}"));
        assertEquals(Collections.singletonList("deleteRegularPasswordResult {\"code\":\"203\",\"message\":\"请先登录\"}"),
                host.call(API + "deleteRegularPassword {" + LOCK + ",\"pwdIndex\":\"1\"}"));
    }

    /**
     * Sets, changes over the air, re-dates and deletes a regular password, using pwdIndex 1 for
     * the later steps.
     */
    @Test
    public void regularPasswords() throws Exception {
        Launcher host = bootWithLock();
        String pwd = LOCK + ",\"passwd\":\"123456\"," + TIMES + ",\"clientMobile\":\"13800000000\",\"name\":\"guest\"";
        assertEquals(Collections.singletonList("customRegularPasswordResult" + OK), host.call(API + "customRegularPassword {" + pwd + "}"));
        // airSettingPwd answers through a callback invoke rather than a result event; a different
        // password is sent by replacing 123456 in the same body.
        assertEquals(Collections.singletonList(API + "airSettingPwd -> invoke [1,\"成功\"]"),
                host.call(API + "airSettingPwd {" + pwd.replace("123456", "112233") + ",\"huid\":\"u1\"}"));
        assertEquals(Collections.singletonList("modifyRegularPasswordExpirationDateResult" + OK),
                host.call(API + "modifyRegularPasswordExpirationDate {" + LOCK + ",\"pwdIndex\":\"1\"," + TIMES + "}"));
        // The 304 after the cloud forgot the binding re-binds and still answers
        restartCloud(host);
        assertEquals(Collections.singletonList("deleteRegularPasswordResult" + OK), host.call(API + "deleteRegularPassword {" + LOCK + ",\"pwdIndex\":\"1\"}"));
    }

    /**
     * Covers generated passwords: a normal one read back, changed and deleted; a temporary one
     * from the cloud and then offline; a periodic one deleted after a cloud restart; and the
     * delete jobs against a lock that cannot be reached.
     */
    @Test
    public void randomPasswords() throws Exception {
        Launcher host = bootWithLock();
        String who = TIMES + ",\"clientMobile\":\"13800000000\",\"name\":\"guest\"";
        List<String> normal = host.call(API + "getRandomNormalPassword {\"lockId\":\"LC12233445566\"," + who + "}");
        assertTrue(normal.toString(), normal.get(0).startsWith("getRandomNormalPasswordResult {\"code\":\"1\""));
        // The generated password is read from the answer and must be six digits before it is used
        // as oldPasswd.
        String password = field(normal, "password");
        assertEquals(6, password.length());
        List<String> modified = host.call(API + "modifyRandomNormalPassword {" + LOCK + ",\"oldPasswd\":\"" + password + "\",\"newPasswd\":\"654321\"}");
        // The success message is itself a JSON string, escaped inside the outer body, carrying
        // pwdIndex 1 and type 3.
        assertEquals(Collections.singletonList("modifyRandomNormalPasswordResult {\"code\":\"1\",\"message\":\"{\\\"pwdIndex\\\":1,\\\"type\\\":3}\"}"), modified);
        assertEquals(Collections.singletonList("deleteRandomNormalPasswordResult" + OK),
                host.call(API + "deleteRandomNormalPassword {" + LOCK + ",\"passwd\":\"654321\"}"));

        List<String> temp = host.call(API + "getTempPwd {\"lockId\":\"LC12233445566\"}");
        // This answer puts an object, not a string, under message and lists code after it; only
        // the two ends are checked because the password and times vary.
        assertTrue(temp.toString(), temp.get(0).startsWith("getTempPwdResult {\"message\":{") && temp.get(0).endsWith("\"type\":\"2\"},\"code\":\"1\"}"));
        assertEquals(Collections.singletonList("deleteOneTimePasswordResult" + OK),
                host.call(API + "deleteOneTimePassword {" + LOCK + ",\"passwd\":\"" + field(temp, "passwd") + "\"}"));
        // with the business platform down (-1) the temporary password comes from the SDK (L1)
        System.setProperty("cloud.businessDown", "true");
        // Clearing the property in finally keeps a failed call from leaving the business platform
        // down for later tests in the same JVM.
        try {
            temp = host.call(API + "getTempPwd {\"lockId\":\"LC12233445566\"}");
        } finally {
            System.clearProperty("cloud.businessDown");
        }
        // The offline answer must hold a time ending in :00:00 immediately before passwd, and that
        // passwd must have six digits.
        assertTrue(temp.toString(), temp.get(0).startsWith("getTempPwdResult {\"message\":{") && temp.get(0).contains(":00:00\",\"passwd\":\"")
                && temp.get(0).endsWith("\"type\":\"2\"},\"code\":\"1\"}"));
        assertEquals(6, field(temp, "passwd").length());

        // loopStrategy is sent as a number, unlike the string fields around it; the answer's
        // password is later read with field and deleted after the restart.
        List<String> periodic = host.call(API + "getRandomPeriodicPassword {\"lockId\":\"LC12233445566\",\"loopStrategy\":2," + who + "}");
        assertTrue(periodic.toString(), periodic.get(0).startsWith("getRandomPeriodicPasswordResult {\"code\":\"1\""));
        // The 304 after the cloud forgot the binding, as in regularPasswords
        restartCloud(host);
        assertEquals(Collections.singletonList("deleteRandomPeriodicPasswordResult" + OK),
                host.call(API + "deleteRandomPeriodicPassword {" + LOCK + ",\"passwd\":\"" + field(periodic, "password") + "\"}"));
        // a lock out of range: its bind fails and the cloud answers 304; the failed bind is the answer
        for (String job : new String[]{"deleteOneTimePassword", "deleteRandomNormalPassword", "deleteRandomPeriodicPassword", "deleteRegularPassword"}) {
            // A wait of 0 returns at once, so the loop below polls with one-second sleeps, up to
            // 40 times, until the job's result shows up in the collected output.
            List<String> away = host.call(API + job + " {\"lockMac\":\"C1:22:33:44:55:77\",\"lockId\":\"LC12233445577\",\"passwd\":\"123456\",\"pwdIndex\":\"1\"}", 0);
            for (int i = 0; i < 40 && !away.toString().contains(job + "Result"); i++) away.addAll(host.call("sleep 1"));
            // Each delete job for the unreachable lock must report 1001 rather than a cloud error
            // code.
            assertTrue(away.toString(), away.contains(job + "Result {\"code\":\"1001\",\"message\":\"蓝牙连接超时\"}"));
        }
    }
}
