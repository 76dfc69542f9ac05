/*
 * Chrome client for a tips web page that keeps the framework base behaviour and adds one thing:
 * whenever the page reports a non-empty title, it posts a CollectEvent with the tips id, code 7
 * and that title on the default EventBus.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.ybbtools.event.CollectEvent;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class TipsWebChromeClient extends QuavolixWebViewChromeClient {

    /**
     * Fixed at construction, so a later change to the fragment's tipsId does not reach this
     * client.
     */
    private long tipsId;

    public TipsWebChromeClient(long tipsId, Activity activity, QuavolixWebViewClient client, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView, ProgressBar progressBar, boolean isShare, TextView textView) {
        super(activity, client, webView, loadingView, pullToRefreshLinearlayoutView, progressBar, isShare, textView);

        this.tipsId = tipsId;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Super runs first, so the base title handling happens before the event; a null or empty
        // title posts nothing.
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            EventBus.getDefault().post(new CollectEvent(tipsId, 7, title));
        }
    }
}
