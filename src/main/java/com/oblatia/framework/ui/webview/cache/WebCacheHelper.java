package com.oblatia.framework.ui.webview.cache;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.webview.WebViewController;

/**
 * What the web pages ask of their cache: whether a page url is cached (so it can show offline),
 * and whether the cache may answer resource requests at all (the door's web cache switch, kept by
 * WebViewController).
 */
public class WebCacheHelper {

    /** The cache switches, read when a request is intercepted. */
    public static class Config {
        public boolean enableCacheWebView;
    }

    private static final WebCacheHelper INSTANCE = new WebCacheHelper();

    public static WebCacheHelper getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        Config config = new Config();
        config.enableCacheWebView = WebViewController.getInstance().isOpenCache();
        return config;
    }

    public boolean hasCache(String url) {
        if (url == null || AppContext.getContext() == null) {
            return false;
        }
        return WebViewCacheManager.getInstance(AppContext.getContext()).hasCache(url);
    }
}
