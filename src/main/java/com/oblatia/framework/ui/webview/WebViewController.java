package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.framework.http.FitParamsConfig;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one entry point of the app's web pages: set up once at start (init) with the app-wide
 * config and the app's listener, it hands out the WebViewManager (url parameters, request headers,
 * black and white lists), the web downloads, the extra data of the page being opened, and the web
 * cache switches that the door configuration sets.
 */
public class WebViewController {

    /** The page being opened is a third party's: its pull-down shows the third-host layout (read once). */
    public static boolean isThirdUrl = false;
    /** No page has finished loading since the app started (the first page warms up the web engine). */
    public static boolean isFirstTimeUseX5 = false;

    private static volatile WebViewController sInstance;

    private Context mContext;
    private WebViewConfig mWebViewConfig = WebViewConfig.newBuilder().build();
    private WebViewListener mWebViewListener;
    private WebViewManager mWebViewManager;
    private WebViewDownloadManager mWebViewDownloadManager;
    private WebViewParamsExtra mWebViewParamsExtra;
    private boolean mWebPure;
    private boolean mOpenCache;
    private final List<String> mIgnoreCacheList = new ArrayList<>();
    private WeakReference<View> mRightTopLayer;

    public static WebViewController getInstance() {
        if (sInstance == null) {
            synchronized (WebViewController.class) {
                if (sInstance == null) {
                    sInstance = new WebViewController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the app context, its web config and its listener; the manager and downloads work from
     * this context.
     */
    public void init(Context context, WebViewConfig config, WebViewListener listener) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (config != null) {
            mWebViewConfig = config;
        }
        mWebViewListener = listener;
        List<String> schemas = mWebViewManager != null ? mWebViewManager.getListSchema() : null;
        mWebViewManager = new WebViewManager(mContext, mWebViewConfig);
        if (schemas != null) {
            mWebViewManager.setListSchema(schemas);
        }
        mWebViewManager.handleParseBlackList();
        mWebViewDownloadManager = new WebViewDownloadManager(mContext);
    }

    private Context context() {
        if (mContext == null) {
            mContext = com.oblatia.framework.app.AppContext.getContext();
        }
        return mContext;
    }

    public WebViewConfig getWebViewConfig() {
        return mWebViewConfig;
    }

    public WebViewListener getWebViewListener() {
        return mWebViewListener;
    }

    public WebViewManager getWebViewManager() {
        if (mWebViewManager == null) {
            mWebViewManager = new WebViewManager(context(), mWebViewConfig);
        }
        return mWebViewManager;
    }

    public WebViewDownloadManager getWebViewDownloadManager() {
        if (mWebViewDownloadManager == null) {
            mWebViewDownloadManager = new WebViewDownloadManager(context());
        }
        return mWebViewDownloadManager;
    }

    public void addWebViewDownloadListener(WebViewDownloadManager.onWebViewDownloadListener listener) {
        getWebViewDownloadManager().addListener(listener);
    }

    public void removeWebViewDownloadListener(WebViewDownloadManager.onWebViewDownloadListener listener) {
        getWebViewDownloadManager().removeListener(listener);
    }

    /** The url schemes that web pages may not open themselves (the app handles them). */
    public void setWebIntercepterSchemaList(List<String> list) {
        getWebViewManager().setListSchema(list != null ? list : new ArrayList<String>());
    }

    public WebViewParamsExtra getWebViewParamsExtra() {
        return mWebViewParamsExtra;
    }

    public void setWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
        this.mWebViewParamsExtra = webViewParamsExtra;
    }

    /** Whether pages show without the app's progress and loading views (no route sets it in this version). */
    public boolean isWebPure() {
        return mWebPure;
    }

    /** The url parameters the app adds to a page url (empty for urls that get none). */
    public String getWebUrlParams(String url, int mode) {
        return getWebViewManager().getWebUrlParams(url, mode);
    }

    /** The request headers the app sends with a page url. */
    public HashMap<String, String> getWebRequestHeader(String url) {
        return WebViewManager.getWebRequestHeader(context(), url);
    }

    /**
     * Looks at the url of params as it is built: a url outside the app's domains is a third
     * party's page, which the page's pull-down then names.
     */
    public void wrapperParamsOutQuavolixDontmainUrl(WebViewParams params) {
        if (params == null) {
            return;
        }
        String url = params.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && !FitParamsConfig.getInstance().isInDomain(url)) {
            params.setIsThirdUrl(true);
        }
        isThirdUrl = params.isThirdUrl();
    }

    /** Whether pages may answer resource requests from the web cache (door "is_open_webview_cache"). */
    public boolean isOpenCache() {
        return mOpenCache;
    }

    public void setOpenCache(boolean openCache) {
        this.mOpenCache = openCache;
    }

    /** Whether the url is one the web cache must not answer. */
    public boolean isInIgnoreCacheList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        synchronized (mIgnoreCacheList) {
            for (String ignore : mIgnoreCacheList) {
                if (url.contains(ignore)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The door item "is_open_webview_cache": its status switches the web cache; its data's "list"
     * (in "data" or at the top) names the urls the cache leaves alone.
     */
    public void handleWebViewCache(JSONObject data, boolean status) {
        mOpenCache = status;
        synchronized (mIgnoreCacheList) {
            mIgnoreCacheList.clear();
            if (data == null) {
                return;
            }
            JSONObject inner = data.optJSONObject("data");
            JSONArray list = inner != null ? inner.optJSONArray("list") : null;
            if (list == null) {
                list = data.optJSONArray("list");
            }
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                String url = list.optString(i);
                if (!TextUtils.isEmpty(url) && !mIgnoreCacheList.contains(url)) {
                    mIgnoreCacheList.add(url);
                }
            }
        }
    }

    /**
     * The page's "/topbar/showrighttopLayer": a share entry floating over the top right of the page;
     * a click hands the page to the listener's share.
     */
    public void handleShowRightTopLayer(final Activity activity, final WebView webView) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        handleHideRightTopLayer();
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        TextView layer = new TextView(activity);
        layer.setText(com.oblatia.framework.ui.R.string.web_right_top_layer_share);
        layer.setTextColor(Color.WHITE);
        layer.setBackgroundColor(0xCC333333);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        layer.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = pad * 7;
        lp.rightMargin = pad;
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebViewListener == null) {
                    return;
                }
                WebViewDO wvdo = new WebViewDO();
                if (webView != null) {
                    wvdo.setUrl(webView.getUrl());
                    wvdo.setTitle(webView.getTitle());
                    wvdo.setCurrentWebViewUrl(webView.getUrl());
                }
                mWebViewListener.handleClickShare(activity, wvdo);
            }
        });
        ((FrameLayout) content).addView(layer, lp);
        mRightTopLayer = new WeakReference<View>(layer);
    }

    /** The page's "/topbar/hiderighttopLayer": removes the floating share entry. */
    public void handleHideRightTopLayer() {
        View layer = mRightTopLayer != null ? mRightTopLayer.get() : null;
        mRightTopLayer = null;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
