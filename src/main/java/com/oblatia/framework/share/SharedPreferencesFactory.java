package com.oblatia.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.share.sdk.storage.PreferencesProvider;

/**
 * Each call points the shared singleton at the named cache, so the last name requested wins for
 * all users.
 */
public class SharedPreferencesFactory implements PreferencesProvider {
    @Override
    public SharedPreferences getPreferences(Context context, String name) {
        return CacheSharedPreferences.getInstance(context).useCache(name);
    }
}
