/*
 * Renders an article by loading a cached HTML template into the web view and then feeding it news
 * json. The constructor reads the fragment arguments and configures a NewsWebViewClient. It gets
 * WebSettings through an AspectJ around advice to block network images, and wires everything in
 * through WebViewFiller. loadContent builds the page url with a cache marker and environment, and
 * loads the template with that url as its base. It then supplies json from the fetcher's cache, or
 * fetches it. The static flag, switched by toggleForceLocalTemplate, makes loadContent fail before
 * any template is loaded.
 */
package com.quavolix.news.ui.webloader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.quavolix.news.ui.fragment.NewsWebViewClient;
import com.quavolix.news.util.NewsTemplateFetcher;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.cache.resource.ResourceCacheManager;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.smtt.sdk.WebSettings;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 使用H5模板来加载的返回
 *
 */
public class TemplateWebLoader implements NewsLoader {

    private Fragment fragment;
    private LoadingView loadingView;
    private DetailX5WebView webView;
    private String topParams;
    private String apiUrl;
    private String extraParam;
    private String url;
    /**
     * Comes from the arguments and defaults to 0; used as the id for both the cached and the
     * fetched news json.
     */
    protected int newsId;

    /**
     * Declares Throwable because setupWebView propagates whatever the aspect or the settings calls
     * throw.
     */
    public TemplateWebLoader(Fragment fragment, LoadingView loadingView, DetailX5WebView webView) throws Throwable {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.webView = webView;
        setupWebView();
    }

    private void setupWebView() throws Throwable {
        Bundle bundle = fragment.getArguments();
        apiUrl = bundle.getString(apiUrlKey);
        newsId = bundle.getInt(newsIdKey, 0);
        topParams = bundle.getString(topParamsKey);
        url = bundle.getString(urlKey);

        FragmentActivity activity = fragment.getActivity();
        // This client is built without loadingView, and, unlike in ModuleWebLoader, gets no load
        // mode or news id.
        loader  = new NewsWebViewClient(activity, webView);
        {
            loader.setNeedToastWithoutNetWork(false);
            loader.setPreviewJson(topParams);
            loader.setForceLoadJs(true);
        }

        // 经 AspectJ 切面执行 getSettings()
        DetailX5WebView target = webView;
        // joinPointGetSettings is ready here, because the static initializer has already run
        // initJoinPoints.
        JoinPoint joinPoint = Factory.makeJP(joinPointGetSettings, this, target);
        AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
        Object[] state = {this, target, joinPoint};
        // The closure's run calls callGetSettings, which returns webView.getSettings(); the aspect
        // decides how that call proceeds.
        WebSettings setting = (WebSettings) aspect.aroundWebViewGetSettings(new TemplateSettingsClosure(state).linkClosureAndJoinPoint(4112));
        // Blocking network images is the only settings change this loader makes.
        setting.setBlockNetworkImage(true);
        WebViewConfig webViewConfig = WebViewController.getInstance().getWebViewConfig();
        webViewConfig.setAppendUserAgent(true); // 拼接基础信息(UserAgent)
        WebViewUriConfig webViewUriConfig = new WebViewUriConfig();
        webViewUriConfig.webView = webView;
        webViewUriConfig.activity = activity;
        QuavolixWebViewChromeClient webViewChromeClient = new QuavolixWebViewChromeClient(activity);
        WebViewFiller filler = new WebViewFiller();
        filler.fill(activity, webView, webViewConfig, webViewUriConfig, loader, webViewChromeClient);
    }

    private NewsWebViewClient loader;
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

    private String templateStatus;
    public boolean loadContent(boolean refresh){
        final Context context = fragment.getContext();

        // extraParam is added by plain concatenation; the cache marker and the environment are
        // then added through NewsUtils.appendQueryParam.
        String loadUrl = url + extraParam;
        loadUrl = NewsUtils.appendQueryParam(loadUrl, "_news_cached","1");
        loadUrl = appendEnvironment(loadUrl);
        // Everything after the first "?" becomes the query handed to the client. With no "?",
        // indexOf gives -1, so substring(0) returns the whole url.
        String query = loadUrl.substring(loadUrl.indexOf("?") + 1, loadUrl.length());

        try {
            // The template is read as UTF-8 from the resource cache under templateName. Any
            // exception while reading falls into the catch below.
            String templateString = IOUtils.readStreamAsString(ResourceCacheManager.getInstance().openCacheStream(context, templateName), "UTF-8");
            // The template is loaded only when it is non-empty and the force-local flag is off.
            if (!TextUtils.isEmpty(templateString) && !flag) {
                // Records the text "online template" plus the h5_resources door config value,
                // separated by a newline, for getTemplateStatus.
                templateStatus = "online template" + "\n" + DoorConfig.getData(webView.getContext(), "h5_resources");
                // 正常加载H5模板
                webView.loadDataWithBaseURL(loadUrl, templateString, "text/html", "UTF-8", null);
            }else {
                // Throwing here sends an empty template or a set flag into the same catch as a
                // read failure.
                throw new Exception("没有线上H5模板");
            }
        } catch (Exception e){
            // Each failure returns false, without changing the loading view and before any json is
            // requested.
            e.printStackTrace();
            return false;
        }
        // 渲染使用的json
        String json = null;
        // A refresh skips the cache, so the json always comes from fetchAndRender.
        if (!refresh) {
            json = NewsTemplateFetcher.getInstance().getCachedNewsJson(apiUrl, newsId);
        }
        if (!TextUtils.isEmpty(json)) {
            // Cached json is used at once. The loading status is set first, and the client is
            // handed the json and query built above.
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            loader.setJsonCache(json, query);
        } else {
            fetchAndRender(query);
        }
        return true;
    }

    /**
     * Maps the configured environment to an env value: PRODUCT gives prod, TEST gives test,
     * PRE_PRODUCT gives yf. Any other value leaves env as an empty string, which is still
     * appended.
     */
    private String appendEnvironment(String url) {
        String env = "";
        ConfigManager.Environment environment = ConfigManager.getInstance(webView.getContext()).getEnvironment();
        switch (environment) {
            case PRODUCT:
                env = "prod";
                break;
            case TEST:
                env = "test";
                break;
            case PRE_PRODUCT:
                env = "yf";
                break;
        }
        url = NewsUtils.appendQueryParam(url, "env", env);
        return url;
    }

    @Override
    public String getTemplateStatus() {
        return templateStatus;
    }

    /**
     * Shows the loading status, then fetches news json by apiUrl and newsId, and hands the json to
     * the client together with the query string.
     */
    private void fetchAndRender(final String query) {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // With preview params present, the loading view is moved down by 160dp in pixels (480px at
        // density 3.0), and the web view's minimum height is set to match.
        if (!TextUtils.isEmpty(topParams)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(fragment.getContext(), topMarginDp);
            loadingView.requestLayout();
            webView.setMinimumHeight(lp.topMargin);
        }
        NewsTemplateFetcher.getInstance().fetchNewsJson(apiUrl, newsId, new ResultCallback() {
            @Override
            public void onResult(final Object result) {
                // A late result after the fragment has left its activity is dropped.
                if (fragment.getActivity() == null) {
                    return;
                }
                // The view updates are moved onto the UI thread, because the callback may arrive
                // on another thread.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is cast to String. Empty json shows STATUS_NODATA when online
                        // and STATUS_NONETWORK when offline; otherwise the loading view fades out
                        // and the client gets the json and query.
                        String json = (String) result;
                        if (!TextUtils.isEmpty(json)) {
                            loadingView.fadeHide();
                            loader.setJsonCache(json, query);
                        } else{
                            if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                                loadingView.setStatus(LoadingView.STATUS_NODATA);
                            }else {
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }
                });
            }
        });
    }

    private static final int topMarginDp = 160;
    private static final String templateName = "news-text-template";
    /**
     * Being static, the flag is shared by every TemplateWebLoader and lasts as long as the class
     * stays loaded.
     */
    private static boolean flag = false; // 强制使用本地H5模板标志位

    private static JoinPoint.StaticPart joinPointGetSettings;
    /**
     * Builds once the method-call join point describing DetailX5WebView.getSettings returning
     * WebSettings, which the aspect receives in setupWebView.
     */
    private static void initJoinPoints () {
        Factory factory = new Factory("WebViewTemplateLoader.java", TemplateWebLoader.class);
        joinPointGetSettings = factory.makeSJP("method-call", factory.makeMethodSig(
                "1", "getSettings", "com.quavolix.news.view.detail.DetailX5WebView", "", "",
                "", "com.tencent.smtt.sdk.WebSettings"), 81);
    }

    /**
     * Only webView is used; the loader and the join point are there to match the closure's
     * argument list.
     */
    static final WebSettings callGetSettings(TemplateWebLoader loader, DetailX5WebView webView, JoinPoint joinPoint) throws Throwable {
        return webView.getSettings();
    }

    static {
        // Runs at class load, so joinPointGetSettings is set before any constructor uses it.
        initJoinPoints();
    }

    /**
     * Leaves every instance field null and sets up no web view. toggleForceLocalTemplate uses only
     * static state and AppContext, so it still works on such an instance.
     */
    public TemplateWebLoader() {}

    // 切换强制使用本地模板标志位
    public void toggleForceLocalTemplate() {
        // Each call flips the shared flag and shows a toast naming the new state. It affects the
        // next loadContent of every instance.
        if (flag) {
            flag = false;
            ToastUtils.show(AppContext.getContext(), "关闭强制使用本地模板");
        } else {
            flag = true;
            ToastUtils.show(AppContext.getContext(), "开启强制使用本地模板");
        }
    }
}
