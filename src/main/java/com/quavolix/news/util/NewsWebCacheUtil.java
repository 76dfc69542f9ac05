/*
 * Queues background tasks that warm a web cache for news pages, and hands out one shared instance
 * through createRequester. cacheTalks gathers each talk's redirect_url and passes the list to
 * cacheUrls. cacheUrls skips URLs that WebCache already holds and submits a network task for each
 * remaining one. Each such task loads JSON from the URL and gives its "url" value to WebCache.
 * cacheCommonUrls submits a task for every URL without a cache check, and each of those tasks has
 * PrefetchResourcesTool parse the page's HTML. All tasks stop early if the network is unavailable
 * or the URL is empty.
 */
package com.quavolix.news.util;

import com.quavolix.news.base.NewsBaseController;
import com.quavolix.news.ui.news_home.manager.NewsHomeDataManager;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.ui.webview.preload.PrefetchResourcesTool;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 网页缓存工具类
 */
public class NewsWebCacheUtil extends NewsBaseController {
    private static final String TAG = "NewsWebCacheUtil";

    public void getCommonClient() {

    }


    /**
     * 获取文章实例
     */
    public TalkModel getTalkModel(int id) {
        TalkModel model = null;
        return model;
    }


    public void cacheTalks(List<TalkModel> talks) {

        if (talks == null || talks.isEmpty()) {
            return;
        }
        // Sized to the talk count, since each talk contributes exactly one URL, even when it is
        // null.
        List<String> urls = new ArrayList<>(talks.size());
        for (TalkModel model : talks) {
            urls.add(model.redirect_url);
        }
        cacheUrls(urls);
    }

    public void preloadTalks(List<TalkModel> talks) {
        // Same path as cacheTalks.
        cacheTalks(talks);
    }

    public void cacheUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        WebCache instance = WebCache.getInstance();
        for (String url : urls) {
            // An already cached URL gets a log line and no task.
            if (instance.hasCache(url)) {
                LogUtils.info(TAG, "this has cache:" + url);
                continue;
            }
            cacheUrl(url);
        }
    }

    public void cacheCommonUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            cacheCommonData(url);
        }
    }

    private void cacheCommonData(String url) {
        LogUtils.info(TAG, "start cache common data:" + url);

        // Each URL gets its own task under this shared task name.
        submitSerialNetworkTask("NewsWebCacheUtil_loadCommonData", new CacheHttpRunnable(url) {

            @Override
            public void run() {
                prefetchHtml(url);

            }

        });
    }

    /**
     * The run() bodies below use the url parameter of the method that created them, since this
     * private field is not visible to the anonymous subclasses.
     */
    abstract class CacheHttpRunnable extends HttpRunnable {
        private String url;

        public CacheHttpRunnable(String url) {
            this.url = url;
        }
    }

    protected void cacheUrl(String url) {
        LogUtils.info(TAG, "start cache data:" + url);

        submitSerialNetworkTask("NewsWebCacheUtilCacheUrl", new CacheHttpRunnable(url) {

            @Override
            public void run() {
                handlePreloadApi(url);

            }

        });
    }


    public void onCacheUpdated(String id, String url, int version) {

    }

    private void handlePreloadApi(String url) {
        // Checked inside the task, so connectivity is judged when the task runs, not when it was
        // queued.
        if (!NetworkUtils.isNetworkAvailable(FrameworkHelper.AppContextHolder.getContext())) {
            LogUtils.print("网络不能用，坑爹啊");
            return;
        }
        LogUtils.debug(TAG, "cache uri:" + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // A null result, meaning nothing could be loaded or parsed, ends the task with nothing
        // handed to WebCache.
        JSONObject jsonObject = NewsHomeDataManager.loadJson(url);
        if (jsonObject == null) {
            return;
        }
        // optString gives an empty string when the JSON has no "url" key, and that value is still
        // passed on.
        String preloadUrl = jsonObject.optString("url");
        LogUtils.debug(TAG, "handlePreLoadingData url:" + preloadUrl);
        WebCache.getInstance().handlePreloadApiData(appContext, preloadUrl);
    }

    private void prefetchHtml(String url) {
        if (!NetworkUtils.isNetworkAvailable(FrameworkHelper.AppContextHolder.getContext())) {
            LogUtils.print("网络不能用，坑爹啊");
            return;
        }
        LogUtils.debug(TAG, "cache common uri:" + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The page is wrapped in a one-element array because the tool takes a batch of URLs.
        PrefetchResourcesTool.getInstance().downloadPrefetchDataByParseHtml(new String[]{url}, false);
    }


    /**
     * 单例构造
     *
     * @return
     */
    public static NewsWebCacheUtil createRequester() {
        // The holder class is initialised on the first call, so the single instance is built then
        // and reused afterwards.
        return InstanceHolder.instance;
    }

    /**
     * 单例
     */
    private static class InstanceHolder {
        private static final NewsWebCacheUtil instance = new NewsWebCacheUtil();
    }

}
