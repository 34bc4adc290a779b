/*
 * Mutable holder of lock MAC, password index, start and stop times, huid and lock id. All are
 * strings passed through their accessors unchanged.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ModifyRegularPasswordExpirationDateRNBean {
    private String lockMac;
    private String pwdIndex;
    private String startTime;
    private String stopTime;
    private String huid;//用户昵称
    private String lockId;//锁ID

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

    /**
     * Start and stop are opaque strings. This bean neither parses them nor checks that stop
     * follows start, so a caller needing that order must check it.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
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
