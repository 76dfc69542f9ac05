/*
 * Typed reads and writes on a SharedPreferences file whose name setPrefName can change at any
 * time. Each call looks the file up by the current name, so a new name takes effect on the next
 * call. Plain writes use apply, while the AndCommit forms use commit and block until the data is
 * written.
 */
package com.oblatia.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file with typed getters and setters; subclasses pick their own file with
 * setPrefName.
 */
public class PrefStore {

    private static final String DEFAULT_NAME = "framework_pref_store";

    protected final Context context;
    /**
     * Read on every getPrefs call, so values written before a setPrefName stay in the old file and
     * are not seen after the switch.
     */
    private String prefName = DEFAULT_NAME;

    public PrefStore(Context context) {
        // The application context is kept when there is one, so the store does not hold on to an
        // activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setPrefName(String name) {
        prefName = name;
    }

    public Context getContext() {
        return context;
    }

    protected SharedPreferences getPrefs() {
        // Looked up by the current name on each call; the platform caches one instance per name,
        // so repeated lookups are cheap.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Writes the value at once (before returning).
     */
    public void putBooleanAndCommit(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * apply clears memory at once and writes later; clearAndCommit is the form that blocks.
     */
    public void clear() {
        getPrefs().edit().clear().apply();
    }

    /**
     * Clears the file at once (written before returning), so that a switch to another file can
     * follow.
     */
    public void clearAndCommit() {
        getPrefs().edit().clear().commit();
    }
}
