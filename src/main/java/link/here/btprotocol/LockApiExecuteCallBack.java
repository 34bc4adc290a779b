/*
 * Callback carrying a result code, message and typed payload.
 */
package link.here.btprotocol;

public interface LockApiExecuteCallBack<T> {
    void result(int code, String message, T t);
}
