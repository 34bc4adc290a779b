/*
 * Carries a new validity window for one fingerprint on one lock: the lock's MAC and ID, the
 * fingerprint index, and start and stop times. All are strings, readable only.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class ModifyFingerprintExprationDateRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String index;//指纹索引
    private String startTime;
    private String stopTime;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getIndex() {
        return index;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
