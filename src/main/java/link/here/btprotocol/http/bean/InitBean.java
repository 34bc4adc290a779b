/*
 * Carries the result of an initialisation: a seqNum string, plus a lock id and a lock status typed
 * as Object. Because those two are Object, they hold whatever value was set, and callers must
 * check the type and cast before using them.
 */
package link.here.btprotocol.http.bean;

/*************************************
 * 功 能 描 述：初始化
 **************************************/
public class InitBean {
    /**
     * 密钥
     **/
    private String seqNum;
    /**
     * 锁id
     **/
    private Object lockId;
    /**
     * 锁的状态
     **/
    private Object lockStatus;

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public Object getLockId() {
        return lockId;
    }

    public void setLockId(Object lockId) {
        this.lockId = lockId;
    }

    public Object getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Object lockStatus) {
        this.lockStatus = lockStatus;
    }
}
