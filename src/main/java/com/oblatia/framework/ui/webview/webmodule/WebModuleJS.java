package com.oblatia.framework.ui.webview.webmodule;

import android.webkit.JavascriptInterface;

/**
 * The "local_obj" js object of a page: a template page hands it its rendered html, which is kept
 * beside the template and shown first the next time (as module.WebModuleJS does for the older
 * templates).
 */
public class WebModuleJS {

    private final WebModule mWebModule;

    public WebModuleJS(WebModule webModule) {
        this.mWebModule = webModule;
    }

    @JavascriptInterface
    public void processHTML(String html) {
        if (mWebModule != null) {
            mWebModule.saveHtml(html);
        }
    }
}
