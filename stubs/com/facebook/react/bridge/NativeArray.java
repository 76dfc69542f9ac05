// Stand-in for React Native 0.59's NativeArray (com.facebook.react.bridge), the base of the bridge's
// arrays; see NativeMap for why it keeps its items in Java.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;

public abstract class NativeArray implements NativeArrayInterface {

    final ArrayList<Object> items = new ArrayList<>();

    /** The array as JSON, as the bridge prints it. */
    @Override
    public String toString() {
        return new JSONArray(((ReadableNativeArray) this).toArrayList()).toString();
    }
}
