package com.oblatia.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.share.sdk.storage.PreferencesProvider;

/**
 * Each call gives preferences of their own over the named cache, so holders of different names
 * keep their own caches.
 */
public class SharedPreferencesFactory implements PreferencesProvider {
    @Override
    public SharedPreferences getPreferences(Context context, String name) {
        return new CacheSharedPreferences(context).useCache(name);
    }
}
