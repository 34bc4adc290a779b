/*
 * Generic callback that hands a single result of type T to the listener.
 */
package link.here.btprotocol.core.listener;

public interface OnLockCmdExecuteListener<T> {
    void result(T t);
}
