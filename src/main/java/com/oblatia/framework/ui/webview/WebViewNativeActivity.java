/*
 * Shows a url in a WebView built in code with JavaScript on. enterActivity puts the url in the
 * intent, onCreate reads it and loads it, back steps through the page history before closing, and
 * onDestroy frees the view.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.TitleBar;

/**
 * A plain page on the system WebView for a link in the app's own text (the privacy policy's
 * links): it shows the url and keeps following links inside the page.
 */
public class WebViewNativeActivity extends FrameworkActivity {

    public static final String EXTRA_URL = "url";

    private WebView webView;

    public static void enterActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewNativeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            // A non-Activity context such as the application context has no task to start into, so
            // Android requires this flag there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps clicked links loading inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulling the field makes onBackPressed skip the destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
