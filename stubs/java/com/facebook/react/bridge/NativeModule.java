package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule: a module JS finds under its name.
 */
public interface NativeModule {
    String getName();
}
