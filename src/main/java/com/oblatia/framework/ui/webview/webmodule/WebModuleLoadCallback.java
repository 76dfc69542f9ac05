package com.oblatia.framework.ui.webview.webmodule;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * Hands a WebModule the page's web view, into which it loads the template.
 */
public interface WebModuleLoadCallback {
    CustomWebView getWebView();
}
