/*
 * Mutable holder for reading a card from a lock: Bluetooth instruction, sequence number, card
 * index and lock id, all as text. Each is null until set and is returned unchanged.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//读取锁上的卡 请求参数bean
public class ReadCardHttpBean
{
    /**
     * instruction : string
     * seqNum : 0
     * lockId : string
     * cardIndex：0
     */

    private String instruction;
    /**
     * 序列号
     */
    private String seqNum;
    /**
     * 卡索引index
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
     * The card index is a String here, so numeric indexes need converting; for example, 5 becomes
     * "5".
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
