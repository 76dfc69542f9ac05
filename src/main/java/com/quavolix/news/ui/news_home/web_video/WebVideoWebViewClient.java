/*
 * Web view client for news videos that keeps all the loading behavior of QuavolixWebViewClient and
 * adds one step: after a load error it broadcasts a NewsWebVideoNotifyEvent on the default
 * EventBus. The constructors only forward their views and statistics to the superclass.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.widget.TextView;

import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.sdk.WebView;

public class WebVideoWebViewClient extends QuavolixWebViewClient {

    public WebVideoWebViewClient(Activity mActivity, WebView mWebView) {
        super(mActivity, mWebView);
    }

    public WebVideoWebViewClient(Activity mActivity, WebView mWebView, LoadingView mLoadingView) {
        super(mActivity, mWebView, mLoadingView);
    }

    public WebVideoWebViewClient(Activity mActivity, WebView mWebView, LoadingView mLoadingView, PullToRefreshLinearlayoutView pullto_layout_talk, TextView tx_hint_nodata) {
        super(mActivity, mWebView, mLoadingView, pullto_layout_talk, tx_hint_nodata);
    }

    public WebVideoWebViewClient(Activity mActivity, WebView mWebView, LoadingView mLoadingView, PullToRefreshLinearlayoutView pullto_layout_talk, TextView tx_hint_nodata, PageLoadStatistics pageLoadStatistics) {
        super(mActivity, mWebView, mLoadingView, pullto_layout_talk, tx_hint_nodata, pageLoadStatistics);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Runs the superclass handling first; the event is posted only if isError then reports
        // true.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (isError()) {
            // Subscribers receive a WEB_VIDEO_ERROR notice with value 0; nothing is posted when
            // isError is false.
            de.greenrobot.event.EventBus.getDefault().post(new NewsWebVideoNotifyEvent("WEB_VIDEO_ERROR", 0));
        }
    }
}
