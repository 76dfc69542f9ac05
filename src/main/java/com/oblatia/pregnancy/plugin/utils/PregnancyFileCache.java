/*
 * A per-user string cache over FileCacheHelper. Every key is stored under a namespace made of a
 * fixed prefix plus the current user id, which keeps different users' entries apart. The id is
 * fetched once when the singleton is built and then held in a field. After the user changes,
 * refresh() must be called; otherwise put, get and getAsync keep using the previous user's
 * namespace.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.app.common.util.FileCacheHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

/**
 * 孕期工具文件缓存
 */

public class PregnancyFileCache {

    private String cachePrefix = "pregnancy_tools_file_cache_";
    private long userId;

    /**
     * 内部静态类持有单例实例。
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialized only on the first getInstance call. The JVM's class
         * initialization runs that creation once, even across threads.
         */
        private static final PregnancyFileCache INSTANCE = new PregnancyFileCache();
    }

    /**
     * 获取单例实例。
     *
     * @return PregnancyFileCache 单例实例
     */
    public static PregnancyFileCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 构造函数，加载用户 ID。
     */
    private PregnancyFileCache() {
        loadUserId();
    }

    /**
     * 刷新缓存，重新加载用户 ID 并调用 clear()。
     */
    public void refresh() {
        // The id is reloaded before clear() so that later calls build their namespace from the new
        // user.
        loadUserId();
        clear();
    }

    /**
     * 获取真实用户 ID。
     */
    private void loadUserId() {
        PregnancyToolBaseController pregnancyToolBaseController = new PregnancyToolBaseController();
        userId = pregnancyToolBaseController.getRealUserId();
    }

    /**
     * 插入缓存。
     *
     * @param key   记录缓存的 key
     * @param value 缓存的内容
     */
    public void put(String key, String value) {
        FileCacheHelper.getInstance().saveValue(cachePrefix + userId, key, value);
    }

    /**
     * 异步获取缓存。
     *
     * @param key      记录缓存的 key
     * @param callback 获取缓存内容的回调接口
     */
    public void getAsync(String key, final StringCallback callback) {
        FileCacheHelper.getInstance().getAsync(cachePrefix + userId, key, new FileCacheHelper.ResultCallback() {
            @Override
            public void onResult(String value) {
                callback.onResult(value);
            }
        });
    }

    /**
     * 同步获取缓存。
     *
     * @param key 记录缓存的 key
     * @return String 返回缓存内容
     */
    public String get(String key) {
        return FileCacheHelper.getInstance().getString(cachePrefix + userId, key);
    }

    public void clear() {
    }

    /**
     * 获取缓存内容的回调接口。
     */
    public interface StringCallback {
        void onResult(String result);
    }

}
