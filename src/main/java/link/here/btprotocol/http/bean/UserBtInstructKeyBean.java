/*
 * Holds one instruction issued by the platform, all as strings: its number, index, index type,
 * seqNum, instruction content and appNo. HttpApiPresenter delivers it for lock binding, time
 * setting, instruction refresh, firmware update and firmware version queries.
 */
package link.here.btprotocol.http.bean;

public class UserBtInstructKeyBean {

    /**
     * instructionNum : 1
     * index : 1
     * indexType : 00000001 8的倍数，16 32(例如数字三 表示升级OTA 32 指令队列内第三条指令)
     * seqNum : 1561771459000
     * instructionContent : ed
     * appNo : <APP_NO>
     */

    private String instructionNum;
    /**
     * index and indexType stay strings even when they hold numbers. Any numeric use, such as
     * comparing index values, needs explicit parsing with the radix the sender used.
     */
    private String index;
    private String indexType;
    private String seqNum;
    private String instructionContent;
    private String appNo;

    public String getInstructionNum() {
        return instructionNum;
    }

    public void setInstructionNum(String instructionNum) {
        this.instructionNum = instructionNum;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getInstructionContent() {
        return instructionContent;
    }

    public void setInstructionContent(String instructionContent) {
        this.instructionContent = instructionContent;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }
}
