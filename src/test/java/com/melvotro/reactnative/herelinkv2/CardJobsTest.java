package com.melvotro.reactnative.herelinkv2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The card jobs of HerelinkV2LockApi, from the JS call through the cloud and lock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    private static final String API = "HerelinkV2LockApi.";
    private static final String LOCK = "\"lockMac\":\"" + Launcher.LOCK_MAC + "\",\"lockId\":\"LC12233445566\"";
    private static final String TIMES = "\"startTime\":\"2024-01-01 00:00:00\",\"stopTime\":\"2030-01-01 00:00:00\"";

    /**
     * Runs the card commands in sequence on one host set up with the lock. A read without a MAC is
     * refused, and a read with the lock returns an eight-digit hex card id. That id is reused to
     * bind the card and later to clear cards in the lock. Cloud binding, unbinding by index and
     * changing a card's validity answer as events, while read, bind-common and clear answer
     * through their callback.
     */
    @Test
    public void cards() throws Exception {
        Launcher host = PasswordJobsTest.bootWithLock();
        String card = LOCK + ",\"huid\":\"u1\",\"name\":\"front desk\"," + TIMES;
        assertEquals(Collections.singletonList(API + "readCommonCard -> invoke [\"-200\",\"mac地址不能为空\"]"),
                host.call(API + "readCommonCard {\"lockId\":\"LC12233445566\",\"huid\":\"u1\"}"));
        List<String> read = host.call(API + "readCommonCard {" + card + "}");
        // Captures the card id from the callback, e.g. invoke ["1","0A1B2C3D"] yields 0A1B2C3D;
        // only exactly eight uppercase hex digits match.
        Matcher cardId = Pattern.compile("invoke \\[\"1\",\"([0-9A-F]{8})\"]").matcher(read.toString());
        assertTrue(read.toString(), cardId.find());
        assertEquals(Collections.singletonList(API + "bindCommonCard -> invoke [\"1\",\"成功\"]"),
                host.call(API + "bindCommonCard {" + card + ",\"cardId\":\"" + cardId.group(1) + "\"}"));
        // The message of bindCardResult is itself a JSON string, hence the escaped quotes inside
        // it.
        assertEquals(Collections.singletonList("bindCardResult {\"code\":\"1\",\"message\":\"{\\\"msg\\\":\\\"成功\\\"}\"}"),
                host.call(API + "bindCard {" + card + "}"));
        assertEquals(Collections.singletonList("unbindResult {\"code\":\"1\",\"message\":\"成功\"}"),
                host.call(API + "unbindCard {" + LOCK + ",\"huid\":\"u1\",\"cardIndex\":\"1\"}"));
        assertEquals(Collections.singletonList("modifyCardExprationDateResult {\"code\":\"1\",\"message\":\"成功\"}"),
                host.call(API + "modifyCardExprationDate {" + LOCK + ",\"cardIndex\":\"2\"," + TIMES + "}"));
        // Without a cardId the clear answers the bare number 100, and with the id read above it
        // answers 1; these codes are numbers, unlike the quoted codes of the other callbacks.
        assertEquals(Collections.singletonList(API + "clearCardinLock -> invoke [100,\"参数错误\"]"),
                host.call(API + "clearCardinLock {" + LOCK + "}"));
        assertEquals(Collections.singletonList(API + "clearCardinLock -> invoke [1,\"成功\"]"),
                host.call(API + "clearCardinLock {" + LOCK + ",\"cardId\":\"" + cardId.group(1) + "\"}"));
    }
}
