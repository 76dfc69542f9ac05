package com.quavolix.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A key/value cache held in memory and written out as a whole by save(); restore() reads it back.
 * Values keep their type (String, boxed numbers, Boolean, sets...).
 */
public abstract class AbstractQuavolixCache {

    protected final Map<String, Object> entries = new HashMap<String, Object>();

    /** Writes all entries; false when they could not be written. */
    public abstract boolean save();

    /** Reads the entries back; false when there is nothing to read. */
    public abstract boolean restore();

    public synchronized boolean containsKey(String key) {
        return entries.containsKey(key);
    }

    public synchronized void put(String key, Object value) {
        entries.put(key, value);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** The value under key when it is a clz, else null. */
    public synchronized <T> T get(String key, Class<T> clz) {
        Object value = entries.get(key);
        return clz.isInstance(value) ? clz.cast(value) : null;
    }

    public synchronized String getString(String key, String defValue) {
        Object value = entries.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public synchronized int getInt(String key, int defValue) {
        Object value = entries.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public synchronized long getLong(String key, long defValue) {
        Object value = entries.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public synchronized float getFloat(String key, float defValue) {
        Object value = entries.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object value = entries.get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }
}
