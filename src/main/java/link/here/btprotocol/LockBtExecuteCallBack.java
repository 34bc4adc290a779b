/*
 * Callback for a lock operation: sequence number, code and message.
 */
package link.here.btprotocol;

public interface LockBtExecuteCallBack {
    void result(String seqNum, int code, String message);
}
