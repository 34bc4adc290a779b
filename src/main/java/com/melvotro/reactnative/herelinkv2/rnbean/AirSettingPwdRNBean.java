/*
 * Mutable holder of eight strings: lock MAC and id, huid, password, start and stop times, client
 * mobile and name. Nothing is parsed or checked, so times and the mobile number stay in whatever
 * string form the setter received. An unset field reads as null.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class AirSettingPwdRNBean {

    private String lockMac;
    private String lockId;
    private String huid;
    private String passwd;//生成的随机密码
    private String startTime;
    private String stopTime;
    private String clientMobile;
    private String name;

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

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * Start and stop times are plain strings, and no ordering between them is enforced. A caller
     * that needs startTime before stopTime must check it itself.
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
}
