package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's IllegalViewOperationException.
 */
public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
