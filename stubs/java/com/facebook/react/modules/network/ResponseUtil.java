package com.facebook.react.modules.network;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.io.IOException;

/**
 * Stand-in for React Native's networking ResponseUtil: tells JS how a request it made went, one
 * event per step,
 * named after the step.
 */
public class ResponseUtil {

    /**
     * This emits a map under the method's own name, whereas React Native's ResponseUtil sends
     * arrays under names such as didReceiveNetworkResponse.
     */
    public static void onResponseReceived(RCTDeviceEventEmitter eventEmitter, int requestId, int statusCode, WritableMap headers, String url) {
        WritableMap map = request(requestId);
        map.putInt("status", statusCode);
        map.putMap("headers", headers);
        map.putString("url", url);
        eventEmitter.emit("onResponseReceived", map);
    }

    public static void onDataReceived(RCTDeviceEventEmitter eventEmitter, int requestId, String data) {
        WritableMap map = request(requestId);
        map.putString("data", data);
        eventEmitter.emit("onDataReceived", map);
    }

    public static void onRequestSuccess(RCTDeviceEventEmitter eventEmitter, int requestId) {
        eventEmitter.emit("onRequestSuccess", request(requestId));
    }

    /**
     * The exception e is ignored here, whereas React Native checks it for a timeout.
     */
    public static void onRequestError(RCTDeviceEventEmitter eventEmitter, int requestId, String error, IOException e) {
        WritableMap map = request(requestId);
        map.putString("error", error);
        eventEmitter.emit("onRequestError", map);
    }

    private static WritableMap request(int requestId) {
        WritableMap map = Arguments.createMap();
        map.putInt("requestId", requestId);
        return map;
    }
}
