/*
 * Stores and reads single values of type String, Integer, Boolean, Float or Long in one private
 * SharedPreferences file per app. It dispatches on the runtime class of the value or the default.
 * Every method gets the same file through getPreferences.
 */
package com.oblatia.common.apm.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    /**
     * The file name is the package name plus this suffix, for example "com.example.app_apm".
     */
    private static final String SHARD_SUFFIX = "_apm";

    /**
     * A null value throws NullPointerException at getClass. A value of any other type writes
     * nothing, but apply is still called. apply saves asynchronously.
     */
    public static void putValue(Context context, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * The type of the default decides which getter runs, so the default must not be null. An
     * unsupported type, such as a Double, returns null.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences preferences = getPreferences(context);
        if ("String".equals(type)) {
            return preferences.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Changes made through this editor stay unsaved until the caller calls apply or commit.
     */
    public static SharedPreferences.Editor edit(Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + SHARD_SUFFIX, Context.MODE_PRIVATE);
    }

}
