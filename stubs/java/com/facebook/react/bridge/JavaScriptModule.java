package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule: marks an interface whose calls go to the JS side.
 */
public interface JavaScriptModule {
}
