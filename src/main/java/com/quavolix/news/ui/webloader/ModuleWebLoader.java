/*
 * Loads an article by letting a WebModule load HTML into the web view or refresh its API. setup
 * reads the api url, news id, preview params and url from the fragment arguments. It attaches the
 * module to both the web view and a NewsWebViewClient, configures that client, and wires it in
 * through WebViewFiller. loadContent shows the loading status and calls the module. An exception
 * thrown during that call becomes a no-data or no-network status, chosen by current connectivity.
 * fetchAndRender fetches news json and passes it to the client on the UI thread.
 */
package com.quavolix.news.ui.webloader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quavolix.news.ui.fragment.NewsWebViewClient;
import com.quavolix.news.util.NewsTemplateFetcher;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 使用webModule来异步请求数据的加载器
 */
public class ModuleWebLoader implements NewsLoader {

    private Fragment fragment;
    private LoadingView loadingView;
    private DetailX5WebView webView;
    private WebModule webModule;
    /**
     * Given to NewsWebViewClient.setLoadMode.
     */
    private int topOffset;
    /**
     * Given to NewsWebViewClient.setNewsId as the client's news id.
     */
    private long startTime;
    private String topParams;
    private String apiUrl;
    private String extraParam;
    private String url;
    /**
     * Comes from the arguments and defaults to 0 when the key is absent. It is used as the id in
     * the json fetch.
     */
    protected int newsId;

    public ModuleWebLoader(Fragment fragment, LoadingView loadingView, DetailX5WebView webView, WebModule webModule, int topOffset, long startTime) {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.webView = webView;
        this.webModule = webModule;
        this.topOffset = topOffset;
        this.startTime = startTime;
        setup();
    }

    private void setup() {
        Bundle bundle = fragment.getArguments();
        apiUrl = bundle.getString(apiUrlKey);
        newsId = bundle.getInt(newsIdKey, 0);
        topParams = bundle.getString(topParamsKey);
        url = bundle.getString(urlKey);

        // The module is set on both the web view and the client, so both refer to the same
        // WebModule instance.
        webView.setWebModule(webModule);
        FragmentActivity activity = fragment.getActivity();
        // This client also receives loadingView, which the DirectWebLoader and TemplateWebLoader
        // constructors do not pass.
        loader  = new NewsWebViewClient(activity, webView, loadingView);
        {
            // The client is configured before filler.fill so it is complete when it is attached to
            // the web view.
            loader.setNeedToastWithoutNetWork(false);
            loader.setPreviewJson(topParams);
            loader.setLoadMode(topOffset);
            loader.setNewsId(startTime);
            loader.setForceLoadJs(true);
            loader.setWebModule(webModule);
        }

        WebViewConfig webViewConfig = WebViewController.getInstance().getWebViewConfig();
        webViewConfig.setAppendUserAgent(true); // 拼接基础信息(UserAgent)
        WebViewUriConfig webViewUriConfig = new WebViewUriConfig();
        webViewUriConfig.webView = webView;
        webViewUriConfig.activity = activity;
        // The chrome client receives loadingView and false, with null for its other arguments.
        QuavolixWebViewChromeClient webViewChromeClient = new QuavolixWebViewChromeClient(activity, null, null,loadingView, null, null, false, null);
        WebViewFiller filler = new WebViewFiller();
        filler.fill(activity, webView, webViewConfig, webViewUriConfig, loader, webViewChromeClient);
    }

    /**
     * Assigned in setup and used later by the fetchAndRender callback.
     */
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

    public boolean loadContent(boolean refresh){
        // The loading state is shown before the call, and on failure it is replaced by an error
        // state.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // The context is read once, so the error branch checks connectivity against the same
        // context the module was given.
        final Context context = fragment.getContext();
        try {
            if (refresh) {
                // A refresh asks the module to refresh its API with the context, while a plain
                // load asks it to load HTML into the web view.
                webModule.refreshApi(context);
            } else {
                webModule.loadHtml(webView);
            }
            // true only means the module call returned without throwing; any asynchronous failure
            // is not seen here.
            return true;
        } catch (Exception e) {
            // The failure status depends on connectivity: online gives STATUS_NODATA, offline
            // gives STATUS_NONETWORK.
            if (NetworkUtils.isNetworkAvailable(context)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return false;
        }
    }

    /**
     * Not assigned in this class, so getTemplateStatus returns null.
     */
    private String templateStatus;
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
        // Only when preview params exist, the loading view is pushed down by topMarginDp converted
        // to pixels; for example, 160dp at density 3.0 becomes 480px.
        if (!TextUtils.isEmpty(topParams)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(fragment.getContext(), topMarginDp);
            loadingView.requestLayout();
            // The web view's minimum height is set to the same pixel value as that top margin.
            webView.setMinimumHeight(lp.topMargin);
        }
        NewsTemplateFetcher.getInstance().fetchNewsJson(apiUrl, newsId, new ResultCallback() {
            @Override
            public void onResult(final Object result) {
                // The result may arrive after the fragment has left its activity; in that case it
                // is dropped without touching any view.
                if (fragment.getActivity() == null) {
                    return;
                }
                // The views are changed only on the UI thread, because the callback may run on
                // another thread.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is cast to String; a result of any other type would throw
                        // ClassCastException here.
                        String json = (String) result;
                        if (!TextUtils.isEmpty(json)) {
                            loadingView.fadeHide();
                            // With usable json the loading view fades out and the json goes to the
                            // client along with the query.
                            loader.setJsonCache(json, query);
                        } else{
                            // A null or empty result picks between STATUS_NODATA and
                            // STATUS_NONETWORK by checking connectivity.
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

    /**
     * Value in dp, converted to pixels for each device density.
     */
    private static final int topMarginDp = 160;
    private static final String templateName = "news-text-template";
    private static boolean flag = false;
}
