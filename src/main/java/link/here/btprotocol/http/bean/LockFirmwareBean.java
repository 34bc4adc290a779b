/*
 * Describes a lock firmware package as four strings: softId, packageSize, softAddress and md5.
 * HttpApiPresenter.getLockFirmwareLocksoft delivers one to its callback.
 */
package link.here.btprotocol.http.bean;

/*************************************
 * 功 能 描 述：锁固件信息
 **************************************/
public class LockFirmwareBean {
    /**
     * 1.1
     **/
    private String softId;
    /**
     * 从 1 开始包的编号
     **/
    private String packageSize;
    /**
     * 固件地址
     **/
    private String softAddress;
    /**
     * md5
     **/
    private String md5;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    /**
     * packageSize is held as a String even though it counts packages, so any arithmetic on it
     * needs parsing first. The field comment says numbering starts at 1.
     */
    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getSoftAddress() {
        return softAddress;
    }

    public void setSoftAddress(String softAddress) {
        this.softAddress = softAddress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
