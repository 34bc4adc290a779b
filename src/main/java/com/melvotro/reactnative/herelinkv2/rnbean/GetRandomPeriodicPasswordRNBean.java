/*
 * Mutable holder of lock MAC and id, huid, name, start and stop times and client mobile as
 * strings, plus an int loopStrategy. Only loopStrategy is typed as a number; every other value
 * passes through its accessors unchanged.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class GetRandomPeriodicPasswordRNBean {
    private String lockMac;
    private int loopStrategy;//周期策略:2=工作日周期,3=周末周期
    private String name;//密钥呢称
    private String lockId;
    private String huid;//用户呢称
    private String startTime;
    private String stopTime;
    private String clientMobile;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public void setClientMobile(String clientMobile) {
        this.clientMobile = clientMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored int as is. Because it is a primitive, an unset value reads as 0, which is
     * neither of the codes listed on the field, and the setter accepts any int without checking.
     */
    public int getLoopStrategy() {
        return loopStrategy;
    }

    public void setLoopStrategy(int loopStrategy) {
        this.loopStrategy = loopStrategy;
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
}
