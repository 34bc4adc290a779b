/*
 * Mutable holder for changing a fixed password's validity: index and validity type as ints, and
 * sequence number, lock id and Bluetooth instruction as text. No setter checks its input.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//修改固定密码有效期 请求参数bean
public class ModifyRegularPasswordExpirationDateHttpBean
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
     * Both int fields default to 0, so a bean whose setters were skipped still yields numbers
     * rather than null.
     */
    public int getPwdIndex() {
        return pwdIndex;
    }

    public void setPwdIndex(int pwdIndex) {
        this.pwdIndex = pwdIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The sequence number is text even though the sample above shows 0, so it must be set as a
     * String such as "0".
     */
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
