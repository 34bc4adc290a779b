/*
 * Carries a new validity window for one card on one lock: the lock's MAC and ID, the card index,
 * and start and stop times. All are strings with getters only.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ModifyCardExprationDateRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String cardIndex;//卡索引
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
