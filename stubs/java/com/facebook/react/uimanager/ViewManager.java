package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's ViewManager: the native views a ReactPackage offers. The app has
 * none, so nothing here is called.
 */
public abstract class ViewManager {
}
