package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Callback: a JS function handed to a module method.
 */
public interface Callback {
    void invoke(Object... args);
}
