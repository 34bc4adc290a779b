/*
 * Mutable holder for a card-validity change: card index and validity type as ints, and sequence
 * number, lock id and Bluetooth instruction as text, all stored without checks.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//修改卡片有效期 请求参数bean

public class ModifyCardExprationDateHttpBean
{
    /**
     * cardIndex : 0
     * type : 0
     * seqNum : 0
     * lockId : string
     * instruction : string
     */

    /**
     * type=1代表锁端卡号索引
     */
    private int cardIndex;
    /**
     * type ： 卡的有效期，1永久，2限时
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
     * The card beans that keep the index as a String differ from this one, which stores it as an
     * int, so an unset value reads as 0.
     */
    public int getCardIndex()
    {
        return cardIndex;
    }

    public void setCardIndex(int cardIndex)
    {
        this.cardIndex = cardIndex;
    }

    /**
     * Any int is kept, and the 1/2 meaning is not enforced.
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
