/*
 * Mutable holder for one lock's details, filled through setters and read back by callers. The
 * firmware upgrade flow reads only lockStatus, treating 0x01 as an unbound lock. Numeric fields
 * default to 0 and string fields to null until set. No setter validates or converts its input.
 */
package link.here.btprotocol.core.utils.bean;

public class LockDetailBean {

    private byte power;//电量
    private int lockTime;// 门锁时间

    /**
     * The version, model and status fields are Java bytes and therefore signed, so any raw value
     * above 0x7F reads back as a negative number unless masked with 0xFF.
     */
    private byte firmwareVersion;
    private byte hardwareVersion;
    private byte lockModel;
    private byte sdkVersion;

    private String lockBrand;
    /**
     * Compared against (byte) 0x01 by FirmwareUpgradePersenter, which refuses to upgrade a lock in
     * that state.
     */
    private byte lockStatus;

    private int lockInitTime;
    private String pid;
    private String bid;
    private String lockMac;

    public byte getPower() {
        return power;
    }

    public void setPower(byte power) {
        this.power = power;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public byte getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(byte firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public byte getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(byte hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public byte getLockModel() {
        return lockModel;
    }

    public void setLockModel(byte lockModel) {
        this.lockModel = lockModel;
    }

    public String getLockBrand() {
        return lockBrand;
    }

    public void setLockBrand(String lockBrand) {
        this.lockBrand = lockBrand;
    }

    public byte getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(byte lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getLockInitTime() {
        return lockInitTime;
    }

    public void setLockInitTime(int lockInitTime) {
        this.lockInitTime = lockInitTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public byte getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(byte sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
