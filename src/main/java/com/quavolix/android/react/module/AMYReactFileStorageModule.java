/*
 * Gives JavaScript a key-value store divided into named tables that are kept under the app's files
 * directory. `getCache(table, key)` opens a cache through `FileCacheManager` for the table path
 * and a name derived from the key. Reads, writes and removals all go through that cache, and every
 * write or removal is followed by `save` before the promise resolves. `clear` deletes the
 * manager's caches whose keys start with the table prefix, then deletes the table path itself.
 * Each method reports exceptions through `promiseFail` with the exception.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.util.CacheKeyUtils;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

import java.io.File;
import java.util.HashMap;

@ReactModule(name = AMYReactFileStorageModule.REACT_CLASS)
public class AMYReactFileStorageModule extends BaseVelmefenReactModule {

    protected static final String REACT_CLASS = "AMYReactFileStorage";

    public AMYReactFileStorageModule(int instanceId, ReactApplicationContext context) {
        super(instanceId, context);
    }


    /**
     * Opens under filesDir/table with the name "_" + `getCacheKey(key)`; for example table "user"
     * and key "k" open under ".../files/user" with "_" + `getCacheKey("k")`.
     */
    private AbstractQuavolixCache getCache(String table, String key) {
        return FileCacheManager.getInstance().openCache(ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + table, "_" + CacheKeyUtils.getCacheKey(key), false);
    }

    /**
     * The trailing "_" matters: table "user" gives the prefix ".../files/user_", which a string
     * beginning ".../files/users" does not match.
     */
    private String getCachePre(String table) {
        return ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + table + "_";
    }

    /**
     * Same name as the cache opener above, but returns only the table path; `clear` uses it for
     * the on-disk delete.
     */
    private String getCache(String table) {
        return ReactManager.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + table;
    }

    @ReactMethod
    public void clear(String table, Promise promise) {
        try {
            // Only caches present in the manager's map are deleted here; anything else under the
            // table path is left to `FileUtils.delete` below.
            HashMap<String, QuavolixFileCache> cache = FileCacheManager.getInstance().getFileCaches();
            for (String s : cache.keySet()) {
                if (s.startsWith(getCachePre(table))) {
                    cache.get(s).delete();
                }
            }
            // Runs after the per-cache deletes, so the table path is removed last.
            FileUtils.delete(getCache(table));
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 获取缓存值
     *
     * @param key
     * @param promise
     */
    @ReactMethod
    public void getItem(String table, String key, String defaultValue, Promise promise) {
        try {
            // The same key both picks the cache and names the entry inside it; `defaultValue` is
            // returned when the entry is absent.
            promiseSuccess(promise, getCache(table, key).getString(key, defaultValue));
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 设置缓存值
     *
     * @param key
     * @param value
     * @param promise
     */
    @ReactMethod
    public void setItem(String table, String key, String value, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(table, key);
            // `save` follows `put` at once, so the value is persisted before the promise resolves.
            cache.put(key, value);
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 删除缓存
     *
     * @param key
     * @param promise
     */
    @ReactMethod
    public void removeItem(String table, String key, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(table, key);
            cache.remove(key);
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 批量删除缓存
     *
     * @param keys
     * @param promise
     */
    @ReactMethod
    public void multiRemove(String table, ReadableArray keys, Promise promise) {
        try {
            // Keys are removed and saved one by one; if one throws, earlier removals stay saved
            // and the promise fails.
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                AbstractQuavolixCache cache = getCache(table, key);
                cache.remove(key);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }


    /**
     * 批量设置缓存
     *
     * @param keyValueArray
     * @param promise
     */
    @ReactMethod
    public void multiSet(String table, ReadableArray keyValueArray, Promise promise) {
        try {
            for (int i = 0; i < keyValueArray.size(); i++) {
                // Each element must be a two-item array [key, value]; for example
                // [["a","1"],["b","2"]] writes two entries. Any other shape throws, stopping the
                // batch with the earlier pairs already saved.
                ReadableArray readableArray = keyValueArray.getArray(i);
                String key = readableArray.getString(0);
                String value = readableArray.getString(1);
                AbstractQuavolixCache cache = getCache(table, key);
                cache.put(key, value);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 批量获取缓存
     *
     * @param keys
     * @param promise
     */
    @ReactMethod
    public void multiGet(String table, ReadableArray keys, Promise promise) {
        try {
            WritableNativeArray nativeArray = new WritableNativeArray();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                // A null default lets a missing key be told apart; for example keys ["a","x"] with
                // only "a" stored as "1" resolve to [["a","1"],["x",null]], in input order.
                String value = getCache(table, key).getString(key, null);
                WritableNativeArray nativeArrayChild = new WritableNativeArray();
                nativeArrayChild.pushString(key);
                if (value == null) {
                    nativeArrayChild.pushNull();
                } else {
                    nativeArrayChild.pushString(value);
                }
                nativeArray.pushArray(nativeArrayChild);
            }
            promiseSuccess(promise, nativeArray);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
