/*
 * Base Application for the navigation framework that keeps the last created instance in a static
 * field for global access and holds two strings, buildType and productFla, which subclasses set.
 * getInstance returns null until onCreate has run.
 */
package com.melvotro.config;

import com.reactnativenavigation.NavigationApplication;

public abstract class MainNaivagationApplication extends NavigationApplication {
    private static MainNaivagationApplication _context;
    private String buildType;
    private String productFla;

    public static MainNaivagationApplication getInstance() {
        return _context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code that runs inside the parent's onCreate still sees null
        // from getInstance.
        _context = this;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getProductFla() {
        return productFla;
    }

    public void setProductFla(String productFla) {
        this.productFla = productFla;
    }
}
