package com.reactnativenavigation.react;

/**
 * Stand-in for react-native-navigation's NavigationDevBundleDownloadListener.
 */
public interface NavigationDevBundleDownloadListener {
    void onSuccess();
}
