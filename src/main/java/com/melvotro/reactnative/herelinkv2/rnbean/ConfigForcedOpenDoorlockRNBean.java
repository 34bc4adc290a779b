/*
 * Mutable holder of string settings: lock MAC, id and huid, plus advanceCount, advanceDay, cycle
 * and cycleCount. The count, day and cycle values are kept as strings with no parsing or range
 * checks. The last three fields are declared below the accessors, which Java allows.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

/**
 * <p>配置开锁方式  强制开锁</p>
 */

public class ConfigForcedOpenDoorlockRNBean {
    private String lockMac;
    private String lockId;
    private String huid;
    private String advanceCount;

    /**
     * Normalises in place: a non-empty MAC is replaced in the field by its upper-case form, so
     * later reads and the stored value are both upper case, e.g. "ab" becomes "AB". Null or empty
     * is returned as is.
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

    public String getAdvanceCount() {
        return advanceCount;
    }

    public void setAdvanceCount(String advanceCount) {
        this.advanceCount = advanceCount;
    }

    public String getAdvanceDay() {
        return advanceDay;
    }

    public void setAdvanceDay(String advanceDay) {
        this.advanceDay = advanceDay;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleCount() {
        return cycleCount;
    }

    public void setCycleCount(String cycleCount) {
        this.cycleCount = cycleCount;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    private String advanceDay;
    private String cycle;
    private String cycleCount;
}
