package com.oblatia.framework.ui.webview.webmodule;

/**
 * What happened to a template page's api data: the cached copy was handed to the page, the api
 * answered (and its data was handed over), or the api failed.
 */
public interface WebModuleApiCallback {
    void onCacheFinish(String key, String value);

    void onApiFinish(String key, String url, String api);

    void onApiFail();
}
