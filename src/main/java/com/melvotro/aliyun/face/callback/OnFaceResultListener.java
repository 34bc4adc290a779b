package com.melvotro.aliyun.face.callback;

/**
 * Describe :人脸识别结果监听
 */

public interface OnFaceResultListener {

    /**
     * 结果回调
     *
     * @param auditResult 认证结果, 目前定义:
     *                    Constants.ALIYUN_FACE.AUDIT_PASS
     *                    Constants.ALIYUN_FACE.AUDIT_FAIL
     *                    Constants.ALIYUN_FACE.AUDIT_NOT
     *                    Constants.ALIYUN_FACE.AUDIT_EXCEPTION
     */
    void onResultCallBack(int auditResult);

}
