package com.herelink.permission;

/**
 * Stand-in for the herelink permission library's Action: what to do with the result.
 */
public interface Action<T> {
    void onAction(T data);
}
