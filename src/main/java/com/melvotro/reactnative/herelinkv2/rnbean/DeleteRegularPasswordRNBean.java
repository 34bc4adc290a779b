/*
 * Mutable holder of lock MAC, password index, huid and lock id strings. It differs from the
 * one-time and random delete beans by keeping pwdIndex in place of a password.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class DeleteRegularPasswordRNBean {
    private String lockMac;
    private String pwdIndex;//活动秘钥 1,7-8
    private String huid;//用户呢称
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * Kept as an opaque string; no splitting or parsing is done here.
     */
    public String getPwdIndex() {
        return pwdIndex;
    }

    public void setPwdIndex(String pwdIndex) {
        this.pwdIndex = pwdIndex;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
