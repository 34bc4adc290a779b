package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeDeltaClient: the dev-server bundle delta handed to
 * DevBundleDownloadListener.onSuccess. No dev server runs here, so none is ever made.
 */
public class NativeDeltaClient {
}
