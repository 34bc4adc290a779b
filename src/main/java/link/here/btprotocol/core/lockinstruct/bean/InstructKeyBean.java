/*
 * Holds the values that route one instruction to one lock and report its outcome, and subclasses
 * add a payload such as a password or firmware data. WaitTaskInstructRequest reads lockMac to find
 * the Bluetooth connection and uses the cmd enum and instructKey to build the packet. It reads
 * seqNum, pid and lockMac again when it notifies the platform of the result.
 */
package link.here.btprotocol.core.lockinstruct.bean;

import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.LockBtExecuteCallBack;

public class InstructKeyBean {

    /**
     * 阿里或私有云服务id
     */
    private String pid;
    /**
     * 锁的mac地址
     */
    private String lockMac;
    /**
     * 协议指令cmd
     */
    private HereLinkEnumCmd hereLinkEnumCmd;
    /**
     * 任务流水唯一编号
     */
    private String seqNum;
    /**
     * 指令对应的key
     */
    private String instructKey;
    /**
     * 执行指令结果回调
     */
    private LockBtExecuteCallBack lockBtExecuteCallBack;


    /**
     * Leaves every field null, so set them through the setters before use; once the lock is
     * connected, execInstructCmd calls getCmd() on the cmd enum.
     */
    public InstructKeyBean() {
    }

    public InstructKeyBean(String pid, String lockMac, HereLinkEnumCmd hereLinkEnumCmd, String seqNum, String instructKey, LockBtExecuteCallBack lockBtExecuteCallBack) {
        this.pid = pid;
        this.lockMac = lockMac;
        this.hereLinkEnumCmd = hereLinkEnumCmd;
        this.seqNum = seqNum;
        this.instructKey = instructKey;
        this.lockBtExecuteCallBack = lockBtExecuteCallBack;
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

    public HereLinkEnumCmd getHereLinkEnumCmd() {
        return hereLinkEnumCmd;
    }

    public void setHereLinkEnumCmd(HereLinkEnumCmd hereLinkEnumCmd) {
        this.hereLinkEnumCmd = hereLinkEnumCmd;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getInstructKey() {
        return instructKey;
    }

    public void setInstructKey(String instructKey) {
        this.instructKey = instructKey;
    }

    /**
     * execInstructCmd reports through its own callback argument, not through this stored callback.
     */
    public LockBtExecuteCallBack getLockBtExecuteCallBack() {
        return lockBtExecuteCallBack;
    }

    public void setLockBtExecuteCallBack(LockBtExecuteCallBack lockBtExecuteCallBack) {
        this.lockBtExecuteCallBack = lockBtExecuteCallBack;
    }
}
