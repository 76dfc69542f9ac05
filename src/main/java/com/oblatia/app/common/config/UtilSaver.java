/*
 * Reads the two image settings from the private util_saver preferences file. A context passed by
 * the caller is used when given; otherwise the application context stored through setContext is
 * used, and with neither both settings read as off (false and 0).
 */
package com.oblatia.app.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's image settings: thumbnail (traffic saving) mode and picture quality, kept in the
 * app's preferences.
 */
public class UtilSaver {
    static final String PREFS_NAME = "util_saver";
    static final String KEY_THUMB_MODE = "thumb_mode";
    static final String KEY_PICTURE_QUALITY = "picture_quality";

    private static final UtilSaver INSTANCE = new UtilSaver();

    private Context context;

    public static UtilSaver getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * A passed context wins over the stored one. Null is returned only when both are null, and
     * each getter then returns its default.
     */
    private SharedPreferences prefs(Context context) {
        Context c = context != null ? context : this.context;
        return c == null ? null : c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isThumbMode(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs != null && prefs.getBoolean(KEY_THUMB_MODE, false);
    }

    public int getPictureQuality(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs == null ? 0 : prefs.getInt(KEY_PICTURE_QUALITY, 0);
    }
}
