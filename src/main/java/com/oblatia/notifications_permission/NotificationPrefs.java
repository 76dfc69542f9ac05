/*
 * Stores four strings in one private SharedPreferences file, always reached through the
 * application context: a settings package, an activity class name, and the extra keys for the
 * package name and app name. Every getter falls back to an empty string when the key is missing or
 * reading fails, so callers test for emptiness rather than null.
 */
package com.oblatia.notifications_permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class NotificationPrefs {
    // 文件名
    private static final String PREF_FILE_NAME = "Notifications_permission_pref";

    /**
     * 包名
     */
    private static final String KEY_PACKAGE_NAME = "Notifications_permission_prefPACKAGENAME_KEY";
    /**
     * 类名
     */
    private static final String KEY_CLASS_NAME = "Notifications_permission_prefCLASSNAME_KEY";
    /**
     * 包名参数的Key
     */
    private static final String KEY_PKG_NAME_KEY = "Notifications_permission_prefPKGNAMEKEY_KEY";
    /**
     * 应用名参数的Key
     */
    private static final String KEY_APP_NAME_KEY = "Notifications_permission_prefAPPNAMEKEY_KEY";

    public static void setPackageName(Context context, String val) {
        putString(context, KEY_PACKAGE_NAME, val);
    }

    public static String getPackageName(Context context) {
        return getString(context, KEY_PACKAGE_NAME, "");
    }

    public static void setClassName(Context context, String val) {
        putString(context, KEY_CLASS_NAME, val);
    }

    public static String getClassName(Context context) {
        return getString(context, KEY_CLASS_NAME, "");
    }

    public static void setPkgNameKey(Context context, String val) {
        putString(context, KEY_PKG_NAME_KEY, val);
    }

    public static String getPkgNameKey(Context context) {
        return getString(context, KEY_PKG_NAME_KEY, "");
    }

    public static void setAppNameKey(Context context, String val) {
        putString(context, KEY_APP_NAME_KEY, val);
    }

    public static String getAppNameKey(Context context) {
        return getString(context, KEY_APP_NAME_KEY, "");
    }

    /**
     * Writes with commit, which blocks the calling thread until the value is stored; any exception
     * is printed and the value is dropped.
     */
    private static void putString(Context context, String key, String value) {
        try {
            Context ctx = context.getApplicationContext();
            SharedPreferences sharePreferences = ctx.getSharedPreferences(
                    PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor spEdit = sharePreferences.edit();
            spEdit.putString(key, value);
            spEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * value is the default for a missing key, and null or empty both become "". An exception also
     * yields "", so a read failure looks the same as an unset key.
     */
    private static String getString(Context context, String key, String value) {
        try {
            Context ctx = context.getApplicationContext();
            SharedPreferences sharePreferences = ctx.getSharedPreferences(
                    PREF_FILE_NAME, Context.MODE_PRIVATE);
            return sharePreferences.getString(key, TextUtils.isEmpty(value) ? "" : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
