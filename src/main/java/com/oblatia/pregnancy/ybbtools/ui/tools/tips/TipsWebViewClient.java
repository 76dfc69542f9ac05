/*
 * Web view client for tips pages that posts CollectEvents on top of the framework client. It posts
 * code 8 when a navigation URL contains the top-bar right-button scheme. When a page starts, it
 * posts code 5 if the URL differs from the web view's root URL, and code 6 otherwise. The last
 * right-button URL seen is kept for getRightButtonUrl.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.pregnancy.ybbtools.event.CollectEvent;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class TipsWebViewClient extends QuavolixWebViewClient {
    private CustomWebView webView;

    public TipsWebViewClient(long tipsId, Activity activity, CustomWebView webView, LoadingView loadingView) {
        super(activity, webView, loadingView, null, null);
        this.webView = webView;
        this.tipsId = tipsId;
    }

    private String rightButtonUrl;

    private long tipsId;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is recorded, but the override decision is still left to super, so the base
        // client handles the navigation as usual.
        if (!StringUtils.isNull(url) && url.contains("oblatia:///topbar/rightButton")) {
            rightButtonUrl = url;
            EventBus.getDefault().post(new CollectEvent(tipsId, 8));
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
        // A null URL, or one equal to the root URL, gets code 6.
        if (!StringUtils.isNull(url) && !url.equals(webView.getRootUrl())) {
            EventBus.getDefault().post(new CollectEvent(tipsId, 5));
        } else {
            EventBus.getDefault().post(new CollectEvent(tipsId, 6));
        }
    }

    /**
     * 获取右侧按钮的链接
     */
    public String getRightButtonUrl() {
        // Null until a right-button URL has been seen; a later match overwrites it.
        return rightButtonUrl;
    }
}
