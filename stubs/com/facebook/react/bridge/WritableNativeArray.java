// Stand-in for React Native 0.59's WritableNativeArray (see NativeArray): the array a native module
// fills for JavaScript. As the served one, it takes only native maps and arrays as items.
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {

    public WritableNativeArray() {
    }

    @Override
    public void pushNull() {
        items.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        items.add(value);
    }

    @Override
    public void pushDouble(double value) {
        items.add(value);
    }

    @Override
    public void pushInt(int value) {
        items.add((double) value);
    }

    @Override
    public void pushString(String value) {
        items.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        if (array != null && !(array instanceof WritableNativeArray)) {
            throw new IllegalArgumentException("Illegal type provided");
        }
        items.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        if (map != null && !(map instanceof WritableNativeMap)) {
            throw new IllegalArgumentException("Illegal type provided");
        }
        items.add(map);
    }
}
