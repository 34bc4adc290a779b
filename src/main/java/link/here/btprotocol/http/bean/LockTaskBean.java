/*
 * Describes the pending work for one lock; HttpApiPresenter.lockTaskGet yields a list of these.
 * Each holds the lock's pid and MAC, a remaining count, and a list of InstructionBean entries.
 * Each entry pairs the Bluetooth instruction content with identifiers such as seqNum,
 * instructionNum and taskOrder. HttpApiPresenter.lockTaskCallback separately takes a seqNum
 * together with a status. The only logic here is upper-casing the MAC when it is read.
 */
package link.here.btprotocol.http.bean;

import java.util.List;

/*************************************
 * 功 能 描 述：锁任务对象
 **************************************/
public class LockTaskBean {
    /**
     * Count of remaining tasks as an int; it reads 0 until set.
     */
    private int numberRemaining;
    /**
     * 公版bleProductId
     **/
    private String pid;
    /**
     * 锁mac地址
     **/
    private String lockMac = "";
    /**
     * 指令列表
     **/
    private List<InstructionBean> instruction;

    public int getNumberRemaining() {
        return numberRemaining;
    }

    public void setNumberRemaining(int numberRemaining) {
        this.numberRemaining = numberRemaining;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Upper-cases on every read, so a stored "aa:bb" comes back as "AA:BB" while the field keeps
     * its original case. The field starts as an empty string, so an instance whose MAC was never
     * set returns "".
     */
    public String getLockMac() {
        return lockMac.toUpperCase();
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    /**
     * The list has no default and stays null until set, so callers iterating it should check
     * first.
     */
    public List<InstructionBean> getInstruction() {
        return instruction;
    }

    public void setInstruction(List<InstructionBean> instruction) {
        this.instruction = instruction;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing LockTaskBean; building
     * one by hand needs outer.new InstructionBean(). All its fields are strings, including index
     * and indexType, so numeric use requires explicit parsing.
     */
    public class InstructionBean {
        /**
         * 序列号数据
         **/
        private String seqNum;
        /**
         * 锁内部请求平台的instructionNum
         **/
        private String instructionNum;
        /**
         * 用于锁内部请求平台的索引值16进制数
         **/
        private String index;
        /**
         * 索引类型 8的倍数，16 32(例如数字三 表示升OTA 32 指令队列内第三条指令)
         **/
        private String indexType;
        /**
         * 蓝牙操作指令内容数据
         **/
        private String instructionContent;
        /**
         * 平台指令cmdType
         **/
        private String cardType;
        /**
         * 平台指令
         **/
        private String cardId;
        /**
         * 1-被下载 2-被执行
         **/
        private String instructionStatus;
        /***
         * 执行的命令顺序
         */
        private String taskOrder;
        /**
         * 执行操作的lockUserId
         **/
        private String appNo;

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

        public String getAppNo() {
            return appNo;
        }

        public void setAppNo(String appNo) {
            this.appNo = appNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getInstructionStatus() {
            return instructionStatus;
        }

        public void setInstructionStatus(String instructionStatus) {
            this.instructionStatus = instructionStatus;
        }

        public String getTaskOrder() {
            return taskOrder;
        }

        public void setTaskOrder(String taskOrder) {
            this.taskOrder = taskOrder;
        }
    }
}
