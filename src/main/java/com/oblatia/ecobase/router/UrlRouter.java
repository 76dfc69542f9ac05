package com.oblatia.ecobase.router;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.utils.UrlUtils;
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

    /** Opens the link with the parameters added to those it carries. */
    public static boolean jumpWithParams(Context context, String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return open(context, url);
        }
        Map<String, Object> all = new HashMap<String, Object>(UrlUtils.getParamsMap(url));
        all.putAll(params);
        int query = url.indexOf('?');
        return open(context, (query < 0 ? url : url.substring(0, query)) + "?params=" + UriParamBuilder.build(all));
    }

    /** Same as open. */
    public static boolean navigate(Context context, String url) {
        return open(context, url);
    }

    /**
     * An app link ("oblatia:///...") that a shop page would open as a web page goes to the app's
     * router instead: true when the router took it.
     */
    public static boolean intercept(String url) {
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http")) {
            return false;
        }
        return UiInterpreter.getInstance() != null && UiInterpreter.getInstance().open(url);
    }
}
