/*
 * Carries a password change for one lock: its MAC and ID plus the old and new password strings,
 * readable only through getters.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ModifyRandomNormalPasswordRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String oldPasswd;//原密码
    private String newPasswd;//新密码

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public String getNewPasswd() {
        return newPasswd;
    }
}
