/*
 * Wires a CustomWebView for use in an activity. The main four-argument fill checks the view and
 * supplies default clients when none are given. It then records every part in fields, prepares the
 * view, binds JavaScript bridge objects under the names tlsj, native and local_obj, and finally
 * installs the clients. The other two fill overloads only lead into it: one first stores the two
 * config objects, the other passes null clients. The getters and setters only read and write the
 * stored fields; a setter does not reconfigure the web view.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.os.Build;

import com.oblatia.framework.ui.webview.webmodule.WebModuleJS;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * 描述:制造填充webview中的各个类，减少代码量
 */
public class WebViewFiller {

    /**
     * Prefix of the well-known URL scheme that runs script in the loaded page instead of loading a
     * new document.
     */
    public static final String JavaScript = "javascript:";
    /**
     * webview中js 使用方法 tlsj.方法名() / native.方法名()
     */
    public static final String JS_NAME = "tlsj";
    public static final String JS_NAME_NEW = "native";
    private static final String TAG = "WebViewFiller";
    private Activity mActivity;
    private CustomWebView mCustomWebView;
    private WebViewConfig mWebViewConfig;
    private WebViewUriConfig mWebViewUriConfig;
    private QuavolixWebViewClient mQuavolixWebViewClient;
    private QuavolixWebViewChromeClient mQuavolixWebViewChromeClient;
    /**
     * Holds only the object bound under tlsj; the object bound under native is a separate instance
     * that is not kept in a field.
     */
    private WebViewJs mWebViewJs;

    /**
     * 添加WebviewJs 调用方法 native 方法名()
     */
    @Deprecated
    public void fill(Activity activity, CustomWebView customWebView,
                     WebViewConfig config, WebViewUriConfig uriconfig,
                     QuavolixWebViewClient webViewClient, QuavolixWebViewChromeClient webChromeClient) {
        // Both configs are stored before delegating, so they stay set even if the main fill fails
        // partway; the setup itself never reads them.
        this.mWebViewConfig = config;
        this.mWebViewUriConfig = uriconfig;
        this.fill(activity, customWebView, webViewClient, webChromeClient);

    }

    public void fill(Activity activity, CustomWebView customWebView,
                     QuavolixWebViewClient webViewClient, QuavolixWebViewChromeClient webChromeClient) {
        // Every failure inside is caught and printed, including the null-webview check just below,
        // so callers never see an exception; a failed call can leave the view only partly set up.
        try {
            if (customWebView == null) {
                throw new RuntimeException("webview must not be null");
            }
            // A missing client is replaced by a default: the chrome client is built from the
            // activity alone, the web view client from the activity and the view.
            if (webViewClient == null) {
                webViewClient = new QuavolixWebViewClient(activity, customWebView);
            }
            if (webChromeClient == null) {
                webChromeClient = new QuavolixWebViewChromeClient(activity);
            }
            // The fields are set before prepare() and the bridge steps, so the getters return
            // these parts even when a later step throws.
            this.mActivity = activity;
            this.mCustomWebView = customWebView;
            this.mQuavolixWebViewClient = webViewClient;
            this.mQuavolixWebViewChromeClient = webChromeClient;

            customWebView.prepare();
            // The two bridges are added only above API level 8. Each name is removed before it is
            // added, so calling fill again on the same view replaces the old object instead of
            // leaving it bound.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                mWebViewJs = new WebViewJs(activity, customWebView);
                customWebView.removeJavascriptInterface(JS_NAME);
                customWebView.addJavascriptInterface(mWebViewJs, JS_NAME);
                // A second, separate instance backs the native name, so tlsj and native reach
                // different objects.
                WebViewJs wj = new WebViewJs(activity, customWebView);
                customWebView.removeJavascriptInterface(JS_NAME_NEW);
                customWebView.addJavascriptInterface(wj, JS_NAME_NEW);
            }

            // This step has its own try, so a failure while building the module bridge does not
            // stop the clients below from being installed.
            try {
                customWebView.removeJavascriptInterface("local_obj");
                customWebView.addJavascriptInterface(new WebModuleJS(customWebView.getHtmlModuleHolder().getHtmlModule()), "local_obj");
            } catch (Exception e) {
            }

            customWebView.setWebViewClient(webViewClient);
            customWebView.setWebChromeClient(webChromeClient);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
    }

    /**
     * Shorthand that lets the main fill create both default clients.
     */
    public void fill(Activity activity, CustomWebView customWebView) {
        this.fill(activity, customWebView, null, null);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public CustomWebView getCustomWebView() {
        return mCustomWebView;
    }

    public void setCustomWebView(CustomWebView customWebView) {
        this.mCustomWebView = customWebView;
    }

    public WebViewConfig getWebViewConfig() {
        return mWebViewConfig;
    }

    public void setWebViewConfig(WebViewConfig webViewConfig) {
        this.mWebViewConfig = webViewConfig;
    }

    public WebViewUriConfig getWebViewUriConfig() {
        return mWebViewUriConfig;
    }

    public void setWebViewUriConfig(WebViewUriConfig webViewUriConfig) {
        this.mWebViewUriConfig = webViewUriConfig;
    }

    public QuavolixWebViewClient getQuavolixWebViewClient() {
        return mQuavolixWebViewClient;
    }

    public void setQuavolixWebViewClient(QuavolixWebViewClient quavolixWebViewClient) {
        this.mQuavolixWebViewClient = quavolixWebViewClient;
    }

    public QuavolixWebViewChromeClient getQuavolixWebViewChromeClient() {
        return mQuavolixWebViewChromeClient;
    }

    public void setQuavolixWebViewChromeClient(QuavolixWebViewChromeClient quavolixWebViewChromeClient) {
        this.mQuavolixWebViewChromeClient = quavolixWebViewChromeClient;
    }

    public WebViewJs getWebViewJs() {
        return mWebViewJs;
    }

    public void setWebViewJs(WebViewJs webViewJs) {
        this.mWebViewJs = webViewJs;
    }

}
