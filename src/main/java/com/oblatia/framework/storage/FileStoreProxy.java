/*
 * Static access to one private SharedPreferences file. Until init runs, each call falls back to
 * AppContext.getContext(), so the file can be used before init as long as that context is set.
 * Writes use apply. The tagged string getters fix the default to "" and add nothing else.
 */
package com.oblatia.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;

/**
 * Small app-wide values in one file. The "DefaultTag" and "NoTag" forms read and write the same
 * entries as the plain ones.
 */
public class FileStoreProxy {

    private static final String NAME = "framework_file_store";
    /**
     * Volatile so that a context set by init on one thread is seen by calls on other threads.
     */
    private static volatile Context context;

    public static void init(Context ctx) {
        // The application context is kept when there is one, so this static field holds no
        // activity; a null ctx throws here.
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        // The field is read once into a local, so a change made in between cannot mix two
        // contexts.
        Context c = context != null ? context : AppContext.getContext();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean getBooleanDefaultTag(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static void putBooleanDefaultTag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean getBooleanNoTag(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Same as getString with "" as the default, so a missing key and a stored empty string look
     * the same.
     */
    public static String getStringDefaultTag(String key) {
        return getString(key, "");
    }

    public static String getStringNoTag(String key) {
        return getString(key, "");
    }

    public static void putStringNoTag(String key, String value) {
        putString(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getIntDefaultTag(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static long getLongNoTag(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }
}
