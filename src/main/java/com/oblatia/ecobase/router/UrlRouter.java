package com.oblatia.ecobase.router;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * Opens the shop's links: an app link ("oblatia:///path?params=...") through the app's router,
 * a web address in the app's web page. An empty link does nothing.
 */
public class UrlRouter {

    public static boolean open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(url).build());
            return true;
        }
        return UiInterpreter.getInstance().open(url);
    }

    /** Same as open. */
    public static boolean navigate(Context context, String url) {
        return open(context, url);
    }
}
