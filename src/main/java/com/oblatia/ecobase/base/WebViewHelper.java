package com.oblatia.ecobase.base;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Readies a trade page's web view for the shop's pages: JavaScript (the pages' bridge "ecoJs")
 * and DOM storage on. It hands back the view the page then uses.
 */
public class WebViewHelper {

    public static WebView inject(Context context, WebView webView) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        return webView;
    }
}
