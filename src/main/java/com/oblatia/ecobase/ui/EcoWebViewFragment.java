/*
 * Hosts a web page and lets query flags in its URL drive the native shell: pull-to-refresh, title
 * bar visibility, loading and progress bars, status and title bar colours. getIntentData
 * normalises mUrl and applies WebView settings, and initUI registers the "ecoJs" and "ecowebJs"
 * JavaScript interfaces, resolves the URL and wires the loading view and back button. Lifecycle
 * callbacks record page enter and quit statistics and send bridge events such as "onPageEnter",
 * "onRealPageShow" and "onPageHide" to the page. EventBus events control loading, reload after
 * signing and the right-hand title buttons. Title button clicks go through the listener classes,
 * which call setTitleResult and dispatchWait.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.base.EcoWebJs;
import com.oblatia.ecobase.base.EcoWebViewClient;
import com.oblatia.ecobase.base.JSInterFace;
import com.oblatia.ecobase.constants.ProxyEnum;
import com.oblatia.ecobase.event.SignDataEvent;
import com.oblatia.ecobase.event.SignSuccessEvent;
import com.oblatia.ecobase.event.TitleRightBtnEvent;
import com.oblatia.ecobase.event.WebLoadEvent;
import com.oblatia.ecobase.http.ApiConstants;
import com.oblatia.ecobase.listener.OnPageStateListener;
import com.oblatia.ecobase.manager.DialogHelper;
import com.oblatia.ecobase.manager.WebInterceptManager;
import com.oblatia.ecobase.model.WebTitleModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.statistics.nodeevent.NodePageListener;
import com.oblatia.ecobase.utils.ActivityUtils;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.framework.FrameworkHelper.AppContextHolder;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebSettings;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商通用的WebView页面
 */
public class EcoWebViewFragment extends WebViewFragment implements EcoWebViewClient.OnUrlLoadingListener, NodePageListener, ScrollableHelper.ScrollableContainer {
    /**
     * Uses the runtime class name, so a subclass logs under its own name. The share listener reads
     * this field directly.
     */
    public String TAG = getClass().getSimpleName();
    private WebInterceptManager interceptManager;

    /**
     * 获取拦截实现管理类
     *
     * @return
     */
    public WebInterceptManager getWebInterceptManager() {
        // Created on first use, with no locking. onUrlLoading only reaches this when interceptStr
        // is non-empty.
        if (interceptManager == null) {
            interceptManager = new WebInterceptManager();
        }
        return interceptManager;
    }

    public JSInterFace jsInterface;

    /**
     * 获取js交互页面
     *
     * @return
     */
    public JSInterFace getJsInterface() {
        // Created on first use. initUI registers this same instance as "ecoJs", and checkInstallJs
        // uses it to inject script, so both work on one object.
        if (jsInterface == null) {
            jsInterface = new JSInterFace();
        }
        return jsInterface;
    }

    private ImageView mIvRightFirst = null;// 右边第一个icon按钮
    private ImageView mIvRightSecond = null;// 右边第二个icon按钮
    private RelativeLayout mSecondLayout; // 第二个icon按钮layout
    private TextView mTvRightSecond = null; // 第二个文字按钮

    /**
     * Status bar colour worked out from URL parameters. It stays 0 until updateTitltBarColor gets
     * a non-empty URL; after that it is at least the default white. onHiddenChanged only reapplies
     * it when it is non-zero.
     */
    private int mStatusBarBg;
    String page_code;

    /**
     * Drawn anew on each qualifying onStart and sent to the page as {"eventId":n}.
     */
    private int randomEventId;
    public EcoWebJs ecoWebJs;
    private DialogHelper mDialogHelper;

    /**
     * Writes three boolean flags into the caller's bundle in place before attaching it as the
     * arguments. A null bundle throws here.
     */
    public static EcoWebViewFragment newInstance(Bundle bundle) {
        EcoWebViewFragment fragment = new EcoWebViewFragment();
        bundle.putBoolean("is_show_title_bar", true);
        bundle.putBoolean("title_use_web", true);
        bundle.putBoolean("isfresh", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both are read from the host activity's intent extras by initWebJjss, defaulting to "". They
     * stay null if the intent has no extras.
     */
    protected String interceptStr, webJjss;
    /**
     * Extras key for the script URL that checkInstallJs injects after each page finishes.
     */
    public static final String WEB_JJSS = "web_jjss";
    /**
     * Extras key for the value handed to WebInterceptManager.intercept together with each loading
     * URL.
     */
    public static final String INTERCEOT_STR = "interceptStr";


    public boolean isFirstPageFinish() {
        return firstPageFinish;
    }

    /**
     * 读取页面参数并初始化WebView配置
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (!TextUtils.isEmpty(mUrl)) {
            if (!mUrl.startsWith("http") && !mUrl.startsWith("file")) {
                mUrl = "http://" + mUrl;
            }
        }
        if (!TextUtils.isEmpty(mUrl)) {
            // Any one of the three markers turns pull-to-refresh off. The title bar flag can only
            // be switched off here, never back on.
            isFresh = !mUrl.contains("is_pull_to_refresh=false") && !mUrl.contains("mywtb_name=")
                    && !mUrl.contains("taobao.com/app/rate/www/rate-list");

            if (isShowTitleBar) {
                isShowTitleBar = !mUrl.contains("is_show_title_bar=false");
            }
        }
        // These run after URL normalising. The two WebView steps do nothing while mWebView is
        // still null.
        initWebJjss();
        setWebDebug();
        setWebConfig();
    }

    private void initWebJjss() {
        // getActivity() must be attached here. Missing keys give "" rather than null.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            webJjss = bundle.getString(WEB_JJSS, "");
            interceptStr = bundle.getString(INTERCEOT_STR, "");
        }
    }

    private void setWebDebug() {
        if (mWebView != null) {
            if (ApiConstants.isDebugMode(AppContextHolder.getAppContext())) {
                try {
                    // Strictly above KITKAT, so remote debugging is only enabled on API 20 and
                    // newer, and only in debug mode.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
                    }
                } catch (Exception e) {
                    LogUtils.error(getClass().getSimpleName(), e);
                }
            }

        }
    }

    /**
     * Both describe a call to CustomWebView.getSettings. One is used for the text zoom in
     * setWebConfig and the other for the mixed content mode in initUI.
     */
    private static JoinPoint.StaticPart zoomJoinPoint;
    private static JoinPoint.StaticPart mixedContentJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EcoWebViewFragment.java", EcoWebViewFragment.class);
        zoomJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"), 182);
        mixedContentJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"), 276);
    }

    /**
     * The settings object is fetched through AspectJFixAspect.aroundTbsWebViewGetSettings with a
     * closure over {this, webView, joinPoint}, then cast to WebSettings. The text zoom is pinned
     * at 100 percent. Any Throwable is rethrown unchecked.
     */
    private void setWebConfig() {
        try {
            if (mWebView != null) {
                CustomWebView customWebView = mWebView;
                JoinPoint joinPoint = Factory.makeJP(zoomJoinPoint, this, customWebView);
                AspectJFixAspect executor = AspectJFixAspect.getInstance();
                Object[] args = {this, customWebView, joinPoint};
                ((WebSettings) executor.aroundTbsWebViewGetSettings(new TextZoomClosure(args).linkClosureAndJoinPoint(4112))).setTextZoom(100);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Performs the plain getSettings call described by zoomJoinPoint. getSettings_aroundBody2
     * below is the same call for mixedContentJoinPoint.
     */
    static final WebSettings getSettings_aroundBody0(EcoWebViewFragment fragment, CustomWebView view, JoinPoint joinPoint) throws Throwable {
        return view.getSettings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only lucky-draw URLs get the share listener. It replaces the right button's listener
        // after the superclass setup. resetShareClickListener null-checks tvRight.
        if (!TextUtils.isEmpty(mUrl) && isUcoinActivityShare(mUrl)) {
            resetShareClickListener();
        }
    }

    /**
     * 是否为肽活动分享
     */
    private boolean isUcoinActivityShare(@NonNull String url) {
        // A plain substring test, so the marker matches anywhere in the URL, including the query
        // string.
        return url.contains(UCOIN_ACTIVITY_URL_PATH);
    }

    // 肽活动链接路径标志
    private static final String UCOIN_ACTIVITY_URL_PATH = "lucky_draw_view";

    /**
     * 解析肽活动id
     */
    private String getUcoinActivityId(@NonNull String url) {
        final int activityIdIndex = url.indexOf("activity_id");
        final int eqIdIndex = url.indexOf("=", activityIdIndex);
        int andIndex = url.indexOf("&", activityIdIndex);
        // activity_id为最后一个参数时取到结尾
        if (andIndex < 0) {
            andIndex = url.length();
        }
        return url.substring(eqIdIndex + 1, andIndex);
    }

    /**
     * 获取私有协议传参
     */
    final String getUcoinActivitySharePms(@NonNull String url) {
        // Example: activity id "42" gives a JSON text in which "tae/web" appears escaped as
        // "tae\/web" by JSONObject. Removing the first backslash restores "tae/web". Returns "" if
        // anything throws, including when no backslash is found, because substring(0, -1) fails.
        String pms = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity_id", getUcoinActivityId(url));
            jsonObject.put("type", "lucky_draw");
            jsonObject.put("uriPath", "tae/web");
            String pmsTemp = jsonObject.toString();
            // 去掉第一个反斜杠
            int transferIndex = pmsTemp.indexOf("\\");
            String pmsSubTemp = pmsTemp.substring(0, transferIndex);
            String pmsSubTemp2 = pmsTemp.substring(transferIndex + 1, pmsTemp.length());
            pms = pmsSubTemp + pmsSubTemp2;
            return pms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pms;
    }

    /**
     * 肽活动url重构分享按钮
     */
    private void resetShareClickListener() {
        // This overwrites whatever listener tvRight had. A later TitleRightBtnEvent whose first
        // entry is text-only replaces it again with the index-0 listener.
        if (tvRight != null) {
            // 重置右键监听
            tvRight.setOnClickListener(new EcoWebViewFragment$1(this));
        }
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
    }

    /**
     * Returns false for any host that is not an EcoBaseActivity, including a detached fragment.
     */
    protected boolean isWhiteTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EcoBaseActivity) {
            return ((EcoBaseActivity) activity).isWhiteTitleBar();
        }
        return false;
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        // Default back icon and title bar colours are set first. updateTitltBarColor further down
        // can then override them from URL parameters.
        iniBackButton();
        setCustomTitleBar();

        if (isWhiteTitleBar()) {
            // Only white-title-bar hosts record page enter at view creation. Others rely on
            // onResume and onHiddenChanged.
            NodeEventStatistics.recordPageEnter(getPageName());
        }

        if (mWebView != null) {
            // The JavaScript interfaces are registered before the URL is resolved below, so they
            // exist whichever load path follows.
            mWebView.addJavascriptInterface(getJsInterface(), "ecoJs");// 添加JS交互类
            initEcoWebjs();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    CustomWebView customWebView = mWebView;
                    JoinPoint joinPoint = Factory.makeJP(mixedContentJoinPoint, this, customWebView);
                    AspectJFixAspect executor = AspectJFixAspect.getInstance();
                    Object[] args = {this, customWebView, joinPoint};
                    // 兼容模式：仅允许被动混合内容（如图片），不允许混合脚本
                    ((WebSettings) executor.aroundTbsWebViewGetSettings(new MixedContentClosure(args).linkClosureAndJoinPoint(4112))).setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        }
        // The URL fallback order is: the field as already set, then the "url" argument, then the
        // full getIntentData pass. That last pass also normalises the URL and applies the WebView
        // settings.
        if (mUrl == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mUrl = bundle.getString("url");
            }
        }

        if (mUrl == null) {
            getIntentData();
        }

        if (TextUtils.isEmpty(mUrl)) {
            // With no URL the host activity is closed, unless its simple class name is
            // MainActivity. Either way nothing below runs, so no loading-view or back-button
            // listener is set.
            if (!getActivity().getClass().getSimpleName().equals("MainActivity")) {
                getActivity().finish();
            }
            return;
        }

        // 是否显示tittleBar
        if (!isShowTitleBar && (getActivity() instanceof EcoWebViewActivity)) {
            ActivityUtils.hideTitleBar(getActivity());
        }

        // 修改Webview标题栏的颜色
        updateTitltBarColor();

        // Either marker hides the progress bar. Its drawable is still swapped, so a later show
        // uses this style.
        if (mUrl.contains("is_show_loading_bar=false") || mUrl.contains("mywtb_name=")) {
            if (pbLoadProgress != null) {
                pbLoadProgress.setVisibility(View.GONE);
                pbLoadProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.eco_web_progress_style));
            }
        }

        // Starts the page with the loading view showing status 111101 on a white background.
        if (mUrl.contains("is_show_loading=true")) {
            if (loadingView != null) {
                loadingView.setBackgroundResource(R.color.white_a);
                loadingView.setStatus(111101);
            }
        }

        if (loadingView != null) {
            // A tap returns the loading view to status 111101 and posts a WebViewEvent of type 4
            // that asks for the original URL. This class's onEventMainThread(WebViewEvent) only
            // drops type 12, so type 4 goes on to the superclass.
            loadingView.setOnClickListener(v -> {
                loadingView.setStatus(111101);
                WebViewEvent webViewEvent = new WebViewEvent(4);
                webViewEvent.setReloadOriginUrl(true);
                EventBus.getDefault().post(webViewEvent);
            });
        }
        if (web_iv_left != null) {
            web_iv_left.setOnClickListener(new EcoWebViewFragment$2(this));
        }

    }

    static final WebSettings getSettings_aroundBody2(EcoWebViewFragment fragment, CustomWebView view, JoinPoint joinPoint) throws Throwable {
        return view.getSettings();
    }

    private void initEcoWebjs() {
        ecoWebJs = new EcoWebJs(mWebView, new OnPageStateListener() {
            @Override
            public boolean isPageVisible() {
                return isVisible();
            }
        });
        mWebView.addJavascriptInterface(ecoWebJs, "ecowebJs");
    }

    /**
     * 修改标题栏的颜色
     */
    public boolean updateTitltBarColor() {
        // Rebuilt from the URL on each call. mStatusBarBg is reset to white first. The result is
        // true when a status-bar-related parameter was applied. A background colour only counts on
        // API 23 and newer. Example: "?title_bar_bgcolor=ff0000" becomes "#ff0000". The divider
        // line is hidden because the colour is not the default white, the status bar is coloured
        // on API 23 and newer, and the method returns true.
        boolean isSetStatusBarColor = false;
        if (TextUtils.isEmpty(mUrl)) {
            return isSetStatusBarColor;
        }
        mStatusBarBg = getResources().getColor(R.color.white_a);
        Map<String, String> params = UrlUtils.getParamsMap(mUrl);
        if (params.containsKey("title_bar_white_color")) {
            isSetStatusBarColor = true;
            boolean bColor = "true".equalsIgnoreCase(params.get("title_bar_white_color"));
            // Light mode is the inverse of white: white title text asks for a dark status bar, and
            // any other value asks for a light one.
            StatusBarUtils2.setStatusBarLightMode(getActivity(), !bColor);
            if (bColor) {
                if (tvTitle != null) {
                    SkinManager.getInstance().setTextColor(tvTitle, R.color.white_at);
                }
                if (tvRight != null) {
                    SkinManager.getInstance().setTextColor(tvRight, R.color.white_at);
                }
                if (mTvRightSecond != null) {
                    SkinManager.getInstance().setTextColor(mTvRightSecond, R.color.white_at);
                }
                ViewUtils.setImageResource(web_iv_left, R.drawable.nav_btn_back);
            } else {
                if (tvTitle != null) {
                    SkinManager.getInstance().setTextColor(tvTitle, R.color.black_at);
                }
                if (tvRight != null) {
                    SkinManager.getInstance().setTextColor(tvRight, R.color.black_at);
                }
                if (mTvRightSecond != null) {
                    SkinManager.getInstance().setTextColor(mTvRightSecond, R.color.black_at);
                }
                ViewUtils.setImageResource(web_iv_left, R.drawable.nav_btn_back_black);
            }
        }

        // Handled after the title bar parameter, so its light-mode choice wins when both are
        // present.
        if (params.containsKey("status_bar_white_color")) {
            isSetStatusBarColor = true;
            boolean bColor = "true".equalsIgnoreCase(params.get("status_bar_white_color"));
            StatusBarUtils2.setStatusBarLightMode(getActivity(), !bColor);
        }

        if (params.containsKey("title_bar_bgcolor")) {
            String color = params.get("title_bar_bgcolor");
            if (!TextUtils.isEmpty(color)) {
                // The parameter carries the colour without '#'. A value that cannot be parsed
                // falls back to the default white, which also keeps the divider visible.
                color = "#" + color;
                int defBg = getResources().getColor(R.color.white_a);
                mStatusBarBg = ColorParseUtils.parseColor(color, getResources().getColor(R.color.white_a));
                // 背景色不是默认白色时隐藏标题栏下面的分割线
                View vLine = rl_custom_title_bar != null ? rl_custom_title_bar.findViewById(R.id.line) : null;
                if (vLine != null) {
                    vLine.setVisibility(mStatusBarBg == defBg ? View.VISIBLE : View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils2.setStatusBarColor(getActivity(), mStatusBarBg);
                    isSetStatusBarColor = true;
                }
                if (rl_custom_title_bar != null) {
                    rl_custom_title_bar.setBackgroundColor(mStatusBarBg);
                }
            }
        }

        // Handled last, so it overrides the status bar colour set from title_bar_bgcolor while
        // leaving the title bar background as set.
        if (params.containsKey("status_bar_bgcolor")) {
            String color = params.get("status_bar_bgcolor");
            if (!TextUtils.isEmpty(color)) {
                color = "#" + color;
                mStatusBarBg = ColorParseUtils.parseColor(color, getResources().getColor(R.color.white_a));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils2.setStatusBarColor(getActivity(), mStatusBarBg);
                    isSetStatusBarColor = true;
                }
            }
        }
        return isSetStatusBarColor;
    }

    WebView originWebView;

    /**
     * 获取ScrollableView
     *
     * @return
     */
    @Override
    public View getScrollableView() {
        // Scans all children, and the last WebView child wins. The result is cached in
        // originWebView, so a later scan that finds none returns the earlier child. If none was
        // ever found, a new detached WebView is returned.
        int childCount = mWebView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mWebView.getChildAt(i);
            if (child != null) {
                if (child instanceof WebView) {
                    originWebView = (WebView) child;
                }
            }
        }
        if (originWebView == null) {
            originWebView = new WebView(getContext());
        }
        return originWebView;

    }


    /**
     * 自定义标题栏
     */
    protected void setCustomTitleBar() {
        // Sets the default dark-on-light title bar. Each view is null-checked because the layout
        // may lack it.
        if (rl_custom_title_bar != null) {
            ViewUtils.setBackground(rl_custom_title_bar, R.color.white_an);
        }
        if (web_iv_left != null) {
            ViewUtils.setImageResource(web_iv_left, R.drawable.nav_btn_back_black);
        }
        if (tvTitle != null) {
            ViewUtils.setTextColor(getActivity(), tvTitle, R.color.black_at);
        }
        if (tvClose != null) {
            ViewUtils.setTextColor(getActivity(), tvClose, R.color.black_at);
        }
        if (tvRight != null) {
            ViewUtils.setTextColor(getActivity(), tvRight, R.color.black_at);
        }
    }

    /**
     * 初始化返回按钮
     */
    protected void iniBackButton() {
        Bundle bundle = getArguments();
        ImageView iv = (ImageView) getRootView().findViewById(R.id.web_iv_left);
        if (bundle != null && iv != null) {
            // The back icon is shown unless the "show_back_button" argument is false. With no
            // arguments its visibility is left as laid out.
            boolean isShow = bundle.getBoolean("show_back_button", true);
            ViewUtils.setVisible(iv, isShow);
        }
    }

    /**
     * keepPosition is ignored, and the page always does a full reload.
     */
    public void refreshFragment(boolean keepPosition) {
        refreshFragment();
    }

    public void refreshFragment() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * webviewClient
     */
    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // Built once and cached in quavolixWebviewClient. It captures the loading view, pull view
        // and title view as they are at the first call. This fragment becomes its URL loading
        // listener.
        if (quavolixWebviewClient == null) {
            EcoWebViewClient webViewClient = new EcoWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
            webViewClient.setUrlLoadingListener(this);
            quavolixWebviewClient = webViewClient;
        }
        return quavolixWebviewClient;
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Returns true when offline, after showing status 30300001, or when the intercept manager
        // takes the URL. Otherwise it returns false. An "info" query value with a JSON object
        // containing "clear_last" finishes the activity, yet still returns false.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 无网络状态
            if (loadingView != null) {
                loadingView.setStatus(30300001);
            }
            return true;
        }
        if (!TextUtils.isEmpty(interceptStr)
                && getWebInterceptManager().intercept(getActivity(), interceptStr, url)) {
            return true;
        } else {
            Uri uri = Uri.parse(url);
            Map<String, String> map = WebViewUrlUitl.getParamMap(uri);
            if (map != null && map.size() > 0) {
                String key = "info";
                if (map.containsKey(key)) {
                    String value = map.get(key);
                    if (!StringUtils.isEmpty(value)) {
                        clearLast(value);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    boolean isFirstInit;
    private String installJsUrl = "";

    private boolean firstStart = true;
    /**
     * Set on every finished page and never reset here. isFirstPageFinish exposes it.
     */
    private boolean firstPageFinish = false;

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
        // Marks the first page as finished, closes the pull-to-refresh spinner, then injects the
        // extra script if one was supplied.
        firstPageFinish = true;
        hidePullToRefresh();
        checkInstallJs(webView, url);
        LogUtils.debug(TAG, "onPageFinished: url = " + url);
    }

    /**
     * 判断是否需要注入js
     *
     * @param url
     */
    protected void checkInstallJs(com.tencent.smtt.sdk.WebView view, String url) {
        // Injects only when webJjss is an http or https URL. installJsUrl records which page got
        // the script.
        if (!TextUtils.isEmpty(webJjss) && webJjss.startsWith("http")) {
            installJsUrl = url;
            getJsInterface().injectTencentScript(view, webJjss);
        }
    }

    /**
     * 主线程隐藏 下拉刷新控件
     */
    private void hidePullToRefresh() {
        // Posted to the main looper, so the pull view is only touched on the UI thread whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pull_scrollview != null && pull_scrollview.isPullToRefreshEnabled()) {
                    pull_scrollview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 错误处理
     */
    @Override
    public void onError(String url) {
        LogUtils.debug(TAG, "onError: url = " + url);
        // Offline: the loading view is shown with status 30300001, set only if it is not already
        // that status, and the WebView is hidden. Online: the loading view is hidden and the
        // WebView's visibility is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            ViewUtils.setVisible(loadingView, true);
            if (loadingView != null && loadingView.getStatus() != 30300001) {
                loadingView.setStatus(30300001);
            }
            if (mWebView != null) {
                ViewUtils.setVisible(mWebView, false);
            }
        } else {
            if (loadingView != null) {
                ViewUtils.setVisible(loadingView, false);
            }
        }
    }

    @Override
    public void reload() {
        if (!TextUtils.isEmpty(mUrl)) {
            // Pages that opt in with this marker refresh themselves through the "refreshEvent"
            // bridge listener instead of reloading. The spinner is closed after 500 ms whatever
            // the page does. An empty mUrl does nothing at all.
            if (mUrl.contains("refresh_type=refreshevent")) {//下拉刷新的时候通知web执行
                //改为js通过jsbridage回调
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "refreshEvent", "");
                //0.5 秒后恢复
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pull_scrollview != null && pull_scrollview.isPullToRefreshEnabled()) {
                            pull_scrollview.onRefreshComplete();
                        }
                    }
                }, 500);
            } else {
                super.reload();
            }
        }
    }




    @Override
    public void handleClickBack() {
        super.handleClickBack();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hosts of type EcoWebViewActivity always notify the page, even when isVisible() is still
        // false during onStart.
        if (isVisible() || getActivity() instanceof EcoWebViewActivity) {
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageEnter", "");
            // nextInt(10000) gives 0 to 9999. For example, 37 is sent as {"eventId":37}. The
            // "onRealPageShow" sent from onHiddenChanged carries "" instead.
            randomEventId = new Random().nextInt(10000);
            String jsonEventId = getRandomEventId(randomEventId);
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onRealPageShow", jsonEventId);
        }
    }

    private String getRandomEventId(int randomEventId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventId", randomEventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 页面显示/隐藏时统计并通知H5
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.debug(TAG, "onHiddenChanged: isUserVisible hidden = " + hidden + " isVisible = " + isVisible());
        // Hiding records a quit and sends "onPageHide". Showing reapplies the status bar colour,
        // records an enter and sends "onRealPageShow".
        if (hidden) {
            NodeEventStatistics.recordPageQuit(getPageName());
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageHide", "");
        } else {
            // A zero colour means updateTitltBarColor never ran with a URL, so nothing is
            // reapplied.
            if (mStatusBarBg != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils2.setStatusBarColor(getActivity(), mStatusBarBg);
            }
            NodeEventStatistics.recordPageEnter(getPageName());
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onRealPageShow", "");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the flag. No other code in this class reads or sets it.
        if (isFirstInit) {
            isFirstInit = false;
        }
        LogUtils.debug(TAG, "onResume:isUserVisible  isVisible = " + isVisible());
        // Enter and quit are recorded only while visible, so onResume and onPause pair with the
        // same condition.
        if (isVisible()) {
            NodeEventStatistics.recordPageEnter(getPageName());
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause:isUserVisible  isVisible = " + isVisible());
        if (isVisible()) {
            NodeEventStatistics.recordPageQuit(getPageName());
        }
    }


    /**
     * 参数中带有clear_last时关闭当前界面
     */
    private void clearLast(String value) {
        try {
            // value must be a JSON object text. Anything else throws, and the exception is caught
            // and printed, leaving the activity open.
            JSONObject json = new JSONObject(value);
            if (json.has("clear_last")) {
                // 包含clear_last，则关闭当前界面
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(WebViewEvent event) {
        // Type 12 events are dropped here. Every other type goes to the superclass handler.
        if (event.type == 12) {
            return;
        }
        super.onEventMainThread(event);
    }


    /**
     * 根据事件显示或隐藏loading
     *
     * @param event
     */
    public void onEventMainThread(WebLoadEvent event) {
        LogUtils.debug(TAG, "onEventMainThread: event = " + event.isLoading());
        // Without a loading view the event is ignored. Otherwise loading shows status 111101 and
        // anything else hides it.
        if (loadingView == null) {
            return;
        }
        if (event.isLoading()) {
            loadingView.setStatus(111101);
        } else {
            loadingView.hide();
        }
    }

    /**
     * 签约数据返回后重新加载当前页面
     */
    public void onEventMainThread(SignDataEvent event) {
        // Reloads only on a successful event with data, and only for URLs FitParamsConfig treats
        // as inner. The URL parameters are appended to mUrl as they are, with no separator added
        // here. History clearing is flagged before the load.
        if (event != null && event.isSuccess() && event.data != null) {
            if (mWebView == null) {
                return;
            }
            if (FitParamsConfig.getInstance().isInnerUrl(mUrl)) {
                getWebViewClient().setNeedClearHistory(true);
                int mode = BizHelper.getInstance().getMode();
                String urlParams = WebViewController.getInstance().getWebUrlParams(mUrl, mode);

                StringBuilder sb = new StringBuilder();
                sb.append(mUrl);
                sb.append(urlParams);
                String targetUrl = sb.toString();

                HashMap<String, String> hashMap = WebViewController.getInstance().getWebRequestHeader(targetUrl);
                mWebView.loadUrl(targetUrl, hashMap);
            }
        }
    }

    /**
     * 配置标题栏右侧按钮
     *
     * @param event
     */
    public void onEventMainThread(TitleRightBtnEvent event) {
        if (event == null) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        // The event's model decides which right-hand buttons appear. A null model is ignored
        // inside handleRightUI.
        handleRightUI(event.model);
    }

    /**
     * Empty on purpose in this class: no per-request interception happens here.
     */
    @Override
    public void shouldInterceptRequest(String url, String jsPath) {

    }

    public void onEventMainThread(SignSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Only the "youbi_sign_success" sign type triggers the rating dialog check.
        if ("youbi_sign_success".equals(event.getSignType())) {
            checkStarCommentDialog(getActivity(), ProxyEnum.YOUBI.getProxy());
        }
    }


    /**
     * 检查是否需要弹出Comment Dialog
     */
    private void checkStarCommentDialog(Context context, String proxy) {
        // One DialogHelper is created on first need and reused for later sign events.
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper();
        }
        mDialogHelper.showStarCommentDialog(context, proxy);
    }

    /**
     * 根据H5配置显示右上角按钮
     */
    private void handleRightUI(WebTitleModel model) {
        if (model == null) {
            return;
        }
        List<WebTitleModel.RightTitleModel> data = model.data;
        // Looked up again on every event, so the icon view always comes from the current root
        // view.
        mIvRightFirst = (ImageView) getRootView().findViewById(R.id.web_iv_right);
        if (data != null && data.size() > 0) {
            // At most two entries are used, and null entries still take up one of the two slots.
            // Example: [null, A, B] is cut to two. Index 0 is skipped, A is shown as the second
            // button, and B is ignored.
            int size = data.size();
            //最多显示2个按钮
            if (size > 2) {
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                WebTitleModel.RightTitleModel title = data.get(i);
                if (title != null) {
                    String icon = title.icon;
                    String text = title.text;
                    if (i == 0) {
                        showRightFirst(icon, text);
                    } else if (i == 1) {
                        showRightSecond(icon, text);
                    }
                }
            }
        }
    }

    /**
     * 把点击右上按钮事件分发JS
     */
    final void dispatchWait(String result) {
        // Every right-hand button click reaches the page through this one listener name. The index
        // JSON tells the buttons apart.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "toprightbutton", result);
    }

    /**
     * 按钮处理
     */
    private void showRightFirst(String icon, String text) {
        // An icon takes precedence over text. In the icon path tvRight's visibility and listener
        // are left unchanged. With neither icon nor text, tvRight is hidden. The text path uses
        // tvRight without a null check.
        if (TextUtils.isEmpty(icon)) {
            if (!TextUtils.isEmpty(text)) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(text);
                tvRight.setOnClickListener(new EcoWebViewFragment$6(this));
            } else {
                tvRight.setVisibility(View.GONE);
            }
        } else {
            if (mIvRightFirst != null) {
                ImageLoadUtils.loadImage(getActivity(), mIvRightFirst, icon, 100, 100);
                mIvRightFirst.setOnClickListener(new EcoWebViewFragment$7(this));
            }
        }
    }

    private void showRightSecond(String icon, String text) {
        // An empty icon hides the second icon layout, then shows or hides the second text button
        // by its text. A non-empty icon shows the layout and loads the image at 100 by 100,
        // leaving the text button unchanged.
        if (TextUtils.isEmpty(icon)) {
            if (mSecondLayout != null) {
                mSecondLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(text)) {
                if (mTvRightSecond != null) {
                    mTvRightSecond.setVisibility(View.VISIBLE);
                    mTvRightSecond.setText(text);
                    mTvRightSecond.setOnClickListener(new EcoWebViewFragment$8(this));
                }
            } else {
                if (mTvRightSecond != null) {
                    mTvRightSecond.setVisibility(View.GONE);
                }
            }
        } else {
            if (mSecondLayout != null) {
                mSecondLayout.setVisibility(View.VISIBLE);
            }
            if (mIvRightSecond != null) {
                ImageLoadUtils.loadImage(getActivity(), mIvRightSecond, icon, 100, 100);
                mIvRightSecond.setOnClickListener(new EcoWebViewFragment$9(this));
            }
        }
    }

    /**
     * 在点击回调时候设置是第几个按钮
     * index 0 第一个按钮 1第二个按钮
     *
     * @param index
     * @return
     */
    public String setTitleResult(int index) {
        // Returns {"index":0} or {"index":1} for the two button slots, or "" if JSONObject throws.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index", index);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.error(getClass().getSimpleName(), e);
        }
        return "";
    }

    /**
     * Always returns null here.
     */
    public ImageView getIvRightRefresh() {
        return null;
    }

    @Override
    public String getPageName() {
        // Empty name, so every NodeEventStatistics call in this class records "".
        return "";
    }

    /**
     * Lets a checked Throwable from the aspect calls escape without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
