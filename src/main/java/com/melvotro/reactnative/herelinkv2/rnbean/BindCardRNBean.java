/*
 * Carries a card binding for one lock: its MAC and ID, the user huid, a name, the card number and
 * a validity window. All are strings read through getters. BindHuaWeiCardRNBean extends it without
 * adding fields.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class BindCardRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String huid;
    private String name;
    private String cardId;//卡号
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getCardId() {
        return cardId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
