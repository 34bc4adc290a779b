/*
 * Mutable holder of lock MAC, signauth, huid and lock id strings; only the MAC getter alters data.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

/**
 * <p>打开锁RN传过来的数据</p>
 */
public class OpenLockRNBean {
    private String lockMac;
    private String signauth;
    private String huid;
    private String lockId;

    public String getSignauth() {
        return signauth;
    }

    public void setSignauth(String signauth) {
        this.signauth = signauth;
    }

    /**
     * Upper-cases a non-empty MAC and writes it back to the field, so repeated calls give the same
     * result. For example, after setting "aa:bb", a read gives "AA:BB". Null or empty are returned
     * unchanged.
     */
    public String getLockMac() {
        if (!TextUtils.isEmpty(lockMac)) {
            lockMac = lockMac.toUpperCase();
        }
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }
}
