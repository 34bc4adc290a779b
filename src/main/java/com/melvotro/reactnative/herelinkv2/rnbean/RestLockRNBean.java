/*
 * Holds a lock id and a lock MAC that defaults to the empty string.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * 复位、恢复出厂设置
 */
public class RestLockRNBean {
    private String lockId;
    private String lockMac = "";//默认不带mac

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    /**
     * There is no null check. The empty default yields "", but callers must not set null, since
     * toUpperCase on null throws NullPointerException.
     */
    public String getLockMac() {
        return lockMac.toUpperCase();
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
