/*
 * Wraps one private preferences file, eco_cache, behind a singleton made on first use. Each getter
 * reads straight from the file with a caller-given default. Each setter writes one key with apply.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.context.AppContextHolder;

/**
 * The shop's small key-value cache (switches and links the server sent, dismissed notices),
 * kept in the app's preferences.
 */
public class CacheUtils {

    private static final String FILE = "eco_cache";
    private static CacheUtils instance;

    private final SharedPreferences preferences;

    private CacheUtils(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            // The first call needs AppContextHolder to hold a context already, and that context is
            // kept for the app's lifetime.
            instance = new CacheUtils(AppContextHolder.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the disk write, yet a get right after already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key yields an empty string, never null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
