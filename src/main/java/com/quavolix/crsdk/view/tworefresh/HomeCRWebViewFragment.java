/*
 * Styles the base WebViewFragment for the second-floor page: the title and progress bar are
 * hidden, the loading view is shrunk to one pixel, and the page and layout backgrounds are
 * transparent. Both web clients are created lazily, once each, and the chrome client is built
 * around the same web client. When offline, that web client replaces the base error and
 * page-finished handling by simply revealing the web view. Each page finish shows this fragment's
 * back button and notifies the host's CallBack before the network check. regiestView lets a host
 * ViewGroup adopt the root view, either at once or later in initUI.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.smtt.sdk.WebView;

public class HomeCRWebViewFragment extends WebViewFragment {

    ImageView backBtn;
    private static final String TAG = "HomeCRWebViewFragment";
    /**
     * The container that adopts this fragment's root view; while it is null, nothing extra is
     * attached.
     */
    private ViewGroup mAttachView;

    public static HomeCRWebViewFragment newInstance(Bundle args, HomeCRWebViewFragment.WebBackBtnListener listener) {
        HomeCRWebViewFragment fragment = new HomeCRWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HomeCRWebViewFragment newInstance(Bundle args) {
        HomeCRWebViewFragment fragment = new HomeCRWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the root view now if it already exists; otherwise initUI adds it to the stored
     * container once the view is built.
     */
    public void regiestView(ViewGroup mAttachView) {
        this.mAttachView = mAttachView;
        if (mAttachView != null && getRootView() != null) {
            mAttachView.addView(getRootView());
        }
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    @Override
    protected void initUI(View view) {
        super.initUI(view);
        LogUtil.log("HomeCRWebViewFragment", ".......initUI............>");
        // A 1x1 size keeps the loading view in the layout but too small to see.
        if (null != loadingView) {
            ViewGroup.LayoutParams params = loadingView.getLayoutParams();
            params.height = 1;
            params.width = 1;
            loadingView.setLayoutParams(params);
        }

        // A failure in any step is printed and the steps after it are skipped, which leaves the
        // fragment partly styled instead of crashing.
        try {
            tvTitle.setVisibility(View.INVISIBLE);
            pbLoadProgress.setVisibility(View.INVISIBLE);
            backBtn = (ImageView) view.findViewById(com.quavolix.crsdk.R.id.web_iv_left);
            backBtn.setVisibility(View.GONE);
            backBtn.setOnClickListener(new HomeCRBackClickListener(HomeCRWebViewFragment.this));

            baseLayout.setBackgroundResource(android.R.color.transparent);

            // A transparent web view and layout let the dialog's background image show through the
            // page.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);

            // Covers a container registered before the view existed.
            if (mAttachView != null) {
                mAttachView.addView(getRootView());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void getIntentData() {
        // Puts an empty "uri-call-param" extra on the hosting activity's intent before the base
        // class reads the intent data.
        if (getActivity().getIntent() != null)
            getActivity().getIntent().putExtra("uri-call-param", "");
        super.getIntentData();
    }

    public void cancelMengban() {
        // Removes tvMengban from the window manager; if either of them is null, nothing happens.
        if (windowManager != null && tvMengban != null) {
            windowManager.removeView(tvMengban);
        }
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // Created once and then reused, so getWebViewChromeClient wraps this same instance.
        if (quavolixWebviewClient == null) {

            quavolixWebviewClient = new SecondFloorWebClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        // Applied on every call, not only when the client is created.
        quavolixWebviewClient.setNeedToastWithoutNetWork(false);
        return quavolixWebviewClient;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the fragment's pause on to the web view, as onResume does for resume.
        mWebView.onPause();
        LogUtil.log("HomeCRWebViewFragment", "..........onPause.............>");
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        LogUtil.log("HomeCRWebViewFragment", "..........onResume.............>");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("HomeCRWebViewFragment", "..........onDestroy.............>");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log("HomeCRWebViewFragment", "..........onDestroyView.............>");
    }

    /** The second floor's page shows without a load progress bar. */
    class SecondFloorWebChromeClient extends QuavolixWebViewChromeClient {

        public SecondFloorWebChromeClient(Activity activity, QuavolixWebViewClient webViewClient, WebView webView, LoadingView loadingView,
                                          PullToRefreshLinearlayoutView pullToView, ProgressBar progressBar, boolean isUseWebTitle, TextView title) {
            super(activity, webViewClient, webView, loadingView, pullToView, progressBar, isUseWebTitle, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the bar again after every progress update, whatever super did with it.
            if (HomeCRWebViewFragment.this.pbLoadProgress != null) {
                HomeCRWebViewFragment.this.pbLoadProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The web client for the second floor. When offline, it skips the base class's error and
     * page-finished handling and just shows the web view.
     */
    class SecondFloorWebClient extends QuavolixWebViewClient {

        public SecondFloorWebClient(Activity activity, WebView quavolixWebView) {
            super(activity, quavolixWebView);
        }

        public SecondFloorWebClient(Activity activity, WebView quavolixWebView, LoadingView loadingView) {
            super(activity, quavolixWebView, loadingView);
        }

        public SecondFloorWebClient(Activity activity, WebView quavolixWebView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToView, TextView title) {
            super(activity, quavolixWebView, loadingView, pullToView, title);
        }

        public SecondFloorWebClient(Activity activity, WebView quavolixWebView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToView, TextView
                title, PageLoadStatistics pageStatistics) {
            super(activity, quavolixWebView, loadingView, pullToView, title, pageStatistics);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Offline, this hides the loading view and shows the web view as it is; online errors
            // go to the base handling.
            if (!NetworkUtils.isNetworkAvailable(HomeCRWebViewFragment.this.getContext())) {
                HomeCRWebViewFragment.this.loadingView.setVisibility(View.GONE);
                HomeCRWebViewFragment.this.mWebView.setVisibility(View.VISIBLE);
            } else {
                super.onReceivedError(webView, i, s, s1);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void setNeedToastWithoutNetWork(boolean isNeed) {
            super.setNeedToastWithoutNetWork(isNeed);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows this fragment's back button on every page finish, online or not.
            HomeCRWebViewFragment.this.backBtn.setVisibility(View.VISIBLE);
            // The host is notified before the network check, so its callback also runs when
            // offline.
            if (HomeCRWebViewFragment.this.callBack != null) {
                HomeCRWebViewFragment.this.callBack.onPageFinished();
            }
            if (!NetworkUtils.isNetworkAvailable(HomeCRWebViewFragment.this.getContext())) {
                HomeCRWebViewFragment.this.loadingView.setVisibility(View.GONE);
                HomeCRWebViewFragment.this.mWebView.setVisibility(View.VISIBLE);
            } else {
                super.onPageFinished(view, url);
            }
        }
    }

    @Override
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        // Built once around getWebViewClient(), so both clients share one web client.
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new SecondFloorWebChromeClient(getActivity(), getWebViewClient(), mWebView, loadingView, pull_scrollview, pbLoadProgress, isUseWebTitle, tvTitle);
        }
        return quavolixWebChromeClient;
    }

    public interface WebBackBtnListener {
        void onClick(View v);
    }

    public interface CallBack {
        void onPageFinished();
    }

    /**
     * Null until setCallBack is called; a page finish skips the notification while it is null.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public CustomWebView getWebview() {
        return mWebView;
    }

}
