/*
 * Each callback first checks for a set listener, so with none set every event falls through to
 * QuavolixWebViewClient's handling alone. Link loads ask the listener before the base class. Page
 * finish and errors run the base class first and then tell the listener. Script requests are only
 * reported, and their response always comes from the base class.
 */
package com.oblatia.ecobase.base;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view client for the shop's web pages, which hands the page's loads, its finish,
 * its errors and its script requests to the page that holds it.
 */
public class EcoWebViewClient extends QuavolixWebViewClient {

    public interface OnUrlLoadingListener {
        /** True when the page takes the link itself. */
        boolean onUrlLoading(String url);

        void onPageFinished(WebView webView, String url);

        void onError(String url);

        void shouldInterceptRequest(String url, String jsPath);
    }

    /**
     * Null until setUrlLoadingListener is called; every override checks it, so events before then
     * reach only the base class.
     */
    private OnUrlLoadingListener urlLoadingListener;

    public EcoWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle) {
        super(context, webView, loadingView, pullToRefreshView, tvTitle);
    }

    /**
     * Replaces any earlier listener; passing null turns the reporting off again.
     */
    public void setUrlLoadingListener(OnUrlLoadingListener urlLoadingListener) {
        this.urlLoadingListener = urlLoadingListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the listener returns true, the base class never sees the link; false or no listener
        // lets the base class decide.
        if (urlLoadingListener != null && urlLoadingListener.onUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (urlLoadingListener != null) {
            urlLoadingListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The listener gets only the failing URL; the code and description stay with the base
        // class.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (urlLoadingListener != null) {
            urlLoadingListener.onError(failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (urlLoadingListener != null && url != null) {
            String path = Uri.parse(url).getPath();
            if (path != null && path.endsWith(".js")) {
                urlLoadingListener.shouldInterceptRequest(url, path);
            }
        }
        // The listener's call returns nothing, so the response the web view gets always comes from
        // the base class.
        return super.shouldInterceptRequest(view, url);
    }
}
