package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * Base of the web pages' protocol implementations: what a call from a page works on — the web
 * view whose page sent it (else the one on top), the title bar on top, the current activity — and
 * the completion of the urls a page hands over.
 */
public class ProtocolWebBaseImp {

    public CustomWebView getWebView() {
        CustomWebView sender = ProtocolUIManager.getInstance().getSendProtocolWebView();
        return sender != null ? sender : ProtocolUIManager.getInstance().getTopWebView();
    }

    public RelativeLayout getTitleBar() {
        return ProtocolUIManager.getInstance().getTopTitleBar();
    }

    /**
     * The activity that shows the web view whose page sent the call, or null (also when that
     * page has closed: its web view is only weakly held after it).
     */
    public Activity getActivity() {
        CustomWebView webView = getWebView();
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return null;
        }
        return (Activity) context;
    }

    public Activity getCurrentActivity() {
        return ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
    }

    /**
     * A url from a page made absolute: "//host/..." gets https, "/path" the scheme and host of
     * the page now shown; anything else stays as it is.
     */
    public String fixUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            CustomWebView webView = getWebView();
            String current = webView == null ? null : webView.getCurrentUrl();
            if (current != null) {
                Uri page = Uri.parse(current);
                if (page.getScheme() != null && page.getAuthority() != null) {
                    return page.getScheme() + "://" + page.getAuthority() + url;
                }
            }
        }
        return url;
    }
}
