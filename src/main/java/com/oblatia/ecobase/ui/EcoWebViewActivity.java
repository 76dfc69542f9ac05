/*
 * Builds the intent that opens this web page from a WebViewParams, optionally with a return path,
 * a script to inject and a scheme to intercept, and starts it. When the base page asks for its
 * fragment, the activity makes an EcoWebViewFragment and gives it the intent's extras as
 * arguments, so each extra put here reaches the fragment under the same key.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

/**
 * The shop's web page: the app's web page holding an EcoWebViewFragment, which gets the intent's
 * extras (the link, its title, the script to inject "web_jjss", the schemes it holds back
 * "interceptStr") as its arguments.
 */
public class EcoWebViewActivity extends WebViewActivity {

    /**
     * Null until generateWebViewFragment runs; after that it is the fragment this page shows.
     */
    protected EcoWebViewFragment mWebViewFragment;

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        // A null script means getIntent adds no WEB_JJSS extra.
        context.startActivity(getIntent(context, webViewParams, null));
    }

    public static void enterActivity(Context context, WebViewParams webViewParams, String uriCallPath) {
        Intent intent = getIntent(context, webViewParams, null);
        intent.putExtra("uri-call-path", uriCallPath);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, WebViewParams webViewParams, String uriCallPath, String webJjss, String interceptStr) {
        Intent intent = getIntent(context, webViewParams, webJjss);
        intent.putExtra("uri-call-path", uriCallPath);
        // An empty or null intercept string leaves the extra out entirely rather than storing an
        // empty value.
        if (!TextUtils.isEmpty(interceptStr)) {
            intent.putExtra(EcoWebViewFragment.INTERCEOT_STR, interceptStr);
        }
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, WebViewParams webViewParams, String webJjss) {
        Intent intent = new Intent(context, EcoWebViewActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", webViewParams.getUrl());
        intent.putExtra("title", webViewParams.getTitle());
        intent.putExtra("title_use_web", webViewParams.isUseWebTitle());
        intent.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
        intent.putExtra("isfresh", webViewParams.isRefresh());
        intent.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
        intent.putExtra("SHARE_PAGE_INFO", webViewParams.sharePageInfo);
        // As with the intercept string, only a non-empty script is put.
        if (!TextUtils.isEmpty(webJjss)) {
            intent.putExtra(EcoWebViewFragment.WEB_JJSS, webJjss);
        }
        return intent;
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        mWebViewFragment = new EcoWebViewFragment();
        Bundle extras = getIntent().getExtras();
        // The extras go over as they are, so no key is renamed or dropped between intent and
        // fragment.
        mWebViewFragment.setArguments(extras);
        return mWebViewFragment;
    }
}
