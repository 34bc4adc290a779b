package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments: makes the values passed to JS.
 */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
