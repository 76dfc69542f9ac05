/*
 * Stores string values in files, one QuavolixFileCache file per group and key, named group_key. A
 * strong map keeps a cache instance alive while a background save runs, and a soft-reference map
 * lets later reads reuse it until the GC reclaims it. Reads look in the strong map first, then the
 * soft map, and only then restore from disk. Every method that touches the maps holds the
 * singleton's lock, except the final size log in a save callback.
 */
package com.oblatia.app.common.util;

import android.os.Looper;

import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 文件缓存使用帮助类
 * 
 */
public class QuavolixFileCacheHelper {

    private final static String logTag = "QuavolixFileCacheHelper";

    // 用于管理缓存实例软应用器
    private HashMap<String, SoftReference<QuavolixFileCache>> softCacheMap = new HashMap<String, SoftReference<QuavolixFileCache>>();
    // 临时强引用，防止在存储过程中被垃圾回收
    private HashMap<String, QuavolixFileCache> strongCacheMap = new HashMap<String, QuavolixFileCache>();

    /**
     * The holder class is only loaded on the first call, so the instance is created lazily and
     * safely under the JVM's class-initialisation rules.
     */
    public static QuavolixFileCacheHelper getInstance() {
        return SingletonHolder.instance;
    }

    private QuavolixFileCacheHelper() {
    }

    /**
     * 判断缓存是否存在
     * 
     * @param cacheKey
     *            key值
     * @return
     */
    public boolean containsKey(String cacheKey) {
        return containsCacheKey("", cacheKey);
    }

    /**
     * 判断缓存是否存在
     * 
     * @param groupKey
     *            分组key
     * @param cacheKey
     *            key值
     * @return
     */
    public synchronized boolean containsCacheKey(String groupKey, String cacheKey) {
        boolean result = false;
        long beginTime = System.currentTimeMillis();

        try {
            // This method is synchronized with saves. An instance restored here on a miss is
            // not added to the soft map.
            QuavolixFileCache cache = findCachedInstance(groupKey, cacheKey);
            if (cache == null) {
                // On a miss, a fresh instance reads its file from disk. Any exception is printed
                // and the result is false.
                cache = createFileCache(groupKey, cacheKey);
                cache.restore();
            }
            LogUtils.e(logTag, "containsKey 耗时:" + (System.currentTimeMillis() - beginTime));
            result = cache.containsKey(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(logTag, "containsKey 耗时:" + (System.currentTimeMillis() - beginTime));
        }

        return result;
    }

    /**
     * 保存key-value数据，key相同时直接覆盖数据。
     * 
     * @param key 数据key
     * @param value 需要缓存的数据
     */
    public synchronized void putCacheValue(String key, String value) {
        saveCacheValue("", key, value);
    }

    /**
     * 保存key-value数据，key相同时直接覆盖数据。
     * 
     * @param groupKey 分组key
     * @param key 数据key
     * @param value 需要缓存的数据
     */
    public synchronized void saveCacheValue(final String groupKey, final String key, final String value) {

        final String cacheKey = buildFileName(groupKey, key);
        // A fresh instance is created holding only this key, with no restore first. It is
        // registered in both maps so reads during the save see the new value.
        final QuavolixFileCache cache = createFileCache(groupKey, key);
        cache.put(key, value);
        strongCacheMap.put(cacheKey, cache);
        putSoftReference(cacheKey, cache);
        ThreadUtil.runTask(FrameworkHelper.AppContextHolder.getContext(), new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return cache.save();
            }

            @Override
            public void onFinish(Object result) {
                synchronized (QuavolixFileCacheHelper.this) {
                    // Removes the strong entry only if it still holds this instance. If a later
                    // save for the same key replaced it, that newer save keeps its own strong
                    // reference until it ends.
                    if (strongCacheMap.get(cacheKey) == cache) {
                        strongCacheMap.remove(cacheKey);
                    }
                }
                if ((Boolean) result) {
                    LogUtils.e(logTag, "存入成功");
                } else {
                    LogUtils.e(logTag, "数据存储失败，请排查下原因");
                }
                LogUtils.e(logTag, "cacheHashMap size=" + softCacheMap.size());
            }
        });
    }

    public void getAsync(final String cacheKey, final CallBack callBack) {
        getAsyncInGroup("", cacheKey, callBack);
    }

    /**
     * 以异步方式取得缓存数据
     * 
     * @param groupKey 分组key
     * @param cacheKey 数据key
     * @param callBack 回调函数
     */
    public void getAsyncInGroup(final String groupKey, final String cacheKey, final CallBack callBack) {
        ThreadUtil.runTask(FrameworkHelper.AppContextHolder.getContext(), new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                // Goes through loadString directly, so the main-thread warning in getStringValue
                // does not apply here.
                return loadString(groupKey, cacheKey);
            }

            @Override
            public void onFinish(Object obj) {
                if (callBack != null) {
                    callBack.onResult((String) obj);
                }
            }
        });
    }

    public interface CallBack {
        public void onResult(String result);
    }

    public String getValue(String cacheKey) {
        return getStringValue("", cacheKey);
    }

    public String getStringValue(String groupKey, String cacheKey) {
        // Shows a toast and log only when called on the main thread; the load itself still runs on
        // the calling thread.
        warnMainThreadLoad(cacheKey);
        return loadString(groupKey, cacheKey);
    }

    private synchronized String loadString(String groupKey, String cacheKey) {
        QuavolixFileCache cache = findCachedInstance(groupKey, cacheKey);
        if (cache == null) {
            cache = createFileCache(groupKey, cacheKey);
            // A restored instance is soft-cached only if restore reports success, so a failed read
            // is tried again on the next lookup.
            if (cache.restore()) {
                putSoftReference(buildFileName(groupKey, cacheKey), cache);
            }
        }
        String obj = cache.get(cacheKey, String.class);
        // A missing value comes back as "", never null.
        return obj == null ? "" : obj;
    }

    private void putSoftReference(String cacheKey, QuavolixFileCache cache) {
        if (cache == null)
            return;
        SoftReference<QuavolixFileCache> softRef = new SoftReference<QuavolixFileCache>(cache);
        softCacheMap.put(cacheKey, softRef);
    }

    private String buildFileName(String groupKey, String cacheKey) {
        if (groupKey == null) {
            groupKey = "";
        }
        // A null group becomes "" and the group is trimmed; the key is used as given. Example:
        // group " news " and key "list" give "news_list", and the default "" group gives "_list".
        groupKey = groupKey.trim();

        String fileName = groupKey + "_" + cacheKey;// 本地缓存中保存的文件名
        LogUtils.e(logTag, "fileName=" + fileName);
        return fileName;
    }

    /**
     * 查找缓存实例
     * 
     * @param groupKey
     * @param cacheKey
     * @return
     */
    private QuavolixFileCache findCachedInstance(String groupKey, String cacheKey) {
        QuavolixFileCache cache = null;

        try {
            String fileName = buildFileName(groupKey, cacheKey);
            // 查找临时强引用
            cache = strongCacheMap.get(fileName);
            if (cache == null) {
                SoftReference<QuavolixFileCache> ref = softCacheMap.get(fileName);
                if (ref != null) {
                    LogUtils.e(logTag, "取到缓存");

                    cache = ref.get();
                    // The soft reference was cleared by the GC, so the stale entry is removed and
                    // the caller falls back to reading from disk.
                    if (cache == null) {
                        LogUtils.e(logTag, "缓存被回收");
                        softCacheMap.remove(fileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 
     * 
     * @param groupKey 缓存数据分组key
     * @return 文件缓存实例
     */
    private QuavolixFileCache createFileCache(String groupKey, String cacheKey) {
        return new QuavolixFileCache(FrameworkHelper.AppContextHolder.getContext(), buildFileName(groupKey, cacheKey));
    }

    /**
     * 断定是否在主线程对hashKey进行加载.默认情况下，一旦发现在主线程读取缓存，那么提示警示toast
     * 
     * @param hashKey
     */
    private void warnMainThreadLoad(String hashKey) {
        if (StringUtils.isNotEmpty(hashKey) && isMainThreadWarningEnabled()) {
            // The current thread is the main thread when its Looper is the main Looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                String message = "发现在主线程进行耗时数据加载 key:" + hashKey;
                ToastUtils.showToast(FrameworkHelper.AppContextHolder.getContext(), message);
                LogUtils.e(logTag, message);
            }
        }
    }

    /**
     * 是否具备主线程警告能力：debug模式直接可以警告，release模式只具备可选能力
     * 
     * @return
     */
    private boolean isMainThreadWarningEnabled() {
        ConfigManager configManager = ConfigManager.getInstance(FrameworkHelper.AppContextHolder.getContext());
        // In non-release builds the warning is always on; in release builds it depends on the
        // config's warning flag.
        return (!configManager.isRelease() || configManager.isWarningEnabled());
    }

    private static class SingletonHolder {
        static QuavolixFileCacheHelper instance = new QuavolixFileCacheHelper();
    }

}
