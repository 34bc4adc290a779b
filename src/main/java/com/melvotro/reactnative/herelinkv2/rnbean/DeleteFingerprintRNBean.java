/*
 * Mutable holder of four strings (lock MAC, index, lock id and indexType) with plain getters and
 * setters. Unlike the upper-casing beans in this package, the MAC is returned exactly as set.
 */
package com.melvotro.reactnative.herelinkv2.rnbean;

public class DeleteFingerprintRNBean {
    private String lockMac;
    private String index;
    private String lockId;
    private String indexType;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * The index stays a string; no number parsing happens here.
     */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }
}
