/*
 * Mutable holder of four strings (a lock MAC, a password index, a huid and a pid). Each is read
 * and written only through its own getter and setter, with no validation or conversion.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ActivationRegularPasswordRNBean {

    private String lockMac;//mac
    private String pwdIndex;//活动秘钥 1,7-8
    private String huid;//待激活锁用户呢称
    private String pid;//待激活锁设备 id

    /**
     * Returns the MAC exactly as set. It is not upper-cased, unlike OpenLockRNBean in this
     * package.
     */
    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
