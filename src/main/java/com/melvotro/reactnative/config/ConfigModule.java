/*
 * React Native module, exposed to JavaScript as "productFlavors", that resolves a promise with a
 * map holding the build type and the product flavor value read from the application singleton.
 */
package com.melvotro.reactnative.config;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.melvotro.config.MainNaivagationApplication;

public class ConfigModule extends ReactContextBaseJavaModule {

    public ConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "productFlavors";
    }

    @ReactMethod
    public void BuildConfig(Promise promise) {
        try {
            WritableMap buildConfig = Arguments.createMap();
            buildConfig.putString("buildType", MainNaivagationApplication.getInstance().getBuildType());
            // The key is "productFla", and JavaScript must read it under that exact name.
            buildConfig.putString("productFla", MainNaivagationApplication.getInstance().getProductFla());
            promise.resolve(buildConfig);
        } catch (IllegalViewOperationException e) {
            // Only IllegalViewOperationException is turned into a rejection; other exceptions are
            // not caught here.
            promise.reject(e);
        }
    }
}
