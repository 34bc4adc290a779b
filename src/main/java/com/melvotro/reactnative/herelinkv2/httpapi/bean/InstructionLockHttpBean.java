/*
 * Carries one lock instruction record: sequence number, instruction code and request content as
 * text, a numeric index, and Object fields for index type, kind, card type, identity data and
 * issue/cancel status. Every setter stores its argument as given, and every getter hands it back
 * with no conversion.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

public class InstructionLockHttpBean
{
    private String seqNum;//序列号
    private String instructionNum;//指令码（开锁，闭锁，修改固定密码等）
    private String instructionContent;//请求数据

    /**
     * Being an int, the index defaults to 0 when never set, while the Object fields default to
     * null.
     */
    private int index;//索引（卡号、密码）
    /**
     * Typed as Object, this field and the four after it accept any value. Callers must cast what
     * the getters return, and a wrong type only fails at that cast.
     */
    private Object indexType;//索引类型（卡号、密码）
    private Object appNo;//类型（卡号、密码、）

    private Object cardType;//卡类型
    private Object cardId;//身份证信息
    private Object instructionStatus;//取消/下发

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getInstructionNum() {
        return instructionNum;
    }

    public void setInstructionNum(String instructionNum) {
        this.instructionNum = instructionNum;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getIndexType() {
        return indexType;
    }

    public void setIndexType(Object indexType) {
        this.indexType = indexType;
    }

    public Object getAppNo() {
        return appNo;
    }

    public void setAppNo(Object appNo) {
        this.appNo = appNo;
    }

    public Object getCardType() {
        return cardType;
    }

    public void setCardType(Object cardType) {
        this.cardType = cardType;
    }

    public Object getCardId() {
        return cardId;
    }

    public void setCardId(Object cardId) {
        this.cardId = cardId;
    }

    public Object getInstructionStatus() {
        return instructionStatus;
    }

    public void setInstructionStatus(Object instructionStatus) {
        this.instructionStatus = instructionStatus;
    }


}
