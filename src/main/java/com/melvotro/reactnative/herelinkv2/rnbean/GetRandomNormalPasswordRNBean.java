/*
 * Mutable holder of eight strings: lock id and MAC, huid, start and stop times, client mobile,
 * signauth and name. Accessors pass values through with no trimming, case conversion or format
 * checks, so an unset field reads as null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class GetRandomNormalPasswordRNBean {

    private String lockId;
    private String lockMac;
    private String huid;//用户呢称
    private String startTime;
    private String stopTime;
    private String clientMobile;
    private String signauth;
    private String name;

    /**
     * Signauth is stored and returned as given; this bean neither computes nor verifies it.
     */
    public String getSignauth() {
        return signauth;
    }

    public void setSignauth(String signauth) {
        this.signauth = signauth;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * Start and stop times stay strings. Nothing here enforces a format or checks that start
     * precedes stop.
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
