/*
 * Callback giving an SDK operation's result code and message.
 */
package link.here.btprotocol;

public interface SdkExecuteCallBack {
    void result(int code, String message);
}
