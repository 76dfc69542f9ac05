package com.oblatia.seeyoubaby.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.app.AppContext;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App-wide preferences. "agree_version" holds the privacy policy version the user agreed to
 * (0: never agreed); it gates the web view, the user agent and the analytics init.
 */
public class AppPrefs {
    public static final String NAME = "app_prefs";
    public static final String KEY_AGREE_VERSION = "agree_version";

    public static final AppPrefs prefs = new AppPrefs();

    /** Set at the first start after install, when no consent was ever stored. */
    public static final AtomicBoolean FIRST_INSTALL = new AtomicBoolean(false);

    private SharedPreferences store() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public boolean isAgreed() {
        return getInt(KEY_AGREE_VERSION, 0) > 0;
    }
}
