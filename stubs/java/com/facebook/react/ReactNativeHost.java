package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactNativeHost: the app says here which packages, bundle and main
 * module it runs; the instance manager is made from the packages on first use.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSMainModuleName();

    @Nullable
    protected abstract String getJSBundleFile();

    @Nullable
    protected abstract String getBundleAssetName();
}
