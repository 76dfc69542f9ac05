package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view. While it is on screen it is known to ProtocolUIManager, so that the web
 * protocol and the title bar reach the page on top; it remembers the url it was last asked to
 * load.
 */
public class CustomWebView extends WebView {

    private String currentUrl;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            currentUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * The last page url handed to loadUrl (scripts run with "javascript:" aside).
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ProtocolUIManager.getInstance().registerWebView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ProtocolUIManager.getInstance().unregisterWebView(this);
        super.onDetachedFromWindow();
    }
}
