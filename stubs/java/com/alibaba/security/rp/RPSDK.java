package com.alibaba.security.rp;

import android.content.Context;

/**
 * Stand-in for Alibaba's RPSDK (real-person face verification service): no verification service
 * is reached here, so every verification answers "not passed".
 */
public class RPSDK {

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String msg);
    }

    public static void initialize(Context context) {
    }

    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        listener.onAuditResult(AUDIT.AUDIT_FAIL, "-1", "not passed");
    }
}
