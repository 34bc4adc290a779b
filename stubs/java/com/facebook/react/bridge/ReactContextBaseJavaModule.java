/*
 * Implements NativeModule directly, unlike React Native's version, which extends BaseJavaModule.
 */
package com.facebook.react.bridge;

import android.app.Activity;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactContextBaseJavaModule: a native module that keeps its context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    @Nullable
    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
