package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * Stand-in for React Native's WritableNativeMap: backed by a map, so it turns into a JSON object
 * (nested maps included) when sent to JS.
 */
public class WritableNativeMap extends LinkedHashMap<String, Object> implements WritableMap {

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        put(key, value);
    }

    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }
}
