/*
 * Shows a blank view and forwards lifecycle calls to React Native; unlike the library's activity,
 * it builds no navigator.
 */
package com.reactnativenavigation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.react.ReactInstanceManager;

/**
 * Stand-in for react-native-navigation's NavigationActivity: shows the splash layout and tells
 * React Native which activity is in front.
 */
public class NavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDefaultSplashLayout();
    }

    protected void addDefaultSplashLayout() {
        setContentView(new View(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactInstanceManager().onHostDestroy();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((NavigationApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
