/*
 * Carries the seqNum, instructionNum and cardId strings reported after a protocol notification. It
 * implements Serializable, so instances can go through Java serialization, which needs every field
 * to be serializable, as these String fields are.
 */
package link.here.btprotocol.http.bean;

import java.io.Serializable;

public class ProtocolNotfiyRestulBean implements Serializable{

    /**
     * seqNum : 1562228089000
     * instructionNum : 10
     * cardId : 100
     */

    private String seqNum;
    private String instructionNum;
    private String cardId;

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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

}
