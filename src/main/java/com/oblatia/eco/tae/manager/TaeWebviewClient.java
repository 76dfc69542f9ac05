/*
 * Extends b_2 to take over URLs that UrlRouter can handle: the close URL finishes the activity and
 * other routable URLs are opened by the router. Everything else goes to the superclass.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.alibcwebview.container.b_2;
import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.framework.context.AppContextHolder;

public class TaeWebviewClient extends b_2 {
    private Activity mContext;
    private WebView webView;

    public TaeWebviewClient(Activity context, WebView webView) {
        super(webView);
        this.mContext = context;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (UrlRouter.canHandleUrl(url,false)){
            if (url.equals(EcoConstants.CLOSE_URL)){
                // Checking isFinishing avoids finishing an activity that is null or already
                // closing.
                if (mContext!=null&&!mContext.isFinishing()) {
                    mContext.finish();
                }
            } else {
                // Opened with the application context from AppContextHolder rather than the
                // activity.
                UrlRouter.open(AppContextHolder.getContext(),url);
            }
            // Routable URLs are always consumed, so the WebView never loads them.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
