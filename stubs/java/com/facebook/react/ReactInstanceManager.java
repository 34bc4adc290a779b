package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactInstanceManager: makes the ReactApplicationContext with the
 * packages' native modules, and hands the resumed activity to it. No JS runtime is started: the
 * host (launcher, tests) plays the JS side through the modules.
 */
public class ReactInstanceManager {
    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = packages;
    }

    /**
     * Runs at once on the calling thread.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext reactContext = new ReactApplicationContext(applicationContext);
        for (ReactPackage reactPackage : packages) {
            reactContext.getNativeModules().addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.onHostResume(currentActivity);
        currentReactContext = reactContext;
    }

    @Nullable
    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    /**
     * A paused activity stays the current one until another resumes or it is destroyed.
     */
    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }
}
