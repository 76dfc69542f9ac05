// Stand-in for React Native 0.59's ReadableNativeArray (see NativeArray): an array's items read from
// Java. Numbers are kept as Double, as JavaScript has them.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableNativeArray extends NativeArray implements ReadableArray {

    protected ReadableNativeArray() {
    }

    /** Chose between the JNI accessors and a local copy; one Java copy here. */
    public static void setUseNativeAccessor(boolean useNativeAccessor) {
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableNativeMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    static Object plain(Object value) {
        if (value instanceof ReadableNativeMap) {
            return ((ReadableNativeMap) value).toHashMap();
        } else if (value instanceof ReadableNativeArray) {
            return ((ReadableNativeArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isNull(int index) {
        return items.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) items.get(index);
    }

    @Override
    public double getDouble(int index) {
        return (Double) items.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Double) items.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) items.get(index);
    }

    @Override
    public ReadableNativeArray getArray(int index) {
        return (ReadableNativeArray) items.get(index);
    }

    @Override
    public ReadableNativeMap getMap(int index) {
        return (ReadableNativeMap) items.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(items.get(index));
    }

    @Override
    public Dynamic getDynamic(int index) {
        return DynamicFromArray.create(this, index);
    }

    /** The items with nested maps and arrays as HashMap and ArrayList. */
    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(plain(item));
        }
        return list;
    }
}
