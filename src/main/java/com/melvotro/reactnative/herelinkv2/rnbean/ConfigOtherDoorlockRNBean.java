/*
 * Mutable holder of lock MAC, id and huid, plus four more string settings: promptVolume,
 * buttonVolume, unlockVolume and forcedReset. These four are declared after the accessors. Volume
 * and reset values are stored as given, without parsing or range checks.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

import android.text.TextUtils;

/**
 * <p>配置开锁方式  其他</p>
 */

public class ConfigOtherDoorlockRNBean {
    private String lockMac;
    private String lockId;
    private String huid;

    /**
     * Writes the upper-cased MAC back into the field before returning it, so reading has a side
     * effect. Null or empty skip the conversion and come back unchanged.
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

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    /**
     * Returned exactly as set; an unset value reads as null.
     */
    public String getPromptVolume() {
        return promptVolume;
    }

    public void setPromptVolume(String promptVolume) {
        this.promptVolume = promptVolume;
    }

    public String getButtonVolume() {
        return buttonVolume;
    }

    public void setButtonVolume(String buttonVolume) {
        this.buttonVolume = buttonVolume;
    }

    public String getUnlockVolume() {
        return unlockVolume;
    }

    public void setUnlockVolume(String unlockVolume) {
        this.unlockVolume = unlockVolume;
    }

    public String getForcedReset() {
        return forcedReset;
    }

    public void setForcedReset(String forcedReset) {
        this.forcedReset = forcedReset;
    }

    private String promptVolume;
    private String buttonVolume;
    private String unlockVolume;
    private String forcedReset;
}
