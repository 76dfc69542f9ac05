/*
 * Web view client for news article pages. It pushes article JSON into the page through javascript:
 * URLs and decides which requests may be served from the local cache. When a page finishes, it
 * renders the cached article JSON, or else the preview JSON, makes the view visible and unblocks
 * images once loading is complete. It can also post a page-finished event on EventBus. The WebView
 * settings are not read directly; they are fetched through an AspectJ around advice, using a
 * static join point built once, and the closure NewsWebViewSettingsClosure, which leads back to
 * getWebSettings.
 */
package com.quavolix.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.news.event.NewsWebViewEvent;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewsWebViewClient extends QuavolixWebViewClient {

    private static final String TAG = "NewsWebViewClient";
    /**
     * Static description of the WebView.getSettings call. It is filled once by the static
     * initializer and reused on every finished page to build a fresh join point.
     */
    private static JoinPoint.StaticPart getSettingsJoinPoint = null;
    /**
     * Full article JSON. When it is non-empty it takes precedence over previewJson, and
     * onPageFinished renders it again on every finished page.
     */
    private String cachedJson;
    private String previewJson;
    private String urlParams;
    private WebView webView;
    private LoadingView loadingView;
    /**
     * Reported to the superclass through needLoadApi. It stays true unless setLoadApi changes it.
     */
    private boolean loadApi = true;
    private long newsId = 0;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewsWebViewClient.java", NewsWebViewClient.class);
        getSettingsJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "com.tencent.smtt.sdk.WebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"), 83);
    }

    public NewsWebViewClient(Activity activity, WebView mWebView) {
        super(activity, mWebView);
        this.webView = mWebView;
        setSkipCacheIfNotHit(true);
    }

    public NewsWebViewClient(Activity activity, WebView mWebView, LoadingView loadingView) {
        super(activity, mWebView);
        this.webView = mWebView;
        this.loadingView = loadingView;
        setSkipCacheIfNotHit(true);
    }

    @Override
    protected boolean needLoadApi() {
        return loadApi;
    }

    /**
     * 设置第一次和当前webview的页面加载是否加载api
     *
     * @param loadApi 默认true
     */
    public void setLoadApi(boolean loadApi) {
        this.loadApi = loadApi;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        try {
            LogUtil.d(TAG, "onPageFinished=" + url);
            if (TextUtils.isEmpty(cachedJson)) {
                if (!TextUtils.isEmpty(previewJson)) {
                    webView.loadUrl("javascript:window.setArticlePreviewCached(" + previewJson + ")");
                }
            } else {
                String str = "javascript:window._renderArticle(";
                // urlParams is escaped so that backslashes and single quotes cannot end the JS
                // string literal early. For example, a'b becomes a\'b.
                webView.loadUrl(str + cachedJson + ",'" + escapeJsString(urlParams) + "')");
            }
            super.onPageFinished(view, url);
            LogUtil.d(TAG, "mWebView.setVisibility(View.VISIBLE)");
            webView.setVisibility(View.VISIBLE);
            // Image loading is turned back on only once progress has reached 100. Pages that
            // finish below 100 keep their current image settings.
            if (view.getProgress() >= 100) {
                JoinPoint settingsJoinPoint = Factory.makeJP(getSettingsJoinPoint, this, view);
                AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
                Object[] state = {this, view, settingsJoinPoint};
                // The settings come from the aspect's around advice. When the advice proceeds, the
                // closure unpacks {this, view, join point} and calls getWebSettings, which returns
                // view.getSettings().
                WebSettings mWebSettings = (WebSettings) aspectJFixAspect.aroundWebViewGetSettings(new NewsWebViewSettingsClosure(state).linkClosureAndJoinPoint(4112));
                mWebSettings.setBlockNetworkImage(false);
                if (!mWebSettings.getLoadsImagesAutomatically()) {
                    mWebSettings.setLoadsImagesAutomatically(true);
                }
            }
            // The event is posted only when a LoadingView was passed to the constructor and
            // loadMode has been left at 0.
            if (loadingView != null && loadMode == 0) {
                // With a handler available, the event is posted 100 ms later on that handler.
                // Otherwise it is posted right away on the current thread.
                if (webView.getHandler() != null) {
                    webView.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_ON_PAGE_FINISH));
                        }
                    }, 100);
                } else {
                    EventBus.getDefault().post(new NewsWebViewEvent(newsId, NewsWebViewEvent.EventType.LOAD_ON_PAGE_FINISH));
                }
            }
        } catch (Throwable t) {
            // Rethrows any Throwable unchanged, checked ones included, even though onPageFinished
            // declares none.
            throw sneakyThrow(t);
        }
    }

    static final WebSettings getWebSettings(NewsWebViewClient client, WebView view, JoinPoint joinPoint) throws Throwable {
        return view.getSettings();
    }

    /**
     * Renders the article at once and also stores the JSON, so that later page finishes render it
     * again.
     */
    public void setJsonCache(String json, String params) {
        cachedJson = json;
        urlParams = params;
        LogUtil.d(TAG, "setJsonCache...urlParams=" + urlParams);
        webView.loadUrl("javascript:window._renderArticle(" + cachedJson + ",'" + escapeJsString(urlParams) + "')");
    }

    public void setPreviewJson(String json) {
        previewJson = json;
    }

    private int loadMode;

    /**
     * 加载模式
     *
     * @param mode 默认0
     */
    public void setLoadMode(int mode) {
        loadMode = mode;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(TAG, "shouldOverrideUrlLoading=" + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        // A request is handed to the cache only when it is not dynamic. If the check itself
        // throws, the request is not intercepted.
        boolean dynamic = false;
        try {
            dynamic = isDynamicRequest(url, request);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !dynamic;
    }

    public static boolean isDynamicRequest(String url, WebResourceRequest request) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return true;
        }
        if (url.contains("imycache_off")) {
            return true;
        }
        if (url.contains("api.example/data-api/v2/news_detail_h5")){
            return false;
        }
        Map<String, String> params = WebViewUrlUitl.getParamMapByUri(Uri.parse(url));
        if (params.get("ajax") != null && StringUtils.toInt(params.get("ajax")) == 1) {
            return true;
        }
        if (request != null) {
            boolean post = request.getMethod().equalsIgnoreCase("post");
            if (post) {// 如果包存post
                return true;
            }
            if (request.getRequestHeaders().get("X-Requested-With") != null) {
                return true;
            }
        }
        if (WebViewUrlUitl.isMediaUrl(url)) {
            return true;
        }
        return false;
    }

    @Override
    public InputStream regainIn(Context context, String url) {
        // The local web cache is tried first. Only on a miss does the superclass news-specific
        // source run.
        InputStream stream = WebViewCacheManager.getInstance(context).readCache(url);
        if (stream != null) {
            return stream;
        }
        return super.regainInWhenNews(context, url);
    }

    // 转义后可安全放入js单引号字符串
    private static String escapeJsString(String value) {
        // A null value stays null. Otherwise backslashes are doubled before quotes are escaped, so
        // that the added backslashes are not doubled again.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
