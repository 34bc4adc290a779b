/*
 * Mutable holder of lock MAC, password, huid and lock id strings. Each passes through its getter
 * and setter unchanged, and every field starts as null until set.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class DeleteOneTimePasswordRNBean {
    private String lockMac;
    private String passwd;
    private String huid;
    private String lockId;

    /**
     * The MAC is not case-normalised, so callers comparing it must match case themselves.
     */
    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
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
