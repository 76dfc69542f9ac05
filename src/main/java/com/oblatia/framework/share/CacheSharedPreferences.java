/*
 * Adapts a file-backed cache from FileCacheManager to Android's SharedPreferences and Editor
 * interfaces, so code written against preferences reads and writes that cache. One object plays
 * both roles: edit returns the same object, each put, remove and clear goes straight to whichever
 * cache openCache or useCache last selected, and commit or apply calls the cache's save. Every
 * getter and setter dereferences the cache field, so one of those two methods must run first. The
 * constructor hands the application context to FileCacheManager before any cache is opened.
 */
package com.oblatia.framework.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 基于缓存实现的SharedPreferences
 * 已知问题：registerOnSharedPreferenceChangeListener和unregisterOnSharedPreferenceChangeListener无效！！！
 */
public class CacheSharedPreferences implements SharedPreferences, SharedPreferences.Editor {
    /**
     * getInstance's one process-wide instance acts as both the preferences and the editor; every
     * name opened on it shares the single cache field.
     */
    private static CacheSharedPreferences instance;

    private AbstractQuavolixCache cache;

    /**
     * Hands FileCacheManager the application context rather than the one passed in;
     * SharedPreferencesFactory calls this constructor directly to get an object apart from the
     * singleton.
     */
    CacheSharedPreferences(Context context) {
        FileCacheManager.setContext(context.getApplicationContext());
    }

    /**
     * Double-checked locking creates the instance once; the context is used only on that first
     * call, and later calls return the same object whatever context they pass.
     */
    public static CacheSharedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheSharedPreferences.class) {
                if (instance == null) {
                    instance = new CacheSharedPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the cache on this object, so on the getInstance singleton it switches the cache for
     * every holder; returning this allows chaining, as in getInstance(context).openCache(name,
     * mode).
     */
    public CacheSharedPreferences openCache(String cacheName, int cacheMode) {
        cache = FileCacheManager.getInstance().openCache(null, cacheName, false, cacheMode);
        return this;
    }

    public CacheSharedPreferences useCache(String cacheName) {
        cache = FileCacheManager.getInstance().openCache(cacheName);
        return this;
    }

    @Override
    @Deprecated
    public Map<String, ?> getAll() {
        return null;
    }

    @Nullable
    @Override
    public String getString(String key,  @Nullable String defValue) {
        return cache.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return cache.get(key, HashSet.class);
    }

    @Override
    public int getInt(String key, int defValue) {
        return cache.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return cache.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return cache.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return cache.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    /**
     * No separate editor or pending batch exists: puts made through the returned object go into
     * the same cache the getters read.
     */
    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }

    @Override
    public Editor putString(String key,  @Nullable String value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key,  @Nullable Set<String> values) {
        cache.put(key, values);
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor remove(String key) {
        cache.remove(key);
        return this;
    }

    @Override
    public Editor clear() {
        cache.clear();
        return this;
    }

    /**
     * Returns whatever the cache's save reports; apply below makes the same call but drops that
     * result.
     */
    @Override
    public boolean commit() {
        return cache.save();
    }

    @Override
    public void apply() {
        cache.save();
    }
}
