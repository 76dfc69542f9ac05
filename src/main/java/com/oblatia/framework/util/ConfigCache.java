/*
 * Keeps one MMKVStore per name in a process-wide singleton, held through SoftReference so the
 * garbage collector can reclaim unused stores under memory pressure. getConfig recreates and
 * caches a store again when its reference has been cleared. The static getters read a key from a
 * given store; when the store lacks the key, they fall back to ConfigStore and copy the value into
 * the store, so each key is moved over on its first read and later reads stay in MMKV. A null
 * store makes every getter return the caller's default.
 */
package com.oblatia.framework.util;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ConfigCache {
    /**
     * Name to soft-held store; only touched from the synchronized getConfig, through createConfig
     * and cacheConfig.
     */
    private HashMap<String, SoftReference<MMKVStore>> cache = new HashMap();
    private ConfigCache() {
    }

    public static ConfigCache getInstance() {
        // The holder class is initialized on first call, and JVM class initialization makes
        // INSTANCE exactly once.
        return InstanceHolder.INSTANCE;
    }

    public synchronized MMKVStore getConfig(String name) {
        MMKVStore config = null;
        try {
            SoftReference<MMKVStore> softReference = (SoftReference) this.cache.get(name);
            if (softReference != null) {
                config = (MMKVStore) softReference.get();
                // The reference was cleared by the collector; the stale entry is removed, and
                // createConfig below puts a fresh one.
                if (config == null) {
                    this.cache.remove(name);
                }
            }
            if (config == null) {
                config = createConfig(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during lookup falls back to a new store, which replaces the map entry.
            config = createConfig(name);
        }
        return config;
    }

    private MMKVStore createConfig(String name) {
        // Always built on the application context from AppContext, whatever context callers hold.
        MMKVStore config = new MMKVStore(AppContext.getContext(), name);

        cacheConfig(name, config);
        return config;
    }

    private void cacheConfig(String name, MMKVStore config) {
        if (config != null) {
            SoftReference<MMKVStore> softReference = new SoftReference(config);
            this.cache.put(name, softReference);
        }
    }

    public static long getLong(MMKVStore config, String key, long defalut) {
        long result;
        if (config == null) {
            return defalut;
        }
        if (hasKey(config, key)) {
            // Key present in MMKV: defalut is only used if the stored type does not yield a value.
            result = config.getLong(key, defalut);
        } else {
            // Example: key absent and ConfigStore holds 42, so 42 is written to MMKV and later
            // calls read it without touching ConfigStore. If ConfigStore also lacks the key, the
            // default is written, so later calls return it even when a different default is
            // passed.
            result = ConfigStore.getLong(key, AppContext.getContext(), defalut);
            config.putLong(key, result);
        }
        return result;
    }

    public static int getInt(MMKVStore config, String key, int defalut) {
        int result;
        if (config == null) {
            return defalut;
        }
        if (hasKey(config, key)) {
            result = config.getInt(key, defalut);
        } else {
            result = ConfigStore.getInt(key, AppContext.getContext(), defalut);
            config.putInt(key, result);
        }
        return result;
    }

    public static String getStringOrEmpty(MMKVStore config, String key) {
        return getString(config, key, "");
    }

    public static String getString(MMKVStore config, String key, String defalut) {
        String result;
        if (config == null) {
            return defalut;
        }
        if (hasKey(config, key)) {
            result = config.getString(key, defalut);
        } else {
            // ConfigStore's string lookup takes no default; a null or empty result becomes defalut
            // before being written, so an empty legacy string is never moved over as-is.
            result = ConfigStore.getString(key, AppContext.getContext());
            if (StringUtils.isEmpty(result)) {
                result = defalut;
            }
            config.putString(key, result);
        }
        return result;
    }

    public static boolean getBoolean(MMKVStore config, String key, boolean defalut) {
        boolean result;
        if (config == null) {
            return defalut;
        }
        if (hasKey(config, key)) {
            result = config.getBoolean(key, defalut);
        } else {
            // ConfigStore.getBoolean takes the context before the key, unlike the long and int
            // variants.
            result = ConfigStore.getBoolean(AppContext.getContext(), key, defalut);
            config.putBoolean(key, result);
        }
        return result;
    }

    private static boolean hasKey(MMKVStore config, String key) {
        // Membership is checked with the application context, the same one createConfig uses.
        return config != null && config.contains(AppContext.getContext(), key);
    }

    private static class InstanceHolder {
        static ConfigCache INSTANCE = new ConfigCache();

        private InstanceHolder() {
        }
    }
}
