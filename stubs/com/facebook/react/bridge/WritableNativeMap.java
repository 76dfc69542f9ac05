// Stand-in for React Native 0.59's WritableNativeMap (see NativeMap): the map a native module fills
// for JavaScript. As the served one, it takes only native maps and arrays as values.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
    }

    @Override
    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        entries.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public void putNull(String key) {
        entries.put(key, null);
    }

    /**
     * The child map stays linked here, so later writes to it also show in this map, where React
     * Native's bridge consumes a native map once it is put and leaves it unusable.
     */
    @Override
    public void putMap(String key, WritableMap value) {
        if (value != null && !(value instanceof WritableNativeMap)) {
            throw new IllegalArgumentException("Illegal type provided");
        }
        entries.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        if (value != null && !(value instanceof WritableNativeArray)) {
            throw new IllegalArgumentException("Illegal type provided");
        }
        entries.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        if (!(source instanceof ReadableNativeMap)) {
            throw new IllegalArgumentException("Illegal type provided");
        }
        entries.putAll(((ReadableNativeMap) source).entries);
    }
}
