/*
 * Runs web game pages in a WebViewFragment, with a loading animation shown from the start and
 * pull-to-refresh controlled by the scrollEnabled argument. Its web view client shows the back
 * arrow on any load error, lets the base error handling run only when the network is available,
 * and hides the progress bar when a page finishes. It also passes every URL to WebViewProtocol
 * before the base client decides on loading. URLs containing starAnimation or stopAnimation let
 * the page start or end the loading state, and stopAnimation also hides the title bar and reveals
 * the web content.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏专用
 */
public class CRWebGameFragment extends WebViewFragment {
    private ImageView mIvBack;

    @Override
    protected int getLayout() {
        return R.layout.cr_fragment_web_game;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        //弹动画
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        //设置webview是否可以滑动
        pull_scrollview.setPullEnabled(getArguments().getBoolean("scrollEnabled"));

        mIvBack = view.findViewById(R.id.ivBack);

        // The back arrow finishes the hosting activity through WebGameBackClickListener.
        mIvBack.setOnClickListener(new WebGameBackClickListener(this));
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // The client is created once and reused; the toast flag is reapplied on every call.
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new WebGameWebClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        quavolixWebviewClient.setNeedToastWithoutNetWork(false);
        return quavolixWebviewClient;
    }

    class WebGameWebClient extends QuavolixWebViewClient {
        WebViewProtocol mWebViewProtocol;

        public WebGameWebClient(Activity activity, WebView webView) {
            super(activity, webView);
        }

        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView) {
            super(activity, webView, loadingView);
        }

        /**
         * Only this constructor creates mWebViewProtocol, which shouldOverrideUrlLoading uses;
         * getWebViewClient builds the client with it.
         */
        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView prl_webview, TextView tvTitle) {
            super(activity, webView, loadingView, prl_webview, tvTitle);
            mWebViewProtocol = new WebViewProtocol(activity,prl_webview,webView,loadingView);
        }

        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView prl_webview, TextView tvTitle, PageLoadStatistics pageLoadStatistics) {
            super(activity, webView, loadingView, prl_webview, tvTitle, pageLoadStatistics);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // When offline, the base error handling is skipped; the back arrow is shown either way
            // so the user can leave a failed page.
            if (NetworkUtils.isNetworkAvailable(CRWebGameFragment.this.getContext())) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            mIvBack.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);

        }

        @Override
        public void setNeedToastWithoutNetWork(boolean needToastWithoutNetWork) {
            super.setNeedToastWithoutNetWork(needToastWithoutNetWork);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The protocol sees each URL first; the return value still comes from the base client.
            mWebViewProtocol.shouldOverrideUrlLoading(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (CRWebGameFragment.this.pbLoadProgress != null) {
                CRWebGameFragment.this.pbLoadProgress.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Inner rather than static, so it can reach the enclosing fragment's progress bar and
     * hideTitleBar.
     */
    class WebViewProtocol {
        private Context mContext;
        private LoadingView mLoadingView;
        PullToRefreshLinearlayoutView mPullScrollview;
        WebView mWebView;

        public WebViewProtocol(Context ctx, PullToRefreshLinearlayoutView prl_webview, WebView webView, LoadingView loadingView) {
            this.mLoadingView = loadingView;
            this.mContext = ctx;
            this.mPullScrollview = prl_webview;
            mWebView = webView;
        }

        public void shouldOverrideUrlLoading(String url) {
            // Plain substring tests on the whole URL. A URL containing both markers runs both
            // branches in order and ends with the loading view hidden. Example: a URL with
            // stopAnimation hides the loading view and progress bar, hides the title bar, and
            // makes the pull view and web view visible.
            if (url.contains("starAnimation")) {
                if (mLoadingView != null) {//用loadingview加载动画
                    mLoadingView.setStatus(LoadingView.STATUS_LOADING);
                }
            }
            if (url.contains("stopAnimation")) {
                if (mLoadingView != null) {//加载完成
                    mLoadingView.hide();
                    if (pbLoadProgress != null) {
                        pbLoadProgress.setVisibility(View.GONE);
                    }
                    hideTitleBar();
                    mPullScrollview.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);

                }
            }

        }
    }

}
