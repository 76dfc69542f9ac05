/*
 * Loads a news article straight from a url into an X5 web view. The constructor reads the url from
 * the fragment arguments and gets WebSettings through an AspectJ around advice. It then tunes
 * storage, caching and image blocking, and attaches a NewsWebViewClient and a chrome client
 * through WebViewFiller. Both load and refresh go through loadContent. That method appends
 * extraParam and, on refresh, a timestamp, then either reports no network or issues the request
 * with headers from WebViewController.
 */
package com.quavolix.news.ui.webloader;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavolix.news.ui.fragment.NewsWebViewClient;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.smtt.sdk.WebSettings;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * 通过url直接加载H5文章内容
 *
 */
public class DirectWebLoader implements NewsLoader {

    private Fragment fragment;
    private LoadingView loadingView;
    private DetailX5WebView webView;
    private String url;
    /**
     * Passed to NewsWebViewClient.setNewsId, so the client's news id is this value rather than a
     * number read from the arguments.
     */
    private long timestamp;
    private String extraParam;

    public DirectWebLoader(Fragment fragment, LoadingView loadingView, DetailX5WebView webView, long timestamp) {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.webView = webView;
        this.timestamp = timestamp;
        setupWebView();
    }

    private void setupWebView() {
        try {
            Bundle bundle = fragment.getArguments();
            // The fragment arguments must exist: a null bundle throws here, and sneakyThrow then
            // rethrows the exception out of the constructor.
            url = bundle.getString(NewsLoader.urlKey);
            // 经 AspectJ 切面执行 getSettings()
            DetailX5WebView target = webView;
            // The static part is already set, because the static initializer runs initJoinPoints
            // before any constructor can run.
            JoinPoint joinPoint = Factory.makeJP(joinPointGetSettings, this, target);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, target, joinPoint};
            // The aspect decides how the call proceeds; when it proceeds, the closure calls
            // callGetSettings, which returns webView.getSettings().
            WebSettings setting = (WebSettings) aspect.aroundWebViewGetSettings(new DirectSettingsClosure(state).linkClosureAndJoinPoint(4112));
            Activity activity = fragment.getActivity();
            setting.setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes.
            setting.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓冲大小,8M
            String appCachePath = activity.getCacheDir().getAbsolutePath();
            setting.setAppCachePath(appCachePath);
            setting.setAllowFileAccess(true);
            setting.setAppCacheEnabled(true);
            setting.setBlockNetworkImage(true);
            // Mixed content mode is set only on Lollipop (API 21) and above, using the platform
            // WebSettings constant as the value.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            WebViewConfig webViewConfig = WebViewController.getInstance().getWebViewConfig();
            webViewConfig.setAppendUserAgent(true); // 拼接基础信息(UserAgent)
            WebViewUriConfig webViewUriConfig = new WebViewUriConfig();
            webViewUriConfig.webView = webView;
            webViewUriConfig.activity = activity;
            NewsWebViewClient loader = new NewsWebViewClient(activity, webView);
            loader.setNewsId(timestamp);
            QuavolixWebViewChromeClient webViewChromeClient = new QuavolixWebViewChromeClient(activity);
            WebViewFiller filler = new WebViewFiller();
            // The client, chrome client and configs have no effect on the web view until this call
            // attaches them.
            filler.fill(activity, webView, webViewConfig, webViewUriConfig, loader, webViewChromeClient);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves as it is, without being wrapped and without a
            // throws clause on the constructor.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only webView is used; the loader and the join point are there to match the closure's
     * argument list.
     */
    static final WebSettings callGetSettings(DirectWebLoader loader, DetailX5WebView webView, JoinPoint joinPoint) throws Throwable {
        return webView.getSettings();
    }

    @Override
    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public boolean load() {
        return loadContent(false);
    }

    @Override
    public void refresh() {
        loadContent(true);
    }

    /**
     * Once markForceLoad sets this, it stays true for the life of the loader, and each later load
     * skips showing the loading status.
     */
    private boolean forceLoad;

    public boolean loadContent(boolean refresh) {
        String loadUrl = url + extraParam;
        if (refresh) {
            loadUrl = NewsUtils.appendQueryParam(loadUrl, "time_temp", String.valueOf(System.currentTimeMillis()));
        }
        // The load fails only when the device is offline and the exact loadUrl has no cache. On
        // refresh the lookup includes the fresh time_temp value.
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()) && !WebCacheHelper.getInstance().hasCache(loadUrl)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return false;
        }
        if (!forceLoad) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        // Headers are fetched for the final url, including any time_temp parameter, so they match
        // what is actually requested.
        HashMap<String,String> headerMap = WebViewController.getInstance().getWebRequestHeader(loadUrl);
        webView.loadUrl(loadUrl, headerMap);
        // true means the request was issued, not that the page loaded.
        return true;
    }

    public void markForceLoad() {
        forceLoad = true;
    }

    @Override
    public String getTemplateStatus() {
        // This loader uses no template, so it always reports this fixed text.
        return "without template";
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler checks nothing and the original throwable
        // propagates unchanged; the declared return value is never produced.
        throw (T) thrown;
    }

    /**
     * Static so it is built once per class and shared by every instance's join point.
     */
    private static JoinPoint.StaticPart joinPointGetSettings;
    private static void initJoinPoints () {
        Factory factory = new Factory("WebViewDirectlyLoader.java", DirectWebLoader.class);
        // Describes a method-call join point on DetailX5WebView.getSettings that returns
        // WebSettings. The aspect receives it through the JoinPoint made in setupWebView.
        joinPointGetSettings = factory.makeSJP("method-call", factory.makeMethodSig(
                "1", "getSettings", "com.quavolix.news.view.detail.DetailX5WebView", "", "",
                "", "com.tencent.smtt.sdk.WebSettings"), 48);
    }

    static {
        // Runs at class load, so joinPointGetSettings is set before setupWebView reads it.
        initJoinPoints();
    }
}
