/*
 * Mutable holder for unbinding a card: instruction, sequence number, card index and lock id as
 * text, with no validation on set or get.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//取消绑卡 请求参数bean
public class UnbindCardHttpBean
{

    /**
     * instruction : string
     * seqNum : 0
     * cardIndex:0
     * lockId : string
     */

    private String instruction;
    /**
     * The sequence number is text, so the 0 shown in the sample above must be passed as "0".
     */
    private String seqNum;
    private String cardIndex;//卡索引号
    private String lockId;//锁Id

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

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
