// Stand-in for React Native 0.59's NativeMap (com.facebook.react.bridge), the base of the bridge's
// maps. The served class keeps its entries in C++ through JNI, whose library does not load on the JVM
// host; this one keeps them in Java, so that the app's native modules can build the maps they hand
// to a Promise or an event. Only the members that the app and the engine's Java side call.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public abstract class NativeMap {

    final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    /** The map as JSON, as the bridge prints it. */
    @Override
    public String toString() {
        return new JSONObject(((ReadableNativeMap) this).toHashMap()).toString();
    }
}
