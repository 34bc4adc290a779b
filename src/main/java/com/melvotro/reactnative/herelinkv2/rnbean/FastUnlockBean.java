/*
 * Identifies one lock by name, MAC and ID, and carries a status string. The status is the only
 * field that can be changed after loading.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

/**
 * One lock of the quick-unlock list JS stores through QuicklyOpenDoorApi.storeDoorList.
 */
public class FastUnlockBean {
    private String lockName;
    private String lockMac;
    private String lockId;
    private String locksStatus;//FastUnLockingConstant的开锁状态，空为未开锁

    public String getLockName() {
        return lockName;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getLocksStatus() {
        return locksStatus;
    }

    /**
     * Any string is accepted; nothing here checks it against the known status values.
     */
    public void setLocksStatus(String locksStatus) {
        this.locksStatus = locksStatus;
    }
}
