/*
 * Wraps one private SharedPreferences file, opened by name, with typed getters and setters. Each
 * put, remove and clear goes through a single shared editor and is committed with apply, which
 * updates memory at once and writes to disk in the background. Plain getters fall back to -1 for
 * numbers, "" for strings and false for booleans, while the WithDefault variants take the fallback
 * from the caller.
 */
package com.velmefen.seeyou.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every write.
     */
    private SharedPreferences.Editor editor;

    public PrefHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key gives -1, so a stored -1 can only be told apart by calling contains.
        return prefs.getLong(key, -1);
    }

    public long getLongWithDefault(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clear() {
        editor.clear().apply();
    }

}
