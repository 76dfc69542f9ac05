package com.oblatia.ecobase.base;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.oblatia.ecobase.listener.OnPageStateListener;
import com.tencent.smtt.sdk.WebView;

/**
 * The shop web page's script object ("ecowebJs"): the page asks it whether it is shown.
 */
public class EcoWebJs {
    private final WebView webView;
    private final OnPageStateListener pageStateListener;

    public EcoWebJs(WebView webView, OnPageStateListener pageStateListener) {
        this.webView = webView;
        this.pageStateListener = pageStateListener;
    }

    @JavascriptInterface
    @Keep
    public boolean isPageVisible() {
        return webView != null && pageStateListener != null && pageStateListener.isPageVisible();
    }
}
