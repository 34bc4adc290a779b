/*
 * Hands React Native four native modules, all built on the same application context, and no view
 * managers.
 */
package com.melvotro.reactnative.herelinkv2;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melvotro.reactnative.herelinkv2.gateway.GateWayModule;
import com.melvotro.reactnative.herelinkv2.huawei.HuaWeiModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 门锁、快速开门、网关和华为钱包的Module
 */
public class HereLinkV2Package implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new module instances; Arrays.asList returns a fixed-size list, so its
        // length cannot change.
        return Arrays.<NativeModule>asList(
                new HereLinkV2Module(reactContext),
                new FastUnlockModule(reactContext),
                new GateWayModule(reactContext),
                new HuaWeiModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is empty because this package contributes no native UI components.
        return Collections.emptyList();
    }
}
