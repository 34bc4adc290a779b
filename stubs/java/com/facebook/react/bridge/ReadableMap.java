package com.facebook.react.bridge;

/**
 * Stand-in for React Native's ReadableMap: a JS object read from Java.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
