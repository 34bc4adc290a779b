/*
 * Starts an RPSDK identity check for a server-issued token and turns the SDK's audit outcome into
 * one of the integer codes in Constants.ALIYUN_FACE, which it hands to the listener given at
 * creation. The context and listener are fixed per instance, so reporting to a different listener
 * needs a new instance.
 */
package com.melvotro.aliyun.face.model.utils;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.melvotro.aliyun.face.callback.OnFaceResultListener;
import com.melvotro.aliyun.face.constants.Constants;

public class VerifyFaceUtils {
    private Context context;
    private OnFaceResultListener onFaceResultListener;

    private VerifyFaceUtils(Context context, OnFaceResultListener onFaceResultListener) {
        this.context = context;
        this.onFaceResultListener = onFaceResultListener;
    }

    /**
     * Not a singleton: each call builds a fresh object holding the given context and listener.
     */
    public static VerifyFaceUtils getInstance(Context context, OnFaceResultListener onFaceResultListener) {
        return new VerifyFaceUtils(context,onFaceResultListener);
    }

    public void checkFaceAlive(String verifyToken) {
        //阿里云人脸识别
        RPSDK.start(verifyToken, context, new RPSDK.RPCompletedListener() {
            public void onAuditResult(RPSDK.AUDIT audit, String code, String msg) {
                int resultCode;
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    resultCode = Constants.ALIYUN_FACE.AUDIT_PASS;
                }else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    resultCode = Constants.ALIYUN_FACE.AUDIT_FAIL;
                }else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT){
                    resultCode = Constants.ALIYUN_FACE.AUDIT_IN_AUDIT;
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    resultCode = Constants.ALIYUN_FACE.AUDIT_NOT;
                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    resultCode = Constants.ALIYUN_FACE.AUDIT_EXCEPTION;
                }else{
                    // Any audit value not matched above, null included, is reported as
                    // AUDIT_UNEXCEPTION.
                    resultCode = Constants.ALIYUN_FACE.AUDIT_UNEXCEPTION;
                }
                // The listener must be non-null here, since it is called without a check once for
                // each result the SDK delivers.
                onFaceResultListener.onResultCallBack(resultCode);
            }
        });
    }
}
