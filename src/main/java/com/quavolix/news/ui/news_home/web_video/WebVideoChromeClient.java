/*
 * Chrome client for X5 web views that play news videos. It adds debug logging to the two
 * custom-view (full-screen) entry points and keeps an extra, settable reference to a
 * QuavolixWebViewClient. Progress and custom-view handling stay with QuavolixWebViewChromeClient.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebVideoChromeClient extends QuavolixWebViewChromeClient {
    /**
     * Separate from the client passed to the eight-argument constructor, which goes only to the
     * superclass; this field holds only what setWebViewClient stores and is null until then.
     */
    private QuavolixWebViewClient webViewClient;

    public WebVideoChromeClient(Activity mActivity) {
        super(mActivity);
    }

    public WebVideoChromeClient(Activity mActivity, QuavolixWebViewClient webViewClient, WebView mWebView, LoadingView loadingView, PullToRefreshLinearlayoutView refreshLinearlayout, ProgressBar progressBar, boolean isH5App, TextView tvTitle) {
        super(mActivity, webViewClient, mWebView, loadingView, refreshLinearlayout, progressBar, isH5App, tvTitle);
    }

    public QuavolixWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(QuavolixWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only delegates, so progress display stays as the superclass does it.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtil.d("NewsWebVideoWebViewChromeClient", "onShowCustomView");
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtil.d("NewsWebVideoWebViewChromeClient", "onShowCustomView1");
        // This overload also carries the orientation the page requests for the custom view.
        super.onShowCustomView(view, requestedOrientation, callback);
    }

}
