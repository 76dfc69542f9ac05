/*
 * Wraps three SharedPreferences files, one of them named per user id, and routes every value
 * through put and get. These pick the typed accessor from the runtime class of the value or of the
 * default. Callers cast the returned Object back to the type they stored.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;

/**
 * The SDK's small key-value stores: App (for the whole app), User (for the signed-in user, so one
 * user's counts are not another's) and Small (short-lived counters). A value's type is its default's
 * type: boolean, int, long or String; get answers the default when nothing is stored.
 */
public class SPUtil {
    private static final String APP = "cr_sp_app";
    private static final String USER = "cr_sp_user_";
    private static final String SMALL = "cr_sp_small";

    public static void setAppParam(String key, Object value) {
        setAppParam(AppContext.getContext(), key, value);
    }

    public static void setAppParam(Context context, String key, Object value) {
        put(prefs(context, APP), key, value);
    }

    public static Object getAppParam(Context context, String key, Object defaultValue) {
        return get(prefs(context, APP), key, defaultValue);
    }

    public static void setUserParam(String key, Object value) {
        setUserParam(AppContext.getContext(), key, value);
    }

    public static void setUserParam(Context context, String key, Object value) {
        // The user id is read on each call, so after it changes the same key lands in another
        // file: with id 42 the file is cr_sp_user_42.
        put(prefs(context, USER + FrameworkProxy.getInstance().getUserId()), key, value);
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return getUserParam(AppContext.getContext(), key, defaultValue);
    }

    public static Object getUserParam(Context context, String key, Object defaultValue) {
        return get(prefs(context, USER + FrameworkProxy.getInstance().getUserId()), key, defaultValue);
    }

    public static void setSmallParam(String key, Object value) {
        put(prefs(AppContext.getContext(), SMALL), key, value);
    }

    public static Object getSmallParam(String key, Object defaultValue) {
        return get(prefs(AppContext.getContext(), SMALL), key, defaultValue);
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void put(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean, Integer and Long keep their type; any other value, such as a Float, is stored
        // as its string form, so 1.5f is saved as "1.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, so a get made right after already returns the
        // new value from memory.
        editor.apply();
    }

    private static Object get(SharedPreferences prefs, String key, Object defaultValue) {
        // The default's class chooses the reader, so reading a key with a default of a different
        // type from the one stored makes SharedPreferences throw a ClassCastException.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of any other type, reads a string: a Double default of 2.5 is
        // passed as "2.5", and the stored string comes back.
        return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
