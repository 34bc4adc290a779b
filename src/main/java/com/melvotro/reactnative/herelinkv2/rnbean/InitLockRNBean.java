/*
 * Mutable holder of just a lock MAC and a lock id. Both are plain strings returned exactly as set,
 * and they stay null until their setters run.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * <p>初始化锁</p>
 */
public class InitLockRNBean {
    private String lockMac;
    private String lockId;

    public String getLockMac() {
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
}
