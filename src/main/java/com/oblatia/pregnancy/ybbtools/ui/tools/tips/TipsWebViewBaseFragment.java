/*
 * Hosts a tips web page inside a pull-to-refresh container. initViews, run from initView, wires
 * the web view, a TipsWebViewClient, a TipsWebChromeClient and a WebModule, and registers two JS
 * bridge handlers that switch the loading view. loadPageUrl appends user parameters to pageUrl and
 * then either renders preloaded HTML through the WebModule or loads the URL with request headers.
 * The onEventMainThread handlers drive reloads, JS dispatches, login-driven close or reload, and
 * androidGetInfo pings on media events. Back navigation pings the page, then after 250 ms goes
 * back in history or finishes the activity.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.middleware.event.MediaControlEvent;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.ybbtools.event.CollectEvent;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class TipsWebViewBaseFragment extends PregnancyToolsBaseFragment {

    protected PullToRefreshLinearlayoutView pullRefreshView;
    protected CustomWebView webView;
    protected TipsWebViewClient webViewClient;
    protected TipsWebChromeClient chromeClient;
    public String pageUrl;//页面地址
    /**
     * Optional custom header; when it is null, rightTitleTextView stays unset and uriConfig falls
     * back to the hidden built-in titleBar.
     */
    protected RelativeLayout webTitleBar;
    protected ProgressBar progressBar;
    protected TextView titleTextView;
    protected TextView rightTitleTextView;

    protected ImageView imageView;
    /**
     * Copied into both clients during initViews and attached to every CollectEvent this fragment
     * posts, so it must be set before the view is built.
     */
    public long tipsId;
    public boolean pageFinished; // 页面是否加载完成

    protected LoadingView loadingView;
    protected Context appContext;
    protected RelativeLayout titleBar;
    protected WebViewUriConfig uriConfig;

    /**
     * Holds the result of the last WebModule.preload and decides whether event type 12 refreshes
     * through the module or reloads the web view.
     */
    protected boolean preloaded = false;

    @Override
    protected int getLayout() {
        return R.layout.layout_webview_fragment;
    }

    @Override
    protected void initView(View view) {
        initViews(view);
    }

    @Override
    public void onDestroy() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (webView != null) {
            // Loading stops before destroy, and the reference is nulled so that null-checked
            // paths, such as the delayed back runnable and event type 12, skip the web view.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // With the client gone as well, a pending goBackOrFinish runnable falls through to
        // finishing the activity.
        webViewClient = null;
        chromeClient = null;
        webTitleBar = null;
        super.onDestroy();
    }

    @SuppressLint("JavascriptInterface")
    protected void initViews(View view) {
        // Exceptions are caught and printed, so a failure part-way leaves the remaining fields
        // unset for later steps.
        try {
            appContext = getActivity().getApplicationContext();
            titleBarCommon.setCustomTitleBar(-1);
            if (webTitleBar != null) {//自定义的头部
                rightTitleTextView = (TextView) webTitleBar.findViewById(com.oblatia.pregnancy.ybbtools.R.id.web_tv_title);
            }
            View bottomBar = view.findViewById(R.id.rl_custom_bottom_bar);
            if (bottomBar != null) {//自定义的底层布局
                bottomBar.setVisibility(View.GONE);
            }

            titleBar = (RelativeLayout) view.findViewById(R.id.rl_custom_title_bar);
            // The layout's own title bar is hidden, yet it remains the uriConfig fallback header.
            titleBar.setVisibility(View.GONE);

            loadingView = (LoadingView) view.findViewById(R.id.loadingView);
            loadingView.setBackgroundColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.ybbtools.R.color.black_f));

            pullRefreshView = (PullToRefreshLinearlayoutView) view.findViewById(R.id.pull_scrollview);
            progressBar = (ProgressBar) view.findViewById(R.id.pbLoadProgress);
            progressBar.setVisibility(View.GONE);
            // Pull-to-refresh is disabled; the container is used only for the CustomWebView it
            // wraps.
            pullRefreshView.setPullToRefreshEnabled(false);
            webView = (CustomWebView) pullRefreshView.getRefreshableView();
            webView.setCanScroll(true);
            //设置webModule的加载回调
            webModule.setCallBack(new WebModuleLoadCallback() {
                // Returns the field at call time, so the module sees whichever web view is
                // current, including null after onDestroy.
                @Override
                public CustomWebView getWebView() {
                    return webView;
                }
            });
            // Needs webView and its JS bridge to exist; if either is missing, registration is
            // skipped without notice.
            registerJsHandlers();
            // createWebViewClient reuses an existing client, so a second initViews keeps the first
            // client and its captured tipsId.
            webViewClient = createWebViewClient();
            webViewClient.setBShowShare(true); // 可以设置隐藏/显示分享按钮
            webViewClient.setRightTv(rightTitleTextView);
            if (webView != null) {
                webView.setWebViewClient(webViewClient);
            }
            webViewClient.setWebModule(webModule);
            webView.setWebModule(webModule);
            // The chrome client copies tipsId and the already-built client at this point; it gets
            // null for the progress bar and false for the share flag.
            chromeClient = new TipsWebChromeClient(tipsId, getActivity(), webViewClient, webView, loadingView, pullRefreshView, null, false,
                    titleTextView);
            uriConfig = new WebViewUriConfig(webView, pullRefreshView, webTitleBar == null ? titleBar : webTitleBar);
            uriConfig.activity = getActivity();
            // Final setup step: hands the global web view config, the URI config and both clients
            // to WebViewFiller, after the handlers, module and client are in place.
            new WebViewFiller().fill(getActivity(), webView, WebViewController.getInstance().getWebViewConfig(), uriConfig, webViewClient,
                    chromeClient);
            setRetryListener();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The field initialiser runs at construction, so the module exists before initViews hands it
     * to the callback, the client and the web view.
     */
    private WebModule webModule = new WebModule();

    /**
     * Bridge method names the page calls; the same constants unregister the handlers in
     * onDestroyView.
     */
    private final String loadedMethodName = "news/detail/loaded";
    private final String failMethodName = "news/detail/fail";

    private void registerJsHandlers() {
        if (webView == null || webView.getJsBridge() == null) {
            return;
        }
        // 注册h5页面加载完成回调
        webView.getJsBridge().registerMethodHandler(loadedMethodName, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                // The page signalled it has finished loading, so the overlay hides and the web
                // view is shown.
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                webView.setVisibility(View.VISIBLE);
                return null;
            }
        });
        // 注册h5页面无数据回调
        webView.getJsBridge().registerMethodHandler(failMethodName, new IJsMethodCallBack() {
            @Override
            public JSONObject onResult(JSONObject jsonObject) {
                // The page reported no data; in retry status, a tap on the loading view reloads
                // pageUrl, because the retry listener ignores taps only while loading.
                loadingView.setStatus(LoadingView.STATUS_RETRY);
                return null;
            }
        });
    }

    private void unregisterJsHandlers() {
        // Runs from onDestroyView, which the fragment lifecycle calls before onDestroy clears
        // webView, so the bridge is normally still reachable.
        if (webView == null || webView.getJsBridge() == null) {
            return;
        }
        webView.getJsBridge().unRegisterMethodHandler(loadedMethodName);
        webView.getJsBridge().unRegisterMethodHandler(failMethodName);
    }

    private void setRetryListener() {
        loadingView.setOnClickListener(new TipsWebViewRetryClickListener(this));
    }

    /**
     * 加载pageUrl
     */
    protected void loadPageUrl() {
        // Does nothing until the web view exists and reports itself available.
        if (webView != null && webView.isAvailable()) {
            // The parameter string is appended verbatim, so loadUrl is pageUrl followed by params,
            // while the bare pageUrl is also passed to preload.
            String params = WebViewController.getInstance().getWebUrlParams(pageUrl, UserManager.getInstance().getUserIdentify(appContext));
            String loadUrl = pageUrl + params;
            // The flag is kept so that event type 12 later picks the matching refresh path.
            preloaded = webModule.preload(appContext, loadUrl, pageUrl);
            if (preloaded) {
                webModule.loadHtml(webView);
            } else {
                // FROYO is API level 8; any later level sends the controller's request headers,
                // and older levels fall back to the plain loadUrl.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    HashMap<String, String> headers = WebViewController.getInstance().getWebRequestHeader(loadUrl);
                    webView.loadUrl(loadUrl, headers);
                } else {
                    webView.loadUrl(loadUrl);
                }
            }

        }
    }

    public void goBackOrFinish() {
        // The page is pinged first, and the decision waits 250 ms; new Handler() binds to the
        // calling thread's Looper, so the call must come from a Looper thread such as the main
        // thread.
        callAndroidGetInfo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A client in error state finishes at once, skipping history; otherwise the web
                // view goes back and posts CollectEvent code 4, or the activity finishes when
                // there is no history.
                if (webViewClient != null && webViewClient.isError) {
                    finishActivity();
                } else {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        EventBus.getDefault().post(new CollectEvent(tipsId, 4));
                    } else {
                        finishActivity();
                    }
                }
            }
        }, 250);

    }


    private void finishActivity() {
        // The fragment may be detached by the time the delayed runnable fires.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Creates the client lazily and reuses it afterwards; being protected, it can be overridden to
     * supply another TipsWebViewClient.
     */
    protected TipsWebViewClient createWebViewClient() {
        if (webViewClient == null) {
            // tipsId, webView and loadingView are captured now, so this must run after they are
            // set, as initViews does; the subclass sets pageFinished on every finished page and
            // never resets it.
            webViewClient = new TipsWebViewClient(tipsId, getActivity(), webView, loadingView) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    pageFinished = true;
                }
            };
        }
        return webViewClient;
    }

    public void onEventMainThread(WebViewEvent event) {
        switch (event.type) {
            case 4://刷新
                // Reload-origin mode reloads the current pageUrl; otherwise a non-empty reload URL
                // first replaces pageUrl, and an empty one turns the event into a no-op.
                if (event.isReloadOriginUrl()){//如果reloadPage永远为原始页面
                    if (!StringUtils.isNull(pageUrl)) {
                        loadPageUrl();
                    }
                } else {
                    if (!StringUtils.isEmpty(event.getReloadUrl())) {
                        pageUrl = event.getReloadUrl();
                        if (!StringUtils.isNull(pageUrl)) {
                            loadPageUrl();
                        }
                    }
                }
                break;
            case 12://api刷新
                if (webView != null) {
                    // A preloaded page refreshes its data through the module; a page loaded by URL
                    // is reloaded whole.
                    if (preloaded) {
                        webModule.refreshApi(appContext);
                    } else {
                        webView.reload();
                    }
                }
                break;
            // Passes jsName and info to the bridge's dispatchWait; when StringUtils.isNull holds
            // for jsName, the whole method returns.
            case 14:
                if (StringUtils.isNull(event.jsName)) {
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, event.jsName, event.info);
                break;
            case 16://注册js的监听
                // Same guard as type 14, but the data is routed to dispatchListener instead.
                if (StringUtils.isNull(event.jsName)) {
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, event.jsName, event.info);
                break;
        }
    }

    /**
     * Latch that limits androidGetInfo pings: types 1 and 3 ping only while it is unset, and types
     * 0 and 2 clear it. For example, 1, 3, 1 pings once, while 1, 0, 3 pings twice.
     */
    private boolean reloadedOnShow;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterJsHandlers();
    }

    public void onEventMainThread(MediaControlEvent event) {
        switch (event.type) {
            case 0:
            case 2:
                reloadedOnShow = false;
                break;
            case 1:
            case 3:
                if (!reloadedOnShow) {
                    callAndroidGetInfo();
                    reloadedOnShow = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 主动刷新
     */
    protected void callAndroidGetInfo() {
        // Runs the page's global androidGetInfo function through a javascript: URL; it is used
        // both before back navigation and on media events.
        if (webView != null) {
            webView.loadUrl("javascript:androidGetInfo()");
        }
    }

    public void onEventMainThread(GenericEventData event) {
        try {
            // Only the top web view reacts, or any web view when no top is known; the match
            // compares hashCode values.
            if (ProtocolUIManager.getInstance().getTopWebView() == null ||
                    ProtocolUIManager.getInstance().getTopWebView().hashCode() == webView.hashCode()) {
                if (event.getBundle() == null) {
                    return;
                }
                // Acts only when the bundle has either key, and a missing key reads as 0 from
                // getInt. So closepage 1 finishes; otherwise noreload 1 sends loginEvent;
                // otherwise pageUrl reloads. For example, a bundle holding only noreload=0 reloads
                // the page.
                boolean hasClose = event.getBundle().containsKey("closepage");
                boolean hasReload = event.getBundle().containsKey("noreload");
                if (hasClose || hasReload) {
                    int code = event.getBundle().getInt("closepage");
                    int noreload = event.getBundle().getInt("noreload");
                    if (code == 1) {
                        getActivity().finish();
                    } else if (noreload == 1) {
                        JSONObject jo = new JSONObject();
                        // The user id is sent as a string inside a JSON object, for example
                        // {"userid":"42"}.
                        jo.put("userid", String.valueOf(FrameworkProxy.getInstance().getUserId()));
                        OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "loginEvent", jo.toString());
                    } else {
                        loadPageUrl();
                    }
                }
            } else {
                LogUtil.d(TAG, "我不是顶级页面的webview，不响应LoginEvent");
            }
        } catch (Exception e) {
            // JSON and lookup failures are printed, not propagated to the event bus.
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tells the page it is shown or hidden through the pageshow or pagehide listener with
        // empty data; this can run before initViews, while webView is still null.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, isVisibleToUser ? "pageshow" : "pagehide", "");
    }
}
