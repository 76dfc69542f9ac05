/*
 * Builds launch intents for a web-view screen, starts that screen, and passes the intent's extras
 * to the fragment it shows. Each enterActivity overload goes through getIntent, which copies the
 * WebViewParams fields into string-keyed extras. The six-argument form also adds a call path, an
 * optional intercept type and a refresh-button flag. generateWebViewFragment hands the whole
 * extras bundle to the fragment as its arguments, so every key set here reaches it.
 */
package com.oblatia.ecomain.ui.tpmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

public class TpMallActivity extends EcoWebViewActivity {
    public static void enterActivity(Context context, WebViewParams webViewParams) {
        context.startActivity(getIntent(context, webViewParams));
    }

    /**
     * interceptType and webJjss are stored only when non-empty, so null or "" leaves the key
     * absent. hasBtnRefresh is always written, including false.
     */
    public static void enterActivity(Context context, WebViewParams webViewParams, String uriCallPath, String webJjss, String interceptType, boolean hasBtnRefresh) {
        Intent intent = getIntent(context, webViewParams, webJjss);
        intent.putExtra("uri-call-path", uriCallPath);
        if (!TextUtils.isEmpty(interceptType)) {
            intent.putExtra("tp_mall_intercept_type", interceptType);
        }
        intent.putExtra("has_btn_refresh", hasBtnRefresh);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, WebViewParams webViewParams, String uriCallPath) {
        Intent intent = getIntent(context, webViewParams);
        intent.putExtra("uri-call-path", uriCallPath);
        context.startActivity(intent);
    }

    /**
     * Passes a null webJjss, which the emptiness check below skips, so no "web_jjss" extra is
     * added.
     */
    public static Intent getIntent(Context context, WebViewParams webViewParams) {
        return getIntent(context, webViewParams, null);
    }

    public static Intent getIntent(Context context, WebViewParams webViewParams, String webJjss) {
        Intent intent = new Intent();
        webViewParams.getUrl();
        intent.setClass(context, TpMallActivity.class);
        // A new task lets a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These keys are literal strings, so any reader of the extras must use the same spelling.
        intent.putExtra("url", webViewParams.getUrl());
        intent.putExtra("title", webViewParams.getTitle());
        intent.putExtra("title_use_web", webViewParams.isUseWebTitle());
        intent.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
        intent.putExtra("isfresh", webViewParams.isRefresh());
        intent.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
        intent.putExtra("navBarStyle", webViewParams.getNavBarStyle());
        intent.putExtra("SHARE_TITLE", webViewParams.getShareTitle());
        intent.putExtra("SHARE_CONTENT", webViewParams.getShareContent());
        intent.putExtra("SHARE_URL", webViewParams.getShareUrl());
        intent.putExtra("SHARE_IMAGE_URL", webViewParams.getShareImageUrl());
        intent.putExtra("BACK_FINISH", webViewParams.isSingleBackFinish());
        intent.putExtra("SHARE_PAGE_INFO", webViewParams.sharePageInfo);
        if (!TextUtils.isEmpty(webJjss)) {
            intent.putExtra("web_jjss", webJjss);
        }
        return intent;
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        // The fragment is kept in the inherited field as well as returned, so the activity can
        // reach it later.
        mWebViewFragment = new TpMallFragment();
        // Intents from getIntent always carry extras, because "url" and the other extras are put
        // unconditionally.
        Bundle extras = getIntent().getExtras();
        mWebViewFragment.setArguments(extras);
        return mWebViewFragment;
    }
}
