/*
 * Mutable holder of lock id, lock MAC and signauth strings; only the MAC getter transforms its
 * value.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

/**
 * <p>上传锁信息</p>
 */
public class UploadLockLogsRNBean {
    private String lockId;
    private String lockMac;
    private String signauth;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    /**
     * Null or empty come back unchanged. Otherwise an upper-cased copy is returned, while the
     * field keeps its original case.
     */
    public String getLockMac() {
        if (TextUtils.isEmpty(lockMac))
            return lockMac;
        return lockMac.toUpperCase();
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getSignauth() {
        return signauth;
    }

    public void setSignauth(String signauth) {
        this.signauth = signauth;
    }
}
