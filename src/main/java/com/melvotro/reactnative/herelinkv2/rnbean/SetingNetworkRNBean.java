/*
 * Carries a lock's network settings as strings: the lock's MAC and ID, the user huid, a server IP
 * and port, a working mode, a heartbeat interval, and a Wi-Fi SSID and password.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class SetingNetworkRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String huid;
    private String ip;
    /**
     * Port, mode and interval are strings too, so this class does no numeric parsing or range
     * checks.
     */
    private String portNumber;
    private String workingMode;
    private String heartBeatinterval;//心跳间隔
    private String ssid;
    private String pwd;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getHuid() {
        return huid;
    }

    public String getIp() {
        return ip;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public String getWorkingMode() {
        return workingMode;
    }

    public String getHeartBeatinterval() {
        return heartBeatinterval;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }
}
