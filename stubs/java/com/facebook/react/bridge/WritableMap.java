package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap: a JS object built in Java.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putMap(String key, WritableMap value);
}
