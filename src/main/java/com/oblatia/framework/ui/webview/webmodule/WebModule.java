package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.util.WebViewJSUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.FileUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/**
 * A page's template (see WebCache): when the page url has one on this device, the page shows the
 * template html at once and gets its api data (the kept copy first, then the api's answer)
 * through the template's loadData; without one the page loads its url as usual.
 */
public class WebModule {

    /** What preload found: whether the template is used, then that the page may load. */
    public interface PreloadCallback {
        void onUseTemplate(boolean isUseTemplate);

        void onCallback(boolean useWebModule);
    }

    /** The page's api data. */
    public static class ApiModule {
        public boolean hasData;
        public String key;
        public String data;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ApiModule mApiModule = new ApiModule();
    private WebModuleLoadCallback mCallBack;
    private WebModuleApiCallback mApiCallBack;
    private WebCache.Template mTemplate;
    private Context mContext;

    public void setCallBack(WebModuleLoadCallback callBack) {
        this.mCallBack = callBack;
    }

    public void setApiCallBack(WebModuleApiCallback apiCallBack) {
        this.mApiCallBack = apiCallBack;
    }

    public boolean isUseModule() {
        return mTemplate != null;
    }

    public ApiModule getApiModule() {
        return mApiModule;
    }

    /**
     * Looks up url's template (loadUrl is the url with the app's parameters, as the page loads
     * it); true when the template is used.
     */
    public boolean preload(Context context, String loadUrl, String url) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTemplate = WebCache.getInstance().resolve(mContext, url);
        mApiModule.hasData = false;
        mApiModule.data = null;
        mApiModule.key = null;
        if (mTemplate != null) {
            mTemplate.url = loadUrl != null ? loadUrl : url;
            mApiModule.key = mTemplate.apiKey;
            mApiModule.data = WebCache.getInstance().readData(mContext, mTemplate);
            mApiModule.hasData = mApiModule.data != null;
            WebModuleUtils.getInstance().putConfig(mTemplate.fullModuleName,
                    WebModuleUtils.getInstance().getConfigWithoutDownload(mContext, mTemplate.fullModuleName));
        }
        return mTemplate != null;
    }

    /** As preload(context, loadUrl, url); the flags of the news page change nothing here. */
    public boolean preload(Context context, String loadUrl, String url, boolean isNews, boolean isRefresh, boolean hasCache) {
        return preload(context, loadUrl, url);
    }

    /**
     * As preload(context, loadUrl, url), answering callback; with a template the page's web view
     * (from the load callback) gets the template html.
     */
    public void preload(Context context, String loadUrl, String url, PreloadCallback callback) {
        boolean use = preload(context, loadUrl, url);
        if (callback != null) {
            callback.onUseTemplate(use);
            callback.onCallback(use);
        }
        if (use && mCallBack != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CustomWebView webView = mCallBack.getWebView();
                    if (webView != null) {
                        loadHtml(webView);
                    }
                }
            });
        }
    }

    /** Shows the template html in webView (its base url is the page url). */
    public void loadHtml(CustomWebView webView) {
        if (mTemplate == null || webView == null) {
            return;
        }
        File saved = new File(mTemplate.htmlPath + "-cache.html");
        String html = FileUtils.readFile(saved.isFile() ? saved : new File(mTemplate.htmlPath));
        if (html == null) {
            return;
        }
        String base = mTemplate.url + (mTemplate.url.contains("?") ? "&" : "?") + "mywtb_loading=1";
        webView.loadDataWithBaseURL(base, html, "text/html", "UTF-8", null);
    }

    /** After the template loaded: hands it the kept data, then fetches fresh data for it. */
    public void loadApi(final WebView webView) {
        if (mTemplate == null || webView == null) {
            return;
        }
        if (mApiModule.data != null) {
            webView.loadUrl(WebViewJSUtil.getLoadDataJsString(mApiModule.data, WebModuleUtils.gernateWebInfoData(true, 0)));
            if (mApiCallBack != null) {
                mApiCallBack.onCacheFinish(mApiModule.key, mApiModule.data);
            }
        }
        fetchApi(webView);
    }

    /** Fetches the template's api data again and hands it to the page. */
    public void refreshApi(Context context) {
        if (mTemplate == null || mCallBack == null) {
            return;
        }
        CustomWebView webView = mCallBack.getWebView();
        if (webView != null) {
            fetchApi(webView);
        }
    }

    private void fetchApi(final WebView webView) {
        final WebCache.Template template = mTemplate;
        if (template == null || template.api == null || template.api.length() == 0) {
            return;
        }
        TaskManager.getInstance().execute("web-module-api", new Runnable() {
            @Override
            public void run() {
                final String data = WebCache.getInstance().fetch(mContext, template);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            if (mApiCallBack != null) {
                                mApiCallBack.onApiFail();
                            }
                            return;
                        }
                        mApiModule.data = data;
                        mApiModule.hasData = true;
                        webView.loadUrl(WebViewJSUtil.getLoadDataJsString(data, WebModuleUtils.gernateWebInfoData(false, 0)));
                        if (mApiCallBack != null) {
                            mApiCallBack.onApiFinish(template.apiKey, template.url, template.api);
                        }
                    }
                });
            }
        });
    }

    /** Keeps the page's rendered html beside its template ("-cache.html"), shown first next time. */
    void saveHtml(String html) {
        WebCache.Template template = mTemplate;
        if (template == null || html == null) {
            return;
        }
        FileUtils.writeFile(template.htmlPath + "-cache.html", html, null);
    }
}
