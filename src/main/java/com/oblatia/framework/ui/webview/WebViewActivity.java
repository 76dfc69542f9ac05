/*
 * Opens H5 pages. The static entry methods send a URL to the dilution protocol handler, the
 * Flutter interceptor, a React Native intent or this activity, whose intent carries each
 * WebViewParams field as an extra. onCreate reads those extras in a fixed order: orientation,
 * status bar and swipe flags before the base onCreate, then window flags, layout, title and a
 * WebViewFragment that shows the page. The static mObject passes an object that is not put in the
 * intent: getIntent stores it, onCreate hands it to the fragment and onDestroy clears it.
 * Mini-tool pages, marked by the mini_tool_data extra, get bottom slide animations and forward top
 * bar updates to the fragment.
 */
package com.oblatia.framework.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.app.common.protocol.IReactProtocol;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.statusbar.StatusBarUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * WebView 包含的界面
 */
public class WebViewActivity extends VelmefenActivity {

    public static final String TAG = "WebViewActivity";
    /**
     * Set from the isImmersive extra in handleIgnoreChildStatusBar; when true, onCreate lays the
     * content under a transparent status bar.
     */
    private boolean isImmersiveStatusBar = false;
    /**
     * Cleared for pure-protocol pages whose simple type is not 1 in handleIgnoreChildSwipeback,
     * then passed to the fragment in onCreate.
     */
    private boolean isEnableScroll = true;
    /**
     * Assigned only in finish for mini-tool pages, from whether closeKeyboard equals "1" ignoring
     * case.
     */
    private boolean forceCloseKeyboard = false;
    /**
     * Created in onCreate by generateWebViewFragment; onBackPressed and the mini-tool update
     * methods forward to it.
     */
    public WebViewFragment webViewFragment; // 其他主体为WebViewFragment
    /**
     * Static and shared by all instances: getIntent sets it, onCreate passes it to the fragment,
     * and onDestroy of any instance sets it back to null.
     */
    private static Object mObject; // key：object

    /**
     * Only stored and returned here; this class never reads it itself.
     */
    private String mLeftButtonCallbackId;

    /**
     * 禁止 加入 native 检查
     *
     * @param context
     * @param webViewParams
     */
    public static void enterActivityWithoutRNCheck(Context context, WebViewParams webViewParams) {
        // Skips the React Native lookup and the Flutter interceptor and always builds an intent
        // for this activity; unlike getIntent it leaves mObject unchanged. NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = getH5Intent(intent, context, webViewParams);
        context.startActivity(intent);
    }

    /**
     * 打开webview；
     * 先根绝url检查是否可以认为是native页面，如果可以，直接跳转；
     * url以meiyou:///为开头，采用分母协议
     *
     * @param context
     * @param webViewParams
     */
    public static void enterActivity(Context context, WebViewParams webViewParams) {
        // Defaults to also asking the Flutter interceptor.
        enterActivity(context, webViewParams, true);
    }

    public static void enterActivity(Context context, WebViewParams webViewParams, boolean hasFilterFlutter) {
        // A null URL opens nothing.
        if (webViewParams.getUrl() == null) {
            return;
        }
        if (webViewParams.getUrl().toLowerCase().startsWith("oblatia:///")) {
            UiInterpreter.getInstance().open(webViewParams.getUrl());
        } else {
            if (hasFilterFlutter) {
                // When the Flutter protocol claims the URL, nothing else is started; if creating
                // or calling it throws, the exception is printed and the URL falls through to the
                // web path.
                try {
                    if (ProtocolInterpreter.getDefault().create(IFlutterProtocol.class).webInterceptor(webViewParams.getUrl()))// flutter拦截
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // getIntent prefers a React Native intent and otherwise builds one for this activity.
            Intent intent = getIntent(context, webViewParams);
            if (intent != null)
                context.startActivity(intent);
        }
    }

    /**
     * 外部浏览器打开
     *
     * @param context
     * @param url
     */
    public static void enterActivityOutside(Context context, String url) {
        // A URL that no app can handle makes startActivity throw; the catch swallows it, so the
        // call does nothing.
        try {
            Intent intent = getIntentOutside(url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param webViewParams
     * @return
     */
    public static Intent getIntent(Context context, WebViewParams webViewParams) {
        // A non-null React Native intent is returned as is, without the web extras and without
        // storing mObject.
        Intent intent = ProtocolInterpreter.getDefault().create(IReactProtocol.class).getRNIntent(context, webViewParams.getUrl(), webViewParams.getTitle());
        if (intent != null) {
            return intent;
        }
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = getH5Intent(intent, context, webViewParams);
        // Not put into the intent; onCreate of the started activity reads it back from the static
        // field.
        mObject = webViewParams.getObject();
        return intent;
    }

    /**
     * 外部浏览器打开
     *
     * @param url
     * @return
     */
    public static Intent getIntentOutside(String url) {
        // Uri.parse does not validate the string; a malformed URL only fails when startActivity
        // finds no handler.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * H5intent
     *
     * @param intent
     * @param context
     * @param webViewParams
     * @return
     */
    private static Intent getH5Intent(Intent intent, Context context, WebViewParams webViewParams) {
        // The extra keys below are the contract with whoever reads the intent. This class itself
        // reads url, navBarStyle, the statusBar keys, Orientation, simple, keepScreenOn,
        // isImmersive, is_show_title_bar, gesture_finish_enable, vertical_anim and mini_tool_data,
        // so renaming a key means changing its reader too.
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", webViewParams.getUrl());
        intent.putExtra("title", webViewParams.getTitle());
        intent.putExtra("title_use_web", webViewParams.isUseWebTitle());
        intent.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
        intent.putExtra("isfresh", webViewParams.isRefresh());
        intent.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
        intent.putExtra("is_show_left_cool", webViewParams.isShowLeftCool());
        intent.putExtra("SHARE_TITLE", webViewParams.getShareTitle());
        intent.putExtra("SHARE_CONTENT", webViewParams.getShareContent());
        intent.putExtra("SHARE_URL", webViewParams.getShareUrl());
        intent.putExtra("SHARE_IMAGE_URL", webViewParams.getShareImageUrl());
        intent.putExtra("BACK_FINISH", webViewParams.isSingleBackFinish());
        intent.putExtra("SHARE_PAGE_INFO", webViewParams.sharePageInfo);
        intent.putExtra("SHARE_LOCATION", webViewParams.getLocation());
        intent.putExtra("navBarStyle", webViewParams.getNavBarStyle());
        intent.putExtra("mHideNavBarBottomLine", webViewParams.getHideNavBarBottomLine());
        intent.putExtra("isShowLoadingViewIfNoNetwork", webViewParams.isShowLoadingViewIfNoNetwork());
        intent.putExtra("isHandleLoadingView", webViewParams.isHandleLoadingView());
        intent.putExtra("isFinishIfClickBack", webViewParams.isFinishIfClickBack());
        intent.putExtra("isAutoPlay", webViewParams.isAutoPlay());
        intent.putExtra("isDwonloadApk", webViewParams.isDownloadApk());
        intent.putExtra("is_show_backarrow_as_close", webViewParams.isShowBackarrowAsClose());
        intent.putExtra("is_show_bottom_bar", webViewParams.isShowBottomBar());
        intent.putExtra("is_show_header_host", webViewParams.isShowHeaderHost());
        intent.putExtra("isImmersive", webViewParams.isImmersive());
        intent.putExtra("statusBarColor", webViewParams.getStatusBarColor());
        intent.putExtra("statusBarAlpha", webViewParams.getStatusBarAlpha());
        intent.putExtra("statusBarInfo", webViewParams.getStatusBarInfo());
        intent.putExtra("titleBarColor", webViewParams.getTitleBarColor());
        intent.putExtra("keepScreenOn", webViewParams.isKeepScreenOn());
        intent.putExtra("Orientation", webViewParams.getOrientation());
        intent.putExtra("simple", webViewParams.getSimple());
        intent.putExtra("gesture_finish_enable", webViewParams.isGestureFinish());
        intent.putExtra("is_show_colse_button", webViewParams.isShowCloseButton());
        intent.putExtra("is_from_web_pure_protocol", webViewParams.isFromWebPure());
        intent.putExtra("back_style", webViewParams.getBackStyle());
        intent.putExtra("is_from_web_tool_protocol", webViewParams.isFromWebMiniTool());
        intent.putExtra("embedjscode_statistics", webViewParams.getEmbedJsCode());
        intent.putExtra("specialJsEmbedUrL_statistics", webViewParams.getSpecialJsEmbedUrl());
        intent.putExtra("hide_downloadui", webViewParams.getHideDownloadUi());
        intent.putExtra("vertical_anim", webViewParams.getVerticalAnim());

        /*----------------------参数存放扩展类中------------------------------*/
        if (webViewParams.getWebViewParamsExtra() != null) {
            intent.putExtra("extra_data", webViewParams.getWebViewParamsExtra());
        }

        if (webViewParams.getPageLoadStatistics() != null) {
            intent.putExtra("PAGE_LOAD", webViewParams.getPageLoadStatistics());
        }

        if (webViewParams.getPath() != null) {
            intent.putExtra("AppStatics", webViewParams.getPath());
        }

        if (webViewParams.getAdPageLoadStatistics() != null) {
            intent.putExtra("AD_PAGE_LOAD", webViewParams.getAdPageLoadStatistics());
        }
        // isMiniTool checks for this extra, so its presence turns on the mini-tool animations and
        // top bar forwarding.
        if (webViewParams.getWebViewToolParams() != null) {
            intent.putExtra("mini_tool_data", webViewParams.getWebViewToolParams());
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener held by WebViewController gets each result after the base class; with no
        // listener, results go only to super.
        if (WebViewController.getInstance().getWebViewListener() != null) {
            WebViewController.getInstance().getWebViewListener().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These run before super.onCreate so the flags they set and the requested orientation are
        // already in place when the base onCreate runs.
        handleIgnoreChildStatusBar();
        handleIgnoreChildSwipeback();
        handleActivityOrientation();// 处理横竖屏
        super.onCreate(savedInstanceState);
        // Mini-tool or vertical_anim pages slide in from the bottom; finish plays the matching
        // exit animation.
        if (isMiniTool() || getIntent().getBooleanExtra("vertical_anim", false)) {
            overridePendingTransition(R.anim.activity_anim_down, com.oblatia.framework.ui.R.anim.activity_anim_stay);// 从底部起动画
        }
        handleWindowFormat(); // fourm 透明处理界面穿透问题

        if (getIntent().getBooleanExtra("keepScreenOn", false)) {
            // 设置屏幕常亮，避免在页面长时间停留导致自动锁屏或黑屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // getLayoutId and initTitle are overridable hooks; the layout must hold R.id.container for
        // the fragment.
        setContentView(getLayoutId());

        // 头部初始化
        initTitle();
        // 网页控制融合
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        webViewFragment = generateWebViewFragment();
        // commitAllowingStateLoss avoids an exception if state was already saved; the commit is
        // applied later, so the setters below reach the fragment before it is attached.
        ft.add(R.id.container, webViewFragment);
        ft.commitAllowingStateLoss();
        // Hands over the object stored by getIntent; it is null when no getIntent call set it.
        webViewFragment.setObject(mObject);
        webViewFragment.setEnableScroll(isEnableScroll);
        getParentView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_f));

        if (WebViewController.getInstance().getWebViewListener() != null) {
            WebViewController.getInstance().getWebViewListener().onCreate(this, savedInstanceState);
        }

        // Immersive pages draw under the status bar; handleIgnoreChildStatusBar already set
        // mNoSetStatusColor for this case.
        if (isImmersiveStatusBar) {
            fullScreen(this);
            StatusBarManager.getInstance().setImmersive(this);
        }

        // Runs after the immersive setup, so its color or text style is applied last.
        handleSetStatusBar();
        // False when the extra is absent, so swipe-back is off by default.
        setSwipeBackEnable(getIntent().getBooleanExtra(
                "gesture_finish_enable", false));
    }

    /**
     * 处理子页面可隐藏statusbar
     */
    private void handleSetStatusBar() {
        // The whole body sits in a try so a malformed extra cannot stop onCreate.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // navBarStyle "white" sets both colors to the skin's white_an color, and only on
                // Android 6.0 (API 23) and up.
                if (StringUtils.isEqual(intent.getStringExtra("navBarStyle"), "white")) {//可以修改statusbar样式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 需要 6.0 以上版本
                        int color = SkinManager.getInstance().getColor(R.color.white_an);
                        StatusBarManager.getInstance().setStatusBarColor(this, color, color);
                    }
                }
                Serializable obj = intent.getSerializableExtra("statusBarInfo");
                HashMap<String, Object> map = null;
                if (obj != null) {
                    try {
                        // If the extra is not a HashMap, the cast throws, the catch leaves map
                        // null and the color and alpha fallback below runs.
                        map = (HashMap<String, Object>) obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (map == null) {
                    String statusBarColor = intent.getStringExtra("statusBarColor");
                    int statusAlpha = intent.getIntExtra("statusBarAlpha", 0);
                    // Needs both a non-empty color string and a positive alpha; for example
                    // "#FF0000" with alpha 0 changes nothing. Color.parseColor throws on a bad
                    // string, and the outer try catches it.
                    if (!StringUtils.isEmpty(statusBarColor) && statusAlpha > 0) {
                        StatusBarUtil.setStatusBarColor(this, Color.parseColor(statusBarColor), statusAlpha);
                    }
                } else {
                    try {
                        // Map values must be Integer; any other type throws ClassCastException
                        // before anything is applied, the catch below handles it and the status
                        // bar stays as it was.
                        int bIsHidden = 0;
                        int iTextStyle = 0;
                        if (map.containsKey("hide")) {
                            bIsHidden = (Integer) (map.get("hide"));
                        }
                        if (map.containsKey("style")) {
                            iTextStyle = (Integer) (map.get("style"));
                        }
                        // textStyle 优先于 style
                        if (map.containsKey("textStyle")) {
                            iTextStyle = (Integer) (map.get("textStyle"));
                        }

                        // Hiding wins over text style. For example, {hide:1, textStyle:2} only
                        // hides the bar, while {hide:0, style:1, textStyle:2} ends with iTextStyle
                        // 2 and calls setTextStyle(this, false, true). Style values other than 1
                        // and 2 set nothing.
                        if (bIsHidden != 0) {
                            // 隐藏状态时，暂不设置字体的颜色
                            StatusBarManager.getInstance().setHidden(this, true);
                        } else {
                            if (iTextStyle == 2) {
                                StatusBarManager.getInstance().setTextStyle(this, false, true);
                            } else if (iTextStyle == 1) {
                                StatusBarManager.getInstance().setTextStyle(this, true, true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理子页面可隐藏statusbar
     */
    private void handleIgnoreChildStatusBar() {
        try {
            // The title bar counts as shown when the extra is absent.
            if (!getIntent().getBooleanExtra("is_show_title_bar", true)) {// 没显示头部的时候，说明不需要自己设置statusbar颜色
                mNoSetStatusColor = true;
            }
            isImmersiveStatusBar = getIntent().getBooleanExtra("isImmersive", false);// 是否要沉浸式
            if (isImmersiveStatusBar) {// 如果是沉浸式，不管用没用title，都不需要自己设置颜色
                mNoSetStatusColor = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIgnoreChildSwipeback() {
        try {
            // With no params extra in WebViewController, nothing here applies, including the
            // gesture_finish_enable override below.
            if (WebViewController.getInstance().getWebViewParamsExtra() == null)
                return;
            int simpleType = getIntent().getIntExtra("simple", 0);
            String dilutionUri = WebViewController.getInstance().getWebViewParamsExtra().getDilutionUri();
            boolean gestureFinishEnable = getIntent().getBooleanExtra(
                    "gesture_finish_enable", false);
            // A dilution URI containing "/web/pure" with simple 1 forces swipe-back; with any
            // other simple value, swipe handling and page scrolling are turned off.
            if (dilutionUri != null && dilutionUri.contains("/web/pure")) {// 通过分母识别javastub的协议
                if (simpleType == 1) {
                    forceSwipe = true;
                } else {
                    isHandleSwipe = false;
                    isEnableScroll = false;
                }
            }
            // Sets forceSwipe whatever the branch above did; isHandleSwipe stays as that branch
            // left it.
            if (gestureFinishEnable) {
                // 允许手势关闭时强制可滑动返回
                forceSwipe = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面透明处理, 界面区分和穿透问题
     */
    private void handleWindowFormat() {
        try {
            // Translucent pixel format for the window.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_HIDDEN keeps the
            // keyboard closed on entry.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理activity的方向
     */
    private void handleActivityOrientation() {
        try {
            // An absent extra reads as 0, so pages default to portrait.
            int orientationType = getIntent().getIntExtra("Orientation", 0);
            switch (orientationType) {
                case 0:
                    // Each case calls setRequestedOrientation only when the value differs; values
                    // outside 0–4 keep the current orientation.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 1:
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 2:
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
                case 3:
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 4:
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏模式
     *
     * @param activity
     */
    @SuppressLint("NewApi")
    private void fullScreen(Activity activity) {
        try {
            // Below KitKat (API 19) nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    // On Lollipop and later these flags let content extend under the status bar,
                    // and the window draws a transparent bar background.
                    final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // On KitKat the translucent status flag is ORed into the existing flags, so
                    // the others are kept.
                    layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
                    window.setAttributes(layoutParams);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initTitle() {
        // Subclasses override this to set up the title bar differently.
        titleBarCommon.setCustomTitleBar(-1);
    }

    protected int getLayoutId() {
        // Must contain R.id.container, since onCreate adds the fragment there.
        return R.layout.layout_webview;
    }

    /**
     * super is not called, so going back in history or closing is left entirely to the fragment.
     */
    @Override
    public void onBackPressed() {
        // 内核处理back键返回事件
        webViewFragment.handleClickBack(false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking, paired with onPause.
        EventTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onActivityPause(this);
    }

    /**
     * Override point for subclasses that need a different fragment subclass.
     */
    protected WebViewFragment generateWebViewFragment() {
        return new WebViewFragment();
    }

    /**
     * 获取打开第一个连接
     *
     * @return
     */
    public String getStartUrl() {
        // Returns null when there is no intent or no url extra.
        Intent intent = getIntent();
        String url;
        if (intent != null) {

            url = intent.getStringExtra("url");
        } else {
            url = null;
        }

        return url;
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // A missing intent gives an empty url, but a missing extra still gives null.
        HashMap<String, Object> param = super.buildGaExtra();
        Intent intent = getIntent();
        String url;
        if (intent != null) {

            url = intent.getStringExtra("url");
        } else {
            url = "";
        }
        param.put("url", url);
        // 若是分母协议，则取出分母协议中的信息
        if (WebViewController.getInstance().getWebViewParamsExtra() != null) {
            // Adds the entries BiUtil parses from the dilution URI; a parsed key already present,
            // url included, replaces the earlier value.
            param.putAll(BiUtil.parseParams(WebViewController.getInstance().getWebViewParamsExtra().getDilutionUri()));
        }
        return param;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new WebViewEvent(11));//活动销毁了，要告诉各个view做调整
        // Clears the static object so it is not held after the page closes or handed to a later
        // instance.
        mObject = null;
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish, which is when it sets the
        // exit animation.
        super.finish();
        if (isMiniTool()) {
            // The extra must be a WebViewToolParams; closeKeyboard is compared to "1" ignoring
            // case.
            forceCloseKeyboard = ((WebViewToolParams) (getIntent().getExtras().getSerializable("mini_tool_data"))).closeKeyboard.equalsIgnoreCase("1");

            if (forceCloseKeyboard) {
                hideKeyboard();
            }

            overridePendingTransition(com.oblatia.framework.ui.R.anim.activity_anim_stay, com.oblatia.framework.ui.R.anim.activity_anim_up);// 从上底部起动画
        } else if (getIntent().getBooleanExtra("vertical_anim", false)) {
            overridePendingTransition(com.oblatia.framework.ui.R.anim.activity_anim_stay, com.oblatia.framework.ui.R.anim.activity_anim_up);// 从上底部起动画
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the manager is active and a focused view has a window
        // token to hide it from.
        if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isMiniTool() {
        Intent intent = getIntent();
        // Extras are checked for null first, since getSerializable is called on the Bundle they
        // return.
        if (intent != null && getIntent().getExtras() != null) {
            return getIntent().getExtras().getSerializable("mini_tool_data") != null;
        }
        return false;
    }

    /**
     * 改变miniTool的top bar
     *
     * @param stringHashMap
     */
    public void updateMiniToolTopbar(HashMap<String, String> stringHashMap) {
        // Does nothing unless this is a mini-tool page and the fragment exists.
        if (isMiniTool()) {
            if (webViewFragment != null) {
                webViewFragment.updateMiniToolTopbar(stringHashMap);
            }
        }
    }

    /**
     * 改变miniTool的More item
     */
    public void updateMiniToolMore(ArrayList<String> stringHashMap) {
        // Same guard as updateMiniToolTopbar: mini-tool page and an existing fragment.
        if (isMiniTool()) {
            if (webViewFragment != null) {
                webViewFragment.updateMiniToolMore(stringHashMap);
            }
        }
    }

    public void setBackButtonHidden(boolean hidden) {
        // Forwarded only for mini-tool pages with a created fragment.
        if (isMiniTool()) {
            if (webViewFragment != null) {
                webViewFragment.setBackButtonHidden(hidden);
            }
        }
    }

    public void setLeftButtonCallbackId(String leftButtonCallbackId) {
        // Stored for other code to read back through getLeftButtonCallbackId.
        this.mLeftButtonCallbackId = leftButtonCallbackId;
    }

    public String getLeftButtonCallbackId() {
        return mLeftButtonCallbackId;
    }
}
