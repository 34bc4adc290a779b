/*
 * Holds the identifiers and business data of one lock instruction result, all as strings. The only
 * constructor takes all five values, so there is no empty instance, and the setters can replace
 * any of them afterwards.
 */
package link.here.btprotocol.core.lockinstruct.bean;

public class LockResultDataBean {

    /**
     * 交易唯一流水号
     */
    private String seqNum;
    /**
     * 指令id
     */
    private String instructNo;
    /**
     * 阿里id
     */
    private String pid;
    /**
     * 锁的mac地址
     */
    private String lockMac;
    /**
     * 业务数据
     */
    private String datas;

    /**
     * The argument order is seqNum, instructNo, pid, lockMac, datas; all five are strings, so
     * swapping two still compiles, and callers must match this order.
     */
    public LockResultDataBean(String seqNum,String instructNo ,String pid, String lockMac, String datas) {
        this.seqNum = seqNum;
        this.instructNo=instructNo;
        this.pid = pid;
        this.lockMac = lockMac;
        this.datas = datas;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getInstructNo() {
        return instructNo;
    }

    public void setInstructNo(String instructNo) {
        this.instructNo = instructNo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }
}
