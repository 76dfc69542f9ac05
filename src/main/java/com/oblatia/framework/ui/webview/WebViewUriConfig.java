package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

/**
 * The views of one web page that its protocol calls act on: the web view, its pull-to-refresh
 * frame, its title bar, and the activity that shows them.
 */
public class WebViewUriConfig {

    public CustomWebView webView;
    public PullToRefreshLinearlayoutView pullToRefreshView;
    public View titleBar;
    public Activity activity;

    public WebViewUriConfig() {
    }

    public WebViewUriConfig(CustomWebView webView, PullToRefreshLinearlayoutView pullToRefreshView, View titleBar) {
        this.webView = webView;
        this.pullToRefreshView = pullToRefreshView;
        this.titleBar = titleBar;
    }
}
