package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactContext: the modules' Context, their current activity, their
 * native modules, and the way to the JS side. JS does not run here: every event sent to it is
 * logged under the tag ReactNativeJS as "<event> <data as JSON>", which is what JS would receive.
 */
public class ReactContext extends ContextWrapper {
    public static final String JS_TAG = "ReactNativeJS";
    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, @Nullable Object data) {
            Log.i(JS_TAG, eventName + " " + gson.toJson(data));
        }
    };
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Only the device event emitter exists on this JS side.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(eventEmitter);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(@Nullable Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    @Nullable
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }
}
