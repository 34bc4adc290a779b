/*
 * On the shared lock host, runs fingerprint add, validity change and delete, each answering as one
 * event. An add whose JSON lacks lockMac is refused first with -200. Index 1 is used for change
 * and delete, and indexType 2 for add and delete.
 */
package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.Launcher;

import static org.junit.Assert.assertEquals;

/**
 * The fingerprint jobs of HerelinkV2LockApi, from the JS call through the cloud and lock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {
    private static final String API = "HerelinkV2LockApi.";
    private static final String LOCK = "\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockId\":\"LC12233445566\"";
    private static final String TIMES = "\"startTime\":\"2024-01-01 00:00:00\",\"stopTime\":\"2030-01-01 00:00:00\"";
    /**
     * Shared tail of every successful answer; its leading space separates the event name from the
     * JSON.
     */
    private static final String OK = " {\"code\":\"1\",\"message\":\"成功\"}";

    @Test
    public void fingerprints() throws Exception {
        Launcher host = PasswordJobsTest.bootWithLock();
        assertEquals(Collections.singletonList("addFingerprintResult {\"code\":\"-200\",\"message\":\"mac地址不能为空\"}"),
                host.call(API + "addFingerprint {\"lockId\":\"LC12233445566\",\"name\":\"thumb\"}"));
        assertEquals(Collections.singletonList("addFingerprintResult" + OK),
                host.call(API + "addFingerprint {" + LOCK + ",\"name\":\"thumb\"," + TIMES + ",\"indexType\":\"2\"}"));
        assertEquals(Collections.singletonList("modifyFingerprintExprationDateResult" + OK),
                host.call(API + "modifyFingerprintExprationDate {" + LOCK + ",\"index\":\"1\"," + TIMES + "}"));
        assertEquals(Collections.singletonList("deleteFingerprintResult" + OK),
                host.call(API + "deleteFingerprint {" + LOCK + ",\"index\":\"1\",\"indexType\":\"2\"}"));
    }
}
