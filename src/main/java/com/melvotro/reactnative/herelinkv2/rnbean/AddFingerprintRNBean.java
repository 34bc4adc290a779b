/*
 * Carries the fields for adding a fingerprint to one lock: its MAC and ID, a name, start and stop
 * times and an index type. All are kept as strings with getters only.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class AddFingerprintRNBean {
    private String lockMac;
    private String lockId;//锁ID
    private String name;
    private String startTime;
    private String stopTime;
    private String indexType;

    public String getLockMac() {
        return lockMac;
    }

    public String getLockId() {
        return lockId;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getIndexType() {
        return indexType;
    }
}
