// Stand-in for React Native 0.59's ReadableNativeMap (see NativeMap): a map's entries read from Java.
// Numbers are kept as Double, as JavaScript has them.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReadableNativeMap extends NativeMap implements ReadableMap {

    protected ReadableNativeMap() {
    }

    /** Chose between the JNI accessors and a local copy; one Java copy here. */
    public static void setUseNativeAccessor(boolean useNativeAccessor) {
    }

    @Override
    public boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return entries.get(name) == null;
    }

    /**
     * A key that holds null passes this check and comes back as null, so getBoolean, getDouble and
     * getInt then throw NullPointerException when they unbox it, where React Native's map throws
     * NoSuchKeyException for a null value in those getters.
     */
    private <T> T value(String name, Class<T> type) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        Object value = entries.get(name);
        if (value != null && !type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value for " + name + " cannot be cast from "
                    + value.getClass().getSimpleName() + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public boolean getBoolean(String name) {
        return value(name, Boolean.class);
    }

    @Override
    public double getDouble(String name) {
        return value(name, Double.class);
    }

    @Override
    public int getInt(String name) {
        return value(name, Double.class).intValue();
    }

    @Override
    public String getString(String name) {
        return value(name, String.class);
    }

    @Override
    public ReadableArray getArray(String name) {
        return value(name, ReadableNativeArray.class);
    }

    @Override
    public ReadableNativeMap getMap(String name) {
        return value(name, ReadableNativeMap.class);
    }

    @Override
    public ReadableType getType(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return ReadableNativeArray.typeOf(entries.get(name));
    }

    @Override
    public Dynamic getDynamic(String name) {
        return DynamicFromMap.create(this, name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = entries.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    /** The entries with nested maps and arrays as HashMap and ArrayList. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            map.put(entry.getKey(), ReadableNativeArray.plain(entry.getValue()));
        }
        return map;
    }
}
