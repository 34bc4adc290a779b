/*
 * Hands React Native three native modules, all built on the same application context, and no view
 * managers.
 */
package com.melvotro.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melvotro.reactnative.appinfo.AppInfoModule;
import com.melvotro.reactnative.config.ConfigModule;
import com.melvotro.reactnative.linkman.LinkManDataModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * APP信息、构建配置和联系人的Module
 */
public class DataReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new module instances; Arrays.asList returns a fixed-size list, so
        // entries cannot be added to it.
        return Arrays.<NativeModule>asList(
                new AppInfoModule(reactContext),
                new ConfigModule(reactContext),
                new LinkManDataModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is empty because this package adds no native views.
        return Collections.emptyList();
    }
}
