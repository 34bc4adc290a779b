/*
 * Mutable holder for binding a card to a lock: Bluetooth instruction, sequence number, card index
 * and lock id, all as text, each null until its setter runs.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//卡绑定 请求参数bean
public class UserLockCardBindBean
{
    /**
     * instruction : string
     * seqNum : 0
     * lockId : string
     */

    /**
     * 蓝牙指令
     */
    private String instruction;
    /**
     * 序列号
     */
    private String seqNum;
    /**
     * cardIndex : 锁端卡号索引
     */
    private String cardIndex;
    /**
     * 锁Id
     */
    private String lockId;

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Getters return the stored reference as is, so a missing card index comes back as null rather
     * than an empty string.
     */
    public String getCardIndex()
    {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex)
    {
        this.cardIndex = cardIndex;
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
