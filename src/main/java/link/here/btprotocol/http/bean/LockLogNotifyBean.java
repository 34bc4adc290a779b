/*
 * Holds one string field, readable only through its getter; nothing here assigns it.
 */
package link.here.btprotocol.http.bean;

public class LockLogNotifyBean {

    /** 门锁剩余日志条数 */
    private String remainingLogQuantity;

    public String getRemainingLogQuantity() {
        return remainingLogQuantity;
    }
}
