package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.sdk.core.LogUtil;

import java.util.List;
import java.util.Locale;

/**
 * What a page may do with a link that is no web page (another app's scheme): schemes on the
 * door's intercept list are blocked, as are links from pages on the open-app black list (or, with
 * the white list switched on, from pages not on it); any other such link opens the app that
 * handles it. Web links are left to the web view.
 */
public class WebViewSchemaManager {

    private static final String TAG = "WebViewSchemaManager";

    /**
     * Whether url was taken out of the web view's hands (blocked or opened outside); false for web
     * links, which the page loads itself.
     */
    public boolean ifHitSchemaRule(Context context, String url, String originalUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("javascript") || scheme.equals("about") || scheme.equals("data")) {
            return false;
        }
        WebViewManager manager = WebViewController.getInstance().getWebViewManager();
        if (isIntercepted(manager.getListSchema(), scheme, url)) {
            LogUtil.d(TAG, "blocked scheme: " + url);
            return true;
        }
        if (manager.isInOpenAppBlackList(originalUrl)) {
            LogUtil.d(TAG, "page on the open-app black list: " + originalUrl);
            return true;
        }
        if (manager.isEnableOpenAppWhiteList() && !manager.isInOpenAppWhiteList(originalUrl)) {
            LogUtil.d(TAG, "page not on the open-app white list: " + originalUrl);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d(TAG, "no app for " + url);
        }
        return true;
    }

    private static boolean isIntercepted(List<String> schemas, String scheme, String url) {
        if (schemas == null) {
            return false;
        }
        for (String entry : schemas) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            String e = entry.toLowerCase(Locale.US);
            if (e.endsWith("://")) {
                e = e.substring(0, e.length() - 3);
            } else if (e.endsWith(":")) {
                e = e.substring(0, e.length() - 1);
            }
            if (e.equals(scheme) || url.toLowerCase(Locale.US).startsWith(entry.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
