/*
 * Shows a password-change web page inside a WebView and hands its outcome back to the caller. The
 * static entry points store a listener in a static field and build or start the intent. onCreate
 * then prepares the views and the authenticated URL before loading it. Navigation to a URL
 * containing "xiyou::" is intercepted and passed, with the listener, to PasswordController. Load
 * errors and a lost network replace the page with a LoadingView status, and tapping that view
 * reloads.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends AccountBaseActivity {
    private String tag = "ChangePasswordActivity";

    /**
     * 用于接收结果--在密码修改成功时
     */
    private static PasswordResultListener callback;
    /**
     * Starts as the endpoint base; initViews appends the query string to it, so it must run only
     * once per instance.
     */
    private String url = ApiEndpoint.changePassword.getUrl();
    /**
     * Set by onReceivedError and cleared by reload; while it is true, page titles are ignored and
     * onPageFinished keeps the WebView hidden.
     */
    private boolean loadFailed;
    private LoadingView loadingView;
    private WebView webView;

    /**
     * The listener lives in a static field, so the latest call to either entry point decides which
     * listener every instance reports to.
     */
    public static void enterActivity(Activity context, PasswordResultListener cb) {
        ChangePasswordActivity.callback = cb;
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, PasswordResultListener cb) {
        ChangePasswordActivity.callback = cb;
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        // NEW_TASK lets the returned intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because reload uses the views and the finished URL that it
        // sets up.
        initViews();
        reload();
    }

    @Override
    public int getLayoutId() {
        return com.velmefen.seeyou.account.R.layout.layout_forget_pswd;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        titleBarCommon.setTitle("修改密码");

        loadingView = (LoadingView) findViewById(com.velmefen.seeyou.account.R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        webView = (WebView) findViewById(com.velmefen.seeyou.account.R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the current title bar text when the load has failed.
                if (!loadFailed) {
                    titleBarCommon.setTitle(title);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(0);
        webView.setWebViewClient(webViewClient);
        Map<String, String> headers = new HashMap<String, String>();
        String authorizationToken = UserController.getInstance().getAuthToken(this);
        headers.put("Authorization", "XDS " + authorizationToken);
        String version = AppVersionUtil.getVersionName(this);
        // The auth token goes URL-encoded into the query; for example, a base of ".../pwd" becomes
        // ".../pwd?authentication-token=<token>&platform=android&v=<version name>".
        url = url + "?authentication-token=" + URLEncoder.encode(authorizationToken) + "&platform=android" + "&v=" + version;
        final int identity = UserManager.getInstance().getUserIdentify(this);
        // The identity and the URL built so far go to UrlParamUtils, and its result is appended to
        // the URL.
        String params = UrlParamUtils.buildParams(this, url, identity);
        url = url + params;
    }

    /**
     * 重新加载
     */
    final void reload() {
        // Clearing the flag first lets the next successful load show the WebView again; the
        // LoadingView status is set before the URL loads.
        loadFailed = false;
        loadingView.setStatus(this, 111101);
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "xiyou::" is treated as the result and is never loaded; returning
            // true stops the WebView from navigating to it.
            if (url.contains("xiyou::")) {
                //密码修改成功
                PasswordController.getInstance().handleResult(ChangePasswordActivity.this, url, 1, callback);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the WebView and picks the LoadingView status by connectivity: offline also
            // shows a toast, and otherwise a retry message is shown.
            loadFailed = true;
            webView.setVisibility(View.GONE);
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(30300001);
                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.network_broken));
            } else {
                loadingView.setContent(20200001, "加载失败，请点击重试~");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a load without error reveals the page.
            if (!loadFailed) {
                loadingView.hide();
                webView.setVisibility(View.VISIBLE);
            }

            // Runs after every finished load, so even a successful page is hidden again if the
            // network is down when it finishes.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(30300001);
                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.network_broken));
                webView.setVisibility(View.GONE);
            }
        }
    };
}
