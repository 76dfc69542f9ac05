/*
 * Keeps one MMKVStore per name in a process-wide singleton and offers static getters that read
 * settings through such a store. getLoader returns the store cached under a name, or creates and
 * caches a new one when none is held or its soft reference was cleared. Each typed getter first
 * asks the store whether it holds the key. If it does not, the getter reads the value from
 * ConfigStore, writes it into the store and returns it, so later calls are answered by the store
 * alone. A null store makes every getter return its default.
 */
package com.oblatia.app.common.util;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@Deprecated
public class SettingsCache {

    /**
     * Soft references let stores be reclaimed under memory pressure, after which getLoader
     * rebuilds them. The map is touched only inside the synchronized getLoader, through
     * createLoader and storeLoader.
     */
    private HashMap<String, SoftReference<MMKVStore>> cache;

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization makes that creation happen once even with several threads.
     */
    private static class InstanceHolder {
        static SettingsCache INSTANCE = new SettingsCache();
    }

    public static SettingsCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SettingsCache() {
        cache = new HashMap<String, SoftReference<MMKVStore>>();
    }

    /**
     * Synchronized because HashMap is not thread-safe. A cleared reference is removed and replaced
     * by a new store. If anything throws, a fresh store is still created and cached.
     */
    public synchronized MMKVStore getLoader(String key) {
        MMKVStore saveLoader = null;
        try {
            SoftReference<MMKVStore> softReference = cache.get(key);
            if (softReference != null) {
                saveLoader = softReference.get();
                if (saveLoader == null) {
                    cache.remove(key);
                }
            }
            if (saveLoader == null) {
                saveLoader = createLoader(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveLoader = createLoader(key);
        }
        return saveLoader;
    }

    private MMKVStore createLoader(String key) {
        MMKVStore saveLoader = new MMKVStore(AppContext.getContext(), key);
        storeLoader(key, saveLoader);
        return saveLoader;
    }

    private void storeLoader(String key, MMKVStore saveLoader) {
        if (saveLoader != null) {
            SoftReference<MMKVStore> softReference = new SoftReference<MMKVStore>(saveLoader);
            cache.put(key, softReference);
        }
    }

    private static boolean isSettingCached(MMKVStore savaLoader, String key) {
        return savaLoader != null && savaLoader.contains(AppContext.getContext(), key);
    }

    public static long getLongSetting(MMKVStore saveLoader, String key, long defaultValue) {
        if (saveLoader == null) {
            return defaultValue;
        }
        long value;
        if (isSettingCached(saveLoader, key)) {
            value = saveLoader.getLong(key, defaultValue);
        } else {
            value = ConfigStore.getLong(key, AppContext.getContext(), defaultValue);
            saveLoader.putLong(key, value);
        }
        return value;
    }

    public static int getIntSetting(MMKVStore saveLoader, String key, int defaultValue) {
        if (saveLoader == null) {
            return defaultValue;
        }
        int value;
        if (isSettingCached(saveLoader, key)) {
            value = saveLoader.getInt(key, defaultValue);
        } else {
            value = ConfigStore.getInt(key, AppContext.getContext(), defaultValue);
            saveLoader.putInt(key, value);
        }
        return value;
    }

    public static String cacheLoader(MMKVStore saveLoader, String key) {
        return getStringSetting(saveLoader, key, "");
    }

    /**
     * An empty string from ConfigStore counts as missing, so the default is returned and also
     * written into the store. Later calls then return that default from the store.
     */
    public static String getStringSetting(MMKVStore saveLoader, String key, String defaultValue) {
        if (saveLoader == null) {
            return defaultValue;
        }
        String value = defaultValue;
        if (isSettingCached(saveLoader, key)) {
            value = saveLoader.getString(key, defaultValue);
        } else {
            String _val = ConfigStore.getString(key, AppContext.getContext());
            if (!StringUtils.isEmpty(_val)) {
                value = _val;
            }
            saveLoader.putString(key, value);
        }
        return value;
    }

    /**
     * Unlike the other typed getters, this one calls ConfigStore.getBoolean with the context
     * before the key.
     */
    public static boolean getBooleanSetting(MMKVStore saveLoader, String key, boolean defaultValue) {
        if (saveLoader == null) {
            return defaultValue;
        }
        boolean value;
        if (isSettingCached(saveLoader, key)) {
            value = saveLoader.getBoolean(key, defaultValue);
        } else {
            value = ConfigStore.getBoolean(AppContext.getContext(), key, defaultValue);
            saveLoader.putBoolean(key, value);
        }
        return value;
    }
}
