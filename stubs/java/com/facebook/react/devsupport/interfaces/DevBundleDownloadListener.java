package com.facebook.react.devsupport.interfaces;

import com.facebook.react.bridge.NativeDeltaClient;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's DevBundleDownloadListener: told about a JS bundle download from the
 * dev server.
 */
public interface DevBundleDownloadListener {
    void onSuccess(@Nullable NativeDeltaClient nativeDeltaClient);

    void onProgress(@Nullable String status, @Nullable Integer done, @Nullable Integer total);

    void onFailure(Exception cause);
}
