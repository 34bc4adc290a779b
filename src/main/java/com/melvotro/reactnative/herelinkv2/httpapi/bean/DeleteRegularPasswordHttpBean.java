/*
 * Mutable holder for the values that identify one fixed password to delete: its index and validity
 * type as ints, plus lock id, sequence number and Bluetooth instruction as text. Every setter
 * stores its input unchecked.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//删除固定密码 请求参数bean
public class DeleteRegularPasswordHttpBean
{
    /**
     * pwdIndex : 0
     * type : 0
     * seqNum : 0
     * lockId : string
     * instruction : string
     */

    /**
     * 密码索引
     */
    private int pwdIndex;
    /**
     * type ： 密码的有效期，1永久，2限时
     */
    private int type;
    /**
     * 序列号
     */
    private String seqNum;
    /**
     * 锁Id
     */
    private String lockId;
    /**
     * 蓝牙指令
     */
    private String instruction;

    /**
     * An unset index reads back as 0, the int default, so it cannot be told apart from an explicit
     * index 0.
     */
    public int getPwdIndex() {
        return pwdIndex;
    }

    public void setPwdIndex(int pwdIndex) {
        this.pwdIndex = pwdIndex;
    }

    /**
     * Nothing keeps type to 1 or 2, so any int is returned as stored, including the default 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
