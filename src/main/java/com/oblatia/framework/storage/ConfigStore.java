/*
 * Static helpers over one private SharedPreferences file opened through the application context,
 * so every caller reads and writes the same entries whatever context it passes. Writes use apply,
 * which updates memory at once and saves to disk later. Response caches and download progress
 * share the file under key prefixes, which keeps their keys apart from plain settings.
 */
package com.oblatia.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value settings, kept in one SharedPreferences file. The put/save/set names
 * are the same write; strings default to "".
 */
public class ConfigStore {

    private static final String NAME = "framework_config_store";
    /**
     * readCache and writeCache put this before the api key, so the api "user" is stored as
     * "cache_user".
     */
    private static final String CACHE_PREFIX = "cache_";
    /**
     * saveProgress stores a url's progress under this prefix followed by the url.
     */
    private static final String PROGRESS_PREFIX = "progress_";

    private static SharedPreferences prefs(Context context) {
        // Every helper goes through here, so each one needs a non-null context.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the file ahead of the first read, off the main thread.
     */
    public static void init(Context context) {
        if (context != null) {
            // Reading every entry makes the file load now, so later reads do not wait for it; the
            // result is thrown away.
            prefs(context).getAll();
        }
    }

    public static String getString(String key, Context context) {
        // A missing key gives "", the same as a stored empty string, so this cannot tell the two
        // apart.
        return prefs(context).getString(key, "");
    }

    public static String getValue(String key, Context context) {
        return getString(key, context);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void setString(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void put(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(String key, Context context, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(String key, int value, Context context) {
        putInt(key, value, context);
    }

    public static long getLong(String key, Context context, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * The arguments come in the order (key, context, value); the overload below takes (key, value,
     * context), and both write the same entry.
     */
    public static void putLong(String key, Context context, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(String key, long value, Context context) {
        putLong(key, context, value);
    }

    public static void saveLong(String key, Context context, long value) {
        putLong(key, context, value);
    }

    /**
     * A cached response for an api key, "" when none.
     */
    public static String readCache(String api, Context context) {
        return getString(CACHE_PREFIX + api, context);
    }

    public static void writeCache(String api, String data, Context context) {
        putString(CACHE_PREFIX + api, data, context);
    }

    /**
     * The download progress last saved for a url.
     */
    public static void saveProgress(String url, int progress, Context context) {
        // Stored as a plain int with no range check on the value.
        putInt(PROGRESS_PREFIX + url, progress, context);
    }
}
