package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactnativenavigation.react.ReactGateway;

import java.util.List;

/**
 * Stand-in for react-native-navigation's NavigationApplication: the Application that creates the
 * ReactGateway in onCreate and hands out its ReactNativeHost.
 */
public abstract class NavigationApplication extends Application {
    private ReactGateway reactGateway;

    @Override
    public void onCreate() {
        super.onCreate();
        reactGateway = createReactGateway();
    }

    protected abstract ReactGateway createReactGateway();

    public ReactNativeHost getReactNativeHost() {
        return reactGateway.getReactNativeHost();
    }

    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}
