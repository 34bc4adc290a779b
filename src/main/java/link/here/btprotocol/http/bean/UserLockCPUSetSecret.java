/*
 * Five string fields exposed through getters alone, with no setter or constructor to assign them;
 * per the status field's note, the value "0" means no lock instruction has to be sent.
 */
package link.here.btprotocol.http.bean;

public class UserLockCPUSetSecret {

    /** 0：无需下发门锁指令 */
    private String instructionStatus;
    private String instructionContent;
    private String seqNum;
    private String cardId;
    private String cardType;

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }
}
