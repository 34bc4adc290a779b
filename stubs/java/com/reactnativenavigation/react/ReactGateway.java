package com.reactnativenavigation.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/**
 * Stand-in for react-native-navigation's ReactGateway: keeps the ReactNativeHost and starts its
 * React context.
 */
public class ReactGateway {
    private final ReactNativeHost host;

    public ReactGateway(Application application, boolean isDebug, ReactNativeHost host) {
        this.host = host;
        host.getReactInstanceManager().createReactContextInBackground();
    }

    public ReactNativeHost getReactNativeHost() {
        return host;
    }
}
