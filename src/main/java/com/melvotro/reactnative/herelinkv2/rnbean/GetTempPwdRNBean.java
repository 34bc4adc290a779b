/*
 * Mutable holder of lock MAC, signauth, huid and lock id strings, each returned exactly as its
 * setter stored it.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class GetTempPwdRNBean {
    private String lockMac;
    private String signauth;
    private String huid;//用户呢称
    private String lockId;

    public String getSignauth() {
        return signauth;
    }

    public void setSignauth(String signauth) {
        this.signauth = signauth;
    }

    /**
     * No upper-casing here, unlike OpenLockRNBean, which holds the same four fields.
     */
    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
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
