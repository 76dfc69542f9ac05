/*
 * Keeps string values in small per-key files, one cache object per dir and name pair. Two
 * in-memory maps sit in front of the files: strong references hold caches whose background save is
 * still running, and soft references hold caches the garbage collector may clear under memory
 * pressure. Writes land in memory at once and are saved to file on a TaskRunner task. Reads check
 * the strong map, then the soft map, then restore from file. Lookups, inserts and removals on both
 * maps run under the lock of the one shared instance.
 */
package com.oblatia.app.common.util;

import android.os.Looper;
import android.support.annotation.Nullable;

import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 缓存帮助类
 */

public class FileCacheHelper {

    private static final String TAG = "QuavolixFileCacheHelper";
    //软引用,当内存不足时会被GC回收
    private HashMap<String, SoftReference<QuavolixFileCache>> softCache = new HashMap<>();
    //硬引用，在写入文件完成前持有缓存
    private HashMap<String, QuavolixFileCache> memoryCache = new HashMap<>();

    private FileCacheHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily,
     * and JVM class initialization makes that thread-safe without extra locking.
     */
    private static class SingletonHolder {
        static FileCacheHelper INSTANCE = new FileCacheHelper();
    }

    public static FileCacheHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断key是否有数据
     *
     * @param name
     * @return
     */
    public boolean containsKey(String name) {
        // An empty dir gives keys of the form "_" + name.
        return containsKey("", name);
    }

    /**
     * 判断key是否有数据
     *
     * @param dir
     * @param name
     * @return
     */
    public synchronized boolean containsKey(String dir, String name) {
        long start = System.currentTimeMillis();

        try {
            // A cache restored here is not added to either map, so each miss reads the file again.
            QuavolixFileCache SPHelper = findCache(dir, name);
            if (SPHelper == null) {
                SPHelper = createCache(dir, name);
                SPHelper.restore();
            }
            LogUtil.e(TAG, "containsKey 耗时:" + (System.currentTimeMillis() - start));
            return SPHelper.containsKey(name);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "containsKey 耗时:" + (System.currentTimeMillis() - start));
            return false;
        }
    }

    /**
     * 同步方法
     *
     * @param name
     * @param value
     */
    public synchronized void put(final String name, String value) {
        saveValue("", name, value);
    }

    /**
     * 新建一个文件缓存并存入值，同时放入软引用缓存和硬引用缓存
     * <p>
     * 异步写入文件
     *
     * @param dir
     * @param name
     * @param value
     */
    public synchronized void saveValue(String dir, final String name, String value) {
        final String cacheKey = buildFileName(dir, name);
        // A new cache is built rather than restored from file, so it holds only this one value
        // when it is saved.
        final QuavolixFileCache cache = createCache(dir, name);
        cache.put(name, value);
        // The strong reference keeps the cache from being collected before save finishes, so reads
        // during the write still find the new value.
        memoryCache.put(cacheKey, cache);
        cacheSoftly(cacheKey, cache);
        TaskRunner.submit(AppContext.getContext(), new TaskRunner.TaskCallback() {

            @Override
            public Object onExcute() {
                return cache.save();
            }

            @Override
            public void onFinish(Object result) {
                // Removed whether the save succeeded or failed, unless a newer save replaced it;
                // after this only the soft reference keeps the value in memory.
                synchronized (FileCacheHelper.this) {
                    // The identity check leaves a newer cache in place when a later save for the
                    // same key replaced this one before this save finished.
                    if (memoryCache.get(cacheKey) == cache) {
                        memoryCache.remove(cacheKey);
                    }
                }
                Boolean success = (Boolean) result;
                if (success) {
                    LogUtil.e(TAG, "存入成功");
                } else {
                    LogUtil.e(TAG, "数据存储失败，请排查下原因");
                }
                LogUtil.e(TAG, "cacheHashMap size=" + softCache.size());
            }
        });
    }

    public interface ResultCallback {
        void onResult(String value);
    }

    public void getAsync(String name, final ResultCallback callback) {
        getAsync("", name, callback);
    }

    /**
     * 异步读取，结果在回调中返回
     *
     * @param dir
     * @param name
     * @param callback
     */
    public void getAsync(final String dir, final String name, final ResultCallback callback) {
        TaskRunner.submit(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // Runs off the caller's thread; the result is never null because loadValue returns
                // "" for a missing value.
                return loadValue(dir, name);
            }

            @Override
            public void onFinish(Object result) {
                // A null callback is allowed; the value is loaded and then dropped.
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }
        });
    }

    public String get(String name) {
        return getString("", name);
    }

    /**
     * 同步加载，不保证是否在主线程，请注意使用，一定要在非主线程启动使用，关注log是否有提示
     *
     * @param dir
     * @param name
     * @return
     */
    public String getString(String dir, final String name) {
        warnOnMainThread(name);
        return loadValue(dir, name);
    }

    /**
     * 先搜索内存缓存，找不到就从文件恢复缓存
     *
     * @param dir
     * @param name
     * @return
     */
    private synchronized String loadValue(String dir, final String name) {
        String value;
        // For a cache put in the strong map by saveValue, this returns the pending value before
        // its file write completes.
        QuavolixFileCache cache = findCache(dir, name);
        if (cache == null) {
            cache = createCache(dir, name);
            // Only a successful restore is soft-cached; a missing or unreadable file is retried on
            // the next read.
            if (cache.restore()) {
                cacheSoftly(buildFileName(dir, name), cache);
            }
        }
        value = cache.get(name, String.class);
        // Missing and empty values both come back as "", so callers cannot tell them apart.
        return value == null ? "" : value;
    }

    /**
     * 缓存入软引用中，软引用在内存不足时会被回收
     *
     * @param name
     * @param cache
     */
    private void cacheSoftly(String name, QuavolixFileCache cache) {
        if (cache != null) {
            SoftReference<QuavolixFileCache> soft = new SoftReference<>(cache);
            softCache.put(name, soft);
        }
    }

    private String buildFileName(String dir, final String name) {
        // Only dir is null-guarded and trimmed; name is used as given. For example, dir " user "
        // with name "token" gives "user_token", and a null dir gives "_token".
        if (dir == null) {
            dir = "";
        }
        String uniqueName = dir.trim();
        String fileName = uniqueName + "_" + name;
        LogUtil.e(TAG, "fileName=" + fileName);
        return fileName;
    }

    @Nullable
    private QuavolixFileCache findCache(String dir, String name) {
        QuavolixFileCache cache = null;
        try {
            String key = buildFileName(dir, name);
            // The strong map is checked first because it holds caches with unsaved writes.
            cache = memoryCache.get(key);
            if (cache == null) {
                SoftReference<QuavolixFileCache> soft = softCache.get(key);
                if (soft != null) {
                    LogUtil.e(TAG, "取到缓存");
                    cache = soft.get();
                    // Dropping the cleared reference keeps the map from collecting dead entries;
                    // the caller then restores the cache from file.
                    if (cache == null) {
                        LogUtil.e(TAG, "缓存被回收");
                        softCache.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    private QuavolixFileCache createCache(String dir, String name) {
        return new QuavolixFileCache(AppContext.getContext(), buildFileName(dir, name));
    }

    private void warnOnMainThread(String name) {
        // The warning only appears in debug or test builds, for a non-empty key, and only when the
        // caller is on the main looper thread.
        if (StringUtils.isNotEmpty(name) && isDebugEnabled() &&
                Looper.myLooper() == Looper.getMainLooper()) {
            String tip = "发现在主线程进行耗时数据加载 key:" + name;
            ToastUtils.show(AppContext.getContext(), tip);
            LogUtil.e(TAG, tip);
        }
    }

    private boolean isDebugEnabled() {
        ConfigManager configManager = ConfigManager.getInstance(AppContext.getContext());
        // True for any non-release build, and also for a release build running in test mode.
        return !configManager.isRelease() || configManager.isTestMode();
    }
}
