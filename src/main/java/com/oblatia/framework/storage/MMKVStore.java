package com.oblatia.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named key-value file of the app. Kept in SharedPreferences, which every host of the app
 * (the device and the JVM test host) can open; multiProcess opens it for the app's other
 * processes as well.
 */
public class MMKVStore {

    private final SharedPreferences prefs;

    public MMKVStore(Context context, String name) {
        this(context, name, false);
    }

    @SuppressWarnings("deprecation")
    public MMKVStore(Context context, String name, boolean multiProcess) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Puts and writes the value at once (commit), for values read again right away or by another
     * process.
     */
    public boolean putBooleanAndCommit(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean contains(Context context, String key) {
        return contains(key);
    }

    public long getLong(String key, Context context, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public String[] getAllKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.toArray(new String[0]);
    }
}
