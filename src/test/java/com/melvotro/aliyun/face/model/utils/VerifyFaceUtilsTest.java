/*
 * Checks that checkFaceAlive reports its audit outcome through the listener passed to getInstance;
 * the list is read right after the call, so the answer must arrive before checkFaceAlive returns.
 */
package com.melvotro.aliyun.face.model.utils;

import com.melvotro.aliyun.face.callback.OnFaceResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerifyFaceUtilsTest {

    @Test
    public void checkFaceAliveMapsTheAuditToItsResultCode() {
        final List<Integer> results = new ArrayList<>();
        VerifyFaceUtils.getInstance(RuntimeEnvironment.getApplication(), new OnFaceResultListener() {
            @Override
            public void onResultCallBack(int auditResult) {
                // Every callback is recorded, so "[2]" also proves that exactly one result
                // arrived.
                results.add(auditResult);
            }
        }).checkFaceAlive("verify-token");
        // The RPSDK stand-in reaches no verification service and answers AUDIT_FAIL.
        assertEquals("[2]", results.toString());
    }
}
