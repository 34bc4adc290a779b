/*
 * Carries what adding a lock needs: MAC, name, address, type, room and phone number, all as
 * strings. With no setters, the values can only come from reflective filling such as JSON parsing.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class AddLockRNBean {
    private String lockMac;
    private String lockName;//锁名称
    private String lockAddr;//锁地址
    private String type;
    private String roomId;//房间ID
    private String mobile;//手机号

    public String getLockMac() {
        return lockMac;
    }

    public String getLockName() {
        return lockName;
    }

    public String getLockAddr() {
        return lockAddr;
    }

    public String getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMobile() {
        return mobile;
    }
}
