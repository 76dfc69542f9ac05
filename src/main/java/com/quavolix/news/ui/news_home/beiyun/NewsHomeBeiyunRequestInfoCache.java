/*
 * Stores a summary of the last knowledge header as a JSON string in a named file cache, with one
 * entry per user. saveRequestInfo builds the summary from a header model, serializes it with
 * fastjson and writes it. getLastRequestInfoModel reads the entry back and parses it, returning
 * null when it is empty or cannot be parsed. clearLastRequestInfo writes an empty string, which
 * the reader treats as no entry. Each read or write reopens the cache through FileCacheManager.
 */
package com.quavolix.news.ui.news_home.beiyun;

import com.alibaba.fastjson.JSON;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.news.controller.NewsModuleFacade;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;

public class NewsHomeBeiyunRequestInfoCache {

    private final static String cacheName = "news_home_beiyun_data_save";

    private final static String lastRequestInfoKey = "news_home_beiyun_last_request_info";

    /**
     * The holder class creates the instance lazily, on the first call to getInstance.
     */
    private static class SingletonHolder {
        public static NewsHomeBeiyunRequestInfoCache INSTANCE = new NewsHomeBeiyunRequestInfoCache();
    }

    public static NewsHomeBeiyunRequestInfoCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getLastRequestInfo() {
        int userId = getCacheSuffix();
        AbstractQuavolixCache cache = FileCacheManager.getInstance().openCache(cacheName);
        String key = lastRequestInfoKey;
        // The user id is appended to the fixed key, so user 42 reads and writes
        // "news_home_beiyun_last_request_info42".
        key += userId;
        return cache.getString(key, null);
    }

    public void saveLastRequestInfo(String info) {
        int userId = getCacheSuffix();
        AbstractQuavolixCache cache = FileCacheManager.getInstance().openCache(cacheName);
        String key = lastRequestInfoKey;
        key += userId;
        // Every write puts the value and then calls save() on the same cache.
        cache.put(key, info);
        cache.save();
    }
    public NewsHomeBeiyunRequestInfoModel getLastRequestInfoModel() {
        String lastRequestInfo = getLastRequestInfo();

        if (StringUtils.isEmpty(lastRequestInfo)) {
            return null;
        }

        NewsHomeBeiyunRequestInfoModel model = null;

        try {
            model = JSON.parseObject(lastRequestInfo, NewsHomeBeiyunRequestInfoModel.class);
        } catch (Exception e) {
            // A parse failure is printed, and model stays null, which is what the method returns.
            e.printStackTrace();
        }

        return model;
    }

    public void clearLastRequestInfo() {
        saveLastRequestInfo("");
    }

    public void saveRequestInfo(NewsHomeBeiyunHeaderModel headerModel) {
        NewsHomeBeiyunRequestInfoModel requestInfoModel = NewsHomeBeiyunRequestInfoModel.build(headerModel);

        if (requestInfoModel == null) {
            saveLastRequestInfo("");
        }

        String jsonStr = null;
        try {
            jsonStr = JSON.toJSONString(requestInfoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveLastRequestInfo(jsonStr);
    }

    /**
     * 以用户id作为缓存key的后缀
     */
    private int getCacheSuffix() {
        return NewsModuleFacade.getInstance().getUserId();
    }

}
