/*
 * Stores and reads string values in one file cache group. The group name joins a fixed prefix with
 * the number from getUserId on a freshly built PregnancyToolBaseController. A single instance,
 * created lazily through the holder class, computes that number once in its constructor. refresh
 * recomputes it, and from then on put, get and getAsync all address the new group. Every read and
 * write delegates to QuavolixFileCacheHelper with the same group name, and getAsync passes the
 * helper's result straight to the caller's CallBack.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.app.common.util.QuavolixFileCacheHelper;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;

/**
 * 工具类本地缓存
 */
public class ToolsFileCache {

    private String cachePrefix = "pregnancy_tools_file_cache_";
    private long cacheSuffix;

    private ToolsFileCache() {
        initCacheSuffix();
    }

    private static class InstanceHolder {
        private static final ToolsFileCache instance = new ToolsFileCache();
    }

    public static ToolsFileCache getInstance() {
        return InstanceHolder.instance;
    }

    public void release() {

    }

    /**
     * Values written under the previous suffix stay in that group and are no longer reached
     * through this instance.
     */
    public void refresh() {
        initCacheSuffix();
        release();
    }

    /**
     * A new PregnancyToolBaseController is built on every call; the group name is cachePrefix followed by
     * this number.
     */
    private void initCacheSuffix() {
        PregnancyToolBaseController toolBaseController = new PregnancyToolBaseController();
        cacheSuffix = toolBaseController.getUserId();
    }

    public void put(String valueKey, String value) {
        QuavolixFileCacheHelper.getInstance().saveCacheValue(cachePrefix + cacheSuffix, valueKey, value);
    }

    public void getAsync(String valueKey, final CallBack callBack) {
        QuavolixFileCacheHelper.getInstance().getAsyncInGroup(cachePrefix + cacheSuffix, valueKey, new QuavolixFileCacheHelper.CallBack() {

            @Override
            public void onResult(String value) {
                callBack.onResult(value);
            }
        });
    }

    public String get(String valueKey) {
        return QuavolixFileCacheHelper.getInstance().getStringValue(cachePrefix + cacheSuffix, valueKey);
    }

    public interface CallBack {
        void onResult(String value);
    }

}
