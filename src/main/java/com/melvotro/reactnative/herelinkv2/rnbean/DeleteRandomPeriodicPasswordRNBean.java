/*
 * Mutable holder of lock MAC, password, huid and lock id strings. Every getter returns exactly
 * what its setter stored, and an unset field reads as null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * 删除随机周期密码
 */

public class DeleteRandomPeriodicPasswordRNBean {
    private String lockMac;
    private String passwd;
    private String huid;//云钥匙用户昵称
    private String lockId;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * No period or schedule data is held here; only the password string is stored.
     */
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
