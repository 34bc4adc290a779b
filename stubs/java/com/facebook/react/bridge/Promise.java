package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise: a JS promise handed to a module method.
 */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
