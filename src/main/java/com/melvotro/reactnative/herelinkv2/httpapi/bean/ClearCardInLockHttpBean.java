/*
 * Plain mutable holder for four text values: lock id, sequence number, card index and Bluetooth
 * instruction. Nothing is validated, each field stays null until its setter runs, and each getter
 * returns what was last set.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//清空锁端卡片数据 请求参数bean
public class ClearCardInLockHttpBean
{
    /**
     * instruction : string
     * seqNum : 0
     * lockId : string
     */

    /**
     * 锁Id
     */
    private String lockId;
    /**
     * 序列号
     */
    private String seqNum;
    /**
     * 卡号索引
     */
    private String cardIndex;
    /**
     * 蓝牙指令
     */
    private String instruction;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * The card index is kept as text here, so a caller holding a numeric index must convert it
     * first; for example, 3 becomes "3".
     */
    public String getCardIndex()
    {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex)
    {
        this.cardIndex = cardIndex;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
