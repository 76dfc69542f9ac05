/*
 * Shows a web page inside a fragment and drives its whole lifecycle. getIntentData reads launch
 * options from the UriCall params, the intent extras or the fragment arguments; initUI then builds
 * the title bar, the mini-tool top bars, the loading and progress views and the web view with its
 * client and chrome client. doInitLogic resolves the final URL and request headers on a background
 * task and loads the page either directly or through the WebModule template path. Lifecycle
 * callbacks and EventBus events reach the page as JS bridge dispatches, and events are handled
 * only while this web view is the top one known to ProtocolUIManager. Back presses combine native
 * history with state that page script leaves in WebViewJs, and APK links go through status checks,
 * a Wi-Fi prompt, the storage permission and WebViewDownloadManager, with progress returning
 * through onDownload.
 */
package com.oblatia.framework.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.download.DownloadTaskInfo;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.share.ui.TranscultShareActivity;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.thread.UiThreadHelper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleApiCallback;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview页面
 */
public class WebViewFragment extends VelmefenFragment implements View.OnClickListener, WebViewDownloadManager.onWebViewDownloadListener {
    private static final String TAG = "WebViewFragment-URI-WebModule";

    public static final String JS_NAME = "tlsj";
    public static final String JS_NAME_NEW = "native";//新的jsbridge 的js方法中的key

    /**
     * Bundle key for the isUseWebTitle flag; when it is true, fillUI leaves the title empty and
     * the flag is passed to the chrome client, which receives tvTitle.
     */
    public static final String TITLE_USE_WEB = "title_use_web";

    public static final String TITLE = "title";
    public static final String BACK_FINHSH = "BACK_FINISH";
    /**
     * When this flag is true, loadOrignUrl treats the URL as a download even without ".apk" in it,
     * and startDownload copies the flag into DownloadExtra.arg2.
     */
    public static final String IS_DWONLOAD_APK = "isDwonloadApk";
    public static final String IS_SHOW_WAIT_DOWNLOAD = "isShowWaitDownload";
    /**
     * With this flag, handleWifiDownload skips the confirm dialog off Wi-Fi when the download
     * controller reports that the URL is already in a download state.
     */
    public static final String IS_NOT_PROMPT_WITH_ALLOW_DOWNLOAD = "isNotPromptWithAllowDownload";
    /**
     * The key string differs from the constant name. When the flag is true, cancelling the Wi-Fi
     * dialog keeps the page open, OK downloads without finishing, and apkDownload returns before
     * any finish.
     */
    public static final String IS_NOT_FINISH_WITH_WIFI_DIALOG_PROMPT = "isNotFinishWithPromptDialog";
    /**
     * Defaults to true when absent; loadOrignUrl passes it as needFinish when it sends an APK URL
     * into handleWifiDownload.
     */
    public static final String IS_FINISH_UI_WHEN_URL_IS_APK = "isFinishUiWhenUrlIsApk";
    public static final String IS_HANDLE_LOADINGVIEW = "isHandleLoadingView";
    public static final String IS_SHOW_LEFTCOOL = "is_show_left_cool";
    public static final String IS_SHOW_TITLE_BAR = "is_show_title_bar";
    public static final String IS_SHOW_BOTTOM_BAR = "is_show_bottom_bar";
    public static final String IS_SHOW_HEADER_HOST = "is_show_header_host";
    public static final String IS_SHOW_BACK_ARROW_AS_CLOSE = "is_show_backarrow_as_close";
    public static final String IS_SHOW_COLSE_BUTTON = "is_show_colse_button";
    /**
     * Read with a default of true, so the download progress header stays hidden unless a caller
     * passes false.
     */
    public static final String HIDE_DOWNLOADUI = "hide_downloadui";
    public static final String IS_IMMERSIVE = "isImmersive";
    public static final String IS_FRESH = "isfresh";
    public static final String IS_AUTOPLAY = "isAutoPlay";
    public static final String BUTTONURI = "buttonURI";

    public static final String BACK_STYLE = "back_style";
    public static final String SHOW_BACKBUTTON = "show_back_button";
    public static final String ORIENTATION = "Orientation";
    /**
     * Read with a default of true and forwarded to both the web view client and the chrome client.
     */
    public static final String IS_SHOW_LOADINGVIEW_IFNONETWORK = "isShowLoadingViewIfNoNetwork";

    /**
     * When true, handleShowNightMengban hides both night overlays and returns before checking the
     * night mode.
     */
    public static final String IS_IGNORE_NIGHT = "isIgnoreNight";

    /**
     * Looked up in the intent extras first; the fragment arguments are read only when the intent
     * holds no URL.
     */
    public static final String URL = "url";

    public static final String IS_FROM_WEB_PURE_PROTOCOL = "is_from_web_pure_protocol";
    public static final String IS_FROM_WEB_TOOL_PROTOCOL = "is_from_web_tool_protocol";
    public static final String MINI_TOOL_EXTRA_DATA = "mini_tool_data";

    public static final String STATUSBAR_ALPHA = "statusBarAlpha";
    public static final String STATUSBAR_COLOR = "statusBarColor";
    public static final String STATUSBAR_INFO = "statusBarInfo";


    /**
     * 文章NSObject对象
     */
    public static final String OBJECT = "object";
    /**
     * id
     */
    public static final String CONTENT = "content";
    //附加参数
    public static final String EXTRA_DATA = "extra_data";
    /**
     * 子id
     */
    public static final String SUB_CONTENT = "sub_content";

    /**
     * 统计相关
     */
    public static final String PAGE_LOAD = "PAGE_LOAD";
    /**
     * The value stored under this key is passed, on each pull-to-refresh, to a controller class
     * loaded by reflection.
     */
    public static final String APP_STATIC = "AppStatics";
    /**
     * Expected to hold an AdPageLoadStatistics; its jsEmbedUrl, when present, is downloaded
     * through StatisticsFactory each time doInitLogic runs.
     */
    public static final String AD_PAGE_LOAD = "AD_PAGE_LOAD";


    public static final String SHARE_IMAGE_URL = "SHARE_IMAGE_URL";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String SHARE_LOCATION = "SHARE_LOCATION";
    /**
     * A SharePageInfo stored here takes precedence over the four separate SHARE_* values when
     * either share control is tapped.
     */
    public static final String SHARE_PAGE_INFO = "SHARE_PAGE_INFO";
    public static final String KEEP_SCREEN_ON = "keepScreenOn";

    /**
     * When true, every path into handleClickBack finishes the activity at once, without consulting
     * web history.
     */
    public static final String IS_FINISH_IFCLIECK_BACK = "isFinishIfClickBack";
    public static final String TITLE_BAR_COLOR = "titleBarColor";
    public static final String SKIP_CACHE_IF_NOT_HIT = "SKIP_CACHE_IF_NOT_HIT";
    public static final String IS_NEW_MSG = "is_new_msg";
    /**
     * Recognised values are "white" and "hide"; any other value lets titleBarColor tint the title
     * bar.
     */
    public static final String NAVBAR_STYLE = "navBarStyle";
    /**
     * The key string differs from the constant name; an int value of 1 hides the bottom divider
     * when navStyle is "white".
     */
    public static final String HIDE_NAVBAR_BOTTOM_LINE = "mHideNavBarBottomLine";
    public static final String GESTURE_FINISH_ENABLE = "gesture_finish_enable";
    public static final String VERTICAL_ANIM = "vertical_anim";
    public static final String SIMPLE = "simple";
    public static final String IS_FEEDBACK = "is_feedback";
    /**
     * Read with an empty-string default and passed to the web view client constructor along with
     * embedJsCode.
     */
    public static final String SPECIALJSEMBEDURL_STATISTICS = "specialJsEmbedUrL_statistics";
    public static final String IS_FROM_STREET = "is_from_street";

    /**
     * js注入
     */
    public static final String EMBEDJSCODE_STATISTICS = "embedjscode_statistics";

    /**
     * Taken from pull_scrollview's refreshable view in initWebView, so it is null before initUI.
     * release destroys it one second after the fragment is torn down.
     */
    public CustomWebView mWebView;
    /**
     * Hosts the web view; pull-to-refresh on it is off unless isFresh or header-host mode turns it
     * on in initWebView.
     */
    public PullToRefreshLinearlayoutView pull_scrollview;

    private boolean isShowLoadingViewIfNoNetwork;//无网是否显示loadingview
    private boolean isHandleLoadingView;//是否处理loadingview
    /**
     * Set by WebViewEvent type 17 and copied into the share data when the share text is tapped.
     */
    public boolean mIsListenShare;
    private String mShareLocation;
    private boolean isFinishIfClickBack;
    private String titleBarColor;

    /**
     * 关闭按钮
     */
    public TextView tvClose;

    /*loading交互 */
    public LoadingView loadingView;

    /* 左侧返回按钮 */
    public ImageView web_iv_left;

    /* 底部返回按钮 */
    public ImageView web_iv_bottom_back;

    /* 底部按钮 */
    public ImageView web_iv_bottom_forward;

    //主标题
    public TextView tvTitle;
    /* 右侧标题*/
    public TextView tvRight;

    //最上面放着分享的
    public RelativeLayout rl_custom_title_bar;
    //最下面放着返回，前进，下载的
    public RelativeLayout rl_custom_bottom_bar;
    /**
     * Download progress row handed to WebApkDownloadController together with the schedule view
     * below.
     */
    public LinearLayout llDownloadProgress;
    public DownLoadScheduleView stvDownloadProgress;
    public String navStyle;
    private int mHideNavBarBottomLine;
    /**
     * Created in initTitle through initAdDownloadPbStatus. Download paths test it for null because
     * it exists only after initUI has run.
     */
    public WebApkDownloadController mWebApkDownloadController;

    /**
     * Application context, set in onCreateView. Starting TranscultShareActivity from it is why
     * that intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    public Context mContext;

    /**
     * 此页面是否用来分享
     */
    public boolean bShowShare;

    /**
     * Title from the bundle or the UriCall params; fillUI shows it only when isUseWebTitle is
     * false.
     */
    public String mTitle;
    /**
     * The launch URL. It stays fixed when another URL is loaded, and onDownload and
     * updateDownloadUI match download tasks against it.
     */
    public String mUrl;

    /**
     * Read from the bundle; checked first in handleShowNightMengban.
     */
    public boolean isIgnoreNight;

    //是否显示个左阴影 黄历工具箱之类的
    public boolean isShowLeftCool = true;
    //标题栏
    public boolean isShowTitleBar = true;
    //底部栏（返回、前进）
    public boolean isShowBottomBar = false;
    //下拉刷新通知
    public boolean isShowHeaderHost = false;
    //返回箭头显示为关闭
    public boolean isShowBackarrowAsClose = false;

    //是否显示个分享
    private String mShareImageUrl;
    /**
     * Fallback share fields, used only when sharePageInfo is null; each empty one falls back to a
     * title, default text or URL taken from the page.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    /**
     * 追加到url后的参数
     */
    private String mUrlParams;
    /**
     * 最终访问的url，包含了url参数
     */
    private String mFinalUrl;
    /**
     * Request headers for the final URL, computed on the load task together with mFinalUrl and
     * passed to loadUrl.
     */
    private HashMap mHashMapHeader;
    /**
     * 初始传过来的url
     */
    private String mOriginUrl;
    /**
     * Statistics value sent by reflection on each pull-to-refresh; when it is empty the reflective
     * call is skipped.
     */
    private String app_statics;
    /**
     * Text stored by WebViewEvent type 19 and posted later with the forum attribute id when type
     * 18 arrives.
     */
    private String newsTopicContent;
    private String specialJsEmbedUrl;//specialJsEmbedUrl_statistics
    /**
     * Read with a default of -1 and handed to the web view client constructor.
     */
    private int embedJsCode;
    /**
     * Turns pull-to-refresh on, unless the URL contains "dontrefresh=1".
     */
    public boolean isFresh;
    /**
     * Overlay inside the layout, used for night mode only when isSupportPartNightMode is true.
     */
    public ImageView ivWebViewMengban;
    /**
     * Created lazily by getWebViewClient; many handlers read it directly, so they assume
     * initWebView has run.
     */
    public QuavolixWebViewClient quavolixWebviewClient;
    /**
     * Created lazily by getWebViewChromeClient as an anonymous subclass that cancels the delayed
     * loading callback once progress reaches 100.
     */
    public QuavolixWebViewChromeClient quavolixWebChromeClient;
    /**
     * Page-load progress bar, hidden at first with progress 10; handleStartLoading shows or hides
     * it depending on the template result.
     */
    public ProgressBar pbLoadProgress;
    public ImageView ivTitleMore;
    public ImageView ivLeftCool;//左侧工具箱
    public ImageView ivLeftClose;//左侧关闭
    /**
     * 标题是否使用网页标题
     */
    public boolean isUseWebTitle;
    private boolean isSkipCacheIfNotHit;
    /**
     * Copied into bBackFinish by getIntentData unless the URL contains "#top", which forces
     * bBackFinish to true.
     */
    private boolean mBackFinish;//是否返回时直接finish
    /**
     * Chooses between the in-layout overlay (true) and the window-level overlay (false) in
     * handleShowNightMengban.
     */
    protected boolean isSupportPartNightMode = false;//是否支持局部夜间模式
    /**
     * When true, each time the fragment becomes visible the web view is hidden and shown again.
     */
    private boolean mNeedReRenderOnUserVisibleHint;

    /**
     * 分享页面信息
     */
    SharePageInfo sharePageInfo;
    /**
     * Window-level night overlay, inflated lazily and added through windowManager; release removes
     * it only while it is still attached.
     */
    protected View tvMengban;

    //返回时直接finish的标志
    public boolean bBackFinish;
    //直接返回两次的标志
    public boolean bBackTwice;

    /**
     * Window parameters for tvMengban, built on the first night-mode pass by initNightMengbanLp.
     */
    protected WindowManager.LayoutParams lp;
    /**
     * Created in initWebView. handleClickBack reads its WebViewJs to learn what page script asked
     * back navigation to do.
     */
    private WebViewFiller mWebViewFiller;

    /**
     * Page statistics from the bundle; a share tap posts them with the shared URL.
     */
    private PageLoadStatistics pageLoad;
    private AdPageLoadStatistics adPageLoad;

    /**
     * Obtained in getIntentData and used only to add and remove tvMengban.
     */
    protected WindowManager windowManager;


    /**
     * Serializable extras from the bundle, passed to the web view client and to each download
     * request.
     */
    private WebViewParamsExtra webViewParamsExtra;
    private boolean isFinishUIWhenUrlIsApk = true;

    /**
     * Read with a default of true; when false, initWebView makes media playback wait for a user
     * gesture.
     */
    private boolean isAutoPlay;
    private boolean isNotPromptWithAllowDownload;
    private boolean isNotFinishWithPromptDialog;
    /**
     * Used together with isNotFinishWithPromptDialog: when both are true, the download controller
     * is put into wait mode before the Wi-Fi dialog is shown.
     */
    private boolean isShowWaitDownload;
    private boolean mHideDowloadUI = false;

    /**
     * Read from the intent extras with a default of true; it decides whether web_iv_left is shown.
     */
    public boolean showLeftButton;
    /**
     * Passed to the web view client. It also makes handleStartLoading use the full loading view
     * instead of the progress bar when no template is used.
     */
    public boolean isFromWebPure = false;//是否来源是webpure协议
    public boolean isFromWebMiniTool = false;//是否来源是minitool协议

    private int backStyle = 0;//返回按钮样式  0：白色  1：黑色
    /**
     * When false, a back press with web history does not reveal the text close button.
     */
    public boolean isShowCloseButton = true;


    //右上角工具
    private View ll_immersive_topbar;
    /**
     * Blank view sized to the status bar height, placed above the full-screen tool bar.
     */
    private View viewImmersiveBlank;
    /**
     * tool_topbar1 is the plain top bar and tool_topbar2 the full-screen one. Both are configured
     * so either can be shown, and updateMiniToolTopbar restyles both.
     */
    private View tool_topbar1;
    private View tool_topbar2;

    //右边分离的大盒子
    private View id_right_root1;
    private View id_right_root2;
    private TextView id_tv_toolbar_title1;
    private TextView id_tv_toolbar_title2;
    //右上角按钮
    private View id_more1;
    private View id_more2;
    private ImageView iv_more1;
    private ImageView iv_more2;
    private View id_close1;
    private View id_close2;
    private ImageView iv_close1;
    private ImageView iv_close2;
    //中间那条分隔线
    private View id_center_line1;
    private View id_center_line2;
    //全屏后浮动返回按钮
    private View rl_home_test_b_back1;
    private View rl_home_test_b_back2;
    private ImageView iv_home_test_b_back1;
    private ImageView iv_home_test_b_back2;

    /**
     * Mini-tool settings from the bundle; initMiniTool runs only when this is present and
     * isFromWebMiniTool is true.
     */
    WebViewToolParams webViewToolParams;
    /**
     * Container of the left title buttons, hidden when a back press reveals the text close button.
     */
    public View topbarLeftButtonListLayout = null;

    boolean disalbeReloadOpt = false;

    /**
     * Takes effect on the next handleShowNightMengban call, which happens in fillUI, on skin
     * updates and after some events.
     */
    public void setSupportPartNightMode(boolean isSupportPartNightMode) {
        this.isSupportPartNightMode = isSupportPartNightMode;
    }

    /**
     * Only has an effect on setUserVisibleHint calls made after it is set.
     */
    public void setNeedReRenderOnUserVisibleHint(boolean needReRenderOnUserVisibleHint) {
        this.mNeedReRenderOnUserVisibleHint = needReRenderOnUserVisibleHint;
    }

    /**
     * Applied to the web view once in initWebView, so setEnableScroll must be called before the
     * view is built.
     */
    private boolean mEnableScroll = true;

    public void setEnableScroll(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    /**
     * Arbitrary object passed along with the share data when the share text is tapped.
     */
    public Object mObject;

    // 左下角按钮内嵌H5控制类
    public WebViewBottomBarController mWebViewBottomBarController = null;

    public void setObject(Object mObject) {
        this.mObject = mObject;
    }

    private WebViewUriConfig webViewUriConfig;

    /**
     * Set by the preload callback on the load task's thread and read on the UI thread by reload
     * and loadUrl. When true, page loads and reloads go through WebModule and not through the web
     * view.
     */
    private boolean mUseWebModule = false;

    /**
     * One instance is shared by the web view, the client, the chrome client and the load task, so
     * all of them see the same template state.
     */
    private WebModule mWebModule = new WebModule();

    /**
     * Clearing isReleased lets release run again for a new view hierarchy. mContext is set before
     * the base class builds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info("WebModule", "WebViewFragment create");
        isReleased = false;
        mContext = getActivity().getApplicationContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_webview_fragment;
    }

    /**
     * getIntentData must run first because initUI reads the flags it sets, and initLogic needs the
     * web view and clients that initUI creates. The download listener is registered here and
     * removed in release.
     */
    @Override
    protected void initView(View view) {
        getIntentData();
        // The page draws its own title bar (rl_custom_title_bar), as WebViewActivity's initTitle
        // does for the screen's.
        titleBarCommon.setCustomTitleBar(-1);
        initUI(view);
        initLogic(mUrl);// 初始化逻辑，同时开启预加载
        WebViewController.getInstance().addWebViewDownloadListener(this);
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * When re-rendering is requested, switching the web view to GONE and back to VISIBLE forces a
     * new layout pass each time the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNeedReRenderOnUserVisibleHint) {
            if (isVisibleToUser && mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When true, onStart dispatches onPageShow to the page.
     */
    protected boolean isPostPageShow = true;

    /**
     * isShowDialog is true only between resume and pause, and it gates WebViewEvent types 18 and
     * 19. The download UI is rebuilt from the current task state on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShowDialog = true;
        updateDownloadUI();
    }

    /**
     * Each start sends onPageShow to the page through the JS bridge, paired with onPageHide in
     * onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isPostPageShow) {
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageShow", "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowDialog = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageHide", "");
    }

    /**
     * Both onDestroyView and onDestroy call release; the isReleased flag turns the second call
     * into a no-op.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The keyboard is hidden unless the named config switch is enabled; any failure here
            // is only printed, and release still runs.
            if (!ConfigHelper.reader.isEnabled(AppContext.getContext(), "disable_web_keyborad_opt")) {
                DensityUtil.hideKeyboard(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
    }

    private boolean isReleased = false;

    /**
     * Tears down in order: stops download and EventBus delivery, tells the listener and the page,
     * then schedules the web view's destruction. Capturing the view in a final local ties the
     * delayed runnable to this view, whatever mWebView holds later.
     */
    private void release() {
        try {
            if (isReleased) return;
            isReleased = true;
            WebViewController.getInstance().removeWebViewDownloadListener(this);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (WebViewController.getInstance().getWebViewListener() != null) {
                WebViewController.getInstance().getWebViewListener().onDestroy();
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageClose", "");
            final CustomWebView webViewToDestroy = mWebView;
            // The web view is stopped and destroyed on the main looper one second after
            // onPageClose has been dispatched.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//延迟销毁
                @Override
                public void run() {
                    if (webViewToDestroy != null) {
                        webViewToDestroy.stopLoading();
                        webViewToDestroy.destroy();
                    }
                }
            }, 1000);
            // Cancels any pending task named "webview-cache" so it does not run after the fragment
            // is gone.
            TaskManager.getInstance().cancel("webview-cache");
            ProtocolUIManager.getInstance().unRegisterTitleBar(rl_custom_title_bar);
            WebViewFloatVideoManager.getInstance().destroyFloatVideo(mWebView);
            removeShowLoadingStateCallback();
            // The parent check matters because removing a view that is not attached makes
            // WindowManager throw.
            if (tvMengban != null && windowManager != null && tvMengban.getParent() != null) {
                windowManager.removeView(tvMengban);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after a skin change and redraws the night overlay for the new mode.
     */
    public void onEventMainThread(SkinUpdateEvent skinUpdateEvent) {
        handleShowNightMengban();
    }

    /**
     * Acts only when this web view is the top one or no top web view is registered. The bundle
     * must contain "closepage" or "noreload". A closepage of 1 finishes the activity, a noreload
     * of 1 sends loginEvent with the user id, and anything else reloads. For example, {noreload:1}
     * without closepage gives close 0, so loginEvent is sent.
     */
    public void onEventMainThread(GenericEventData event) {
        try {
            if (ProtocolUIManager.getInstance().getTopWebView() != null && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode()) {
                LogUtil.info("WebViewFragment-URI-WebModule", "我不是顶级页面的webview，不响应LoginEvent");
                return;
            }
            if (event.getBundle() == null) {
                return;
            }
            boolean isClose = event.getBundle().containsKey("closepage");
            boolean isNoRelaod = event.getBundle().containsKey("noreload");
            if (!(isClose || isNoRelaod)) {//都没有
                return;
            }

            // Bundle.getInt returns 0 for an absent key, so a bundle holding only one of the two
            // keys still reads cleanly.
            int close = event.getBundle().getInt("closepage");
            int noRelaod = event.getBundle().getInt("noreload");
            if (close == 1) {
                getActivity().finish();
                return;
            }
            if (noRelaod == 1) {
                JSONObject obj = new JSONObject();
                obj.put("userid", String.valueOf(FrameworkProxy.getInstance().getUserId()));
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "loginEvent", obj.toString());
                return;
            }
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a reload or a caught exception, because every other branch returns
        // inside the try.
        handleShowNightMengban();
    }

    /**
     * In template mode, WebModule refreshes its API data and the page itself is not reloaded.
     */
    public void reload() {
        if (mUseWebModule) {
            mWebModule.refreshApi(mContext);
        } else {
            mWebView.reload();
        }
    }

    /**
     * Uses the same top-web-view filter as the generic event. Type 8 finishes, 12 reloads, 3 turns
     * on double back, 4 reloads a URL, 18 and 19 pair up topic data, 16 and 14 forward a named JS
     * call, and 17 turns on share listening.
     */
    public void onEventMainThread(WebViewEvent event) {
        if (ProtocolUIManager.getInstance().getTopWebView() != null && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode()) {
            LogUtil.info("WebViewFragment-URI-WebModule", "我不是顶级页面的webview，不响应WebViewEvent:" + event.type);
            return;
        }
        switch (event.type) {
            case 8://关闭
                getActivity().finish();
                break;
            case 12://刷新
                reload();
                break;
            case 3:
                bBackTwice = true;
                break;
            case 4:
                // Type 4 has three choices: reload the launch URL, load the URL carried in the
                // event as a reload (skipping loadOrignUrl), or clear history and re-run the
                // current URL.
                if (event.isReloadOriginUrl()) {
                    initLogic(mUrl);
                } else if (!StringUtils.isNullOrEmpty(event.getReloadUrl())) {
                    doInitLogic(event.getReloadUrl(), true);
                } else {
                    // The history-clear flag is set before the current URL is re-run, so the old
                    // entries are dropped when it loads again.
                    getWebViewClient().setNeedClearHistory(true);
                    String currentUrl = getWebViewClient().getCurrentUrl(mWebView);
                    if (!StringUtils.isEmpty(currentUrl)) {
                        initLogic(currentUrl);
                    }
                }
                break;
            case 18://--->帖子评论高频词+帖子发布专区推荐
                if (isShowDialog) {
                    // Uses the text from the last type 19 event; the id is parsed with
                    // StringUtils.parseInt before posting.
                    handleShowNewsTopicPush(event.attr_id, newsTopicContent);
                }
                break;
            case 19://--->帖子评论高频词+帖子发布专区推荐
                if (isShowDialog) {
                    newsTopicContent = event.attr_text;
                }
                break;
            case 16:
                if (StringUtils.isEmpty(event.jsName)) {
                    return;
                }
                LogUtil.info("WebViewFragment-URI-WebModule", "--->WebViewEvent.WEBVIEW_JS_LISTENER event.jsName:" + event.jsName + "-->event.info:" + event.info);
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, event.jsName, event.info);
                break;
            case 14:
                if (StringUtils.isEmpty(event.jsName)) {
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(mWebView, event.jsName, event.info);
                break;
            case 17:
                LogUtil.info("WebViewFragment-URI-WebModule", "--->WebViewEvent.WEBVIEW_SHARE_LISTEN");
                mIsListenShare = true;
                break;
        }
    }

    private void handleShowNewsTopicPush(String forumAttrId, String content) {
        EventBus.getDefault().post(new WebViewShowNewsTopicEvent(getActivity(), StringUtils.parseInt(forumAttrId), content));
    }


    public boolean loadOrignUrl() {
        if (mUrl == null) return false;
        // The "http" prefix test also matches "https"; isDownloadApk forces the download branch
        // for any URL.
        if ((mUrl.startsWith("http") && mUrl.contains(".apk")) || isDownloadApk) {
            handleWifiDownload(isFinishUIWhenUrlIsApk, mUrl);
            return true;
        }
        if (!mUrl.startsWith("http") && !mUrl.startsWith("file")) {
            getWebViewClient().ifHitSchemaRule(mUrl);
            getActivity().finish();
            return true;

        } else if (mUrl.contains("tmall.com") || mUrl.contains("taobao.com")) {
            mWebView.loadUrl(mUrl);
            return true;
        }
        return false;
    }


    /**
     * Order matters: initMiniTool uses ivLeftClose from initTitle, the clients receive the loading
     * and progress views, and fillUI and setListener touch views built earlier. An exception in
     * any step is printed and the remaining steps are skipped.
     */
    @SuppressLint("JavascriptInterface")
    protected void initUI(View view) {
        try {
            initTitle(view);
            initMiniTool(view);
            initLoadingViewAndProgressView(view);
            initWebView(view);
            fillUI();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化右上角工具
     *
     * @param view
     */
    private void initMiniTool(View view) {
        // Both copies of the tool bar are wired and styled so either can be shown. The "more"
        // buttons start disabled and are re-enabled only through setMoreButtonEnabled.
        try {
            if (isFromWebMiniTool && webViewToolParams != null) {
                ll_immersive_topbar = view.findViewById(R.id.ll_immersive_topbar);
                viewImmersiveBlank = view.findViewById(R.id.viewImmersiveBlank);
                tool_topbar1 = view.findViewById(R.id.tool_topbar1);
                tool_topbar2 = view.findViewById(R.id.tool_topbar2);
                id_right_root1 = tool_topbar1.findViewById(R.id.id_right_root);
                id_right_root2 = tool_topbar2.findViewById(R.id.id_right_root);
                id_tv_toolbar_title1 = (TextView) tool_topbar1.findViewById(R.id.id_tv_toolbar_title);
                id_more1 = tool_topbar1.findViewById(R.id.id_more);
                iv_more1 = (ImageView) tool_topbar1.findViewById(R.id.iv_left_more);
                id_close1 = tool_topbar1.findViewById(R.id.id_close);
                iv_close1 = (ImageView) tool_topbar1.findViewById(R.id.iv_right_close);
                rl_home_test_b_back1 = tool_topbar1.findViewById(R.id.rl_home_test_b_back);
                iv_home_test_b_back1 = (ImageView) tool_topbar1.findViewById(R.id.iv_home_test_b_back);

                id_tv_toolbar_title2 = (TextView) tool_topbar2.findViewById(R.id.id_tv_toolbar_title);
                id_more2 = tool_topbar2.findViewById(R.id.id_more);
                iv_more2 = (ImageView) tool_topbar2.findViewById(R.id.iv_left_more);
                id_close2 = tool_topbar2.findViewById(R.id.id_close);
                iv_close2 = (ImageView) tool_topbar2.findViewById(R.id.iv_right_close);

                id_center_line1 = tool_topbar1.findViewById(R.id.id_center_line);
                id_center_line2 = tool_topbar2.findViewById(R.id.id_center_line);

                rl_home_test_b_back2 = tool_topbar2.findViewById(R.id.rl_home_test_b_back);
                iv_home_test_b_back2 = (ImageView) tool_topbar2.findViewById(R.id.iv_home_test_b_back);

                setMoreButtonEnabled(false);
                if (!TextUtils.isEmpty(webViewToolParams.toolTitle)) {
                    id_tv_toolbar_title1.setText(webViewToolParams.toolTitle);
                    id_tv_toolbar_title2.setText(webViewToolParams.toolTitle);
                }
                id_tv_toolbar_title1.setTextColor(webViewToolParams.titleColor);
                id_tv_toolbar_title2.setTextColor(webViewToolParams.titleColor);
                // Style 1 uses the "_w" icon set on the black rounded background; any other value
                // uses the "_b" icons on the white one.
                if (webViewToolParams.toolRightButtonStyle == 1) {
                    iv_more1.setImageResource(R.drawable.nav_tool_icon_more_w);
                    iv_close1.setImageResource(R.drawable.nav_tool_icon_close_w);
                    iv_more2.setImageResource(R.drawable.nav_tool_icon_more_w);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);

                    iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back);
                    iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back);

                    id_right_root1.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                    id_right_root2.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                    id_center_line1.setBackgroundColor(Color.parseColor("#4DEEEEEE"));
                    id_center_line2.setBackgroundColor(Color.parseColor("#4DEEEEEE"));

                } else {
                    id_right_root1.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                    id_right_root2.setBackgroundResource(R.drawable.topbar_round_white_f_shape);

                    iv_more1.setImageResource(R.drawable.nav_tool_icon_more_b);
                    iv_close1.setImageResource(R.drawable.nav_tool_icon_close_b);
                    iv_more2.setImageResource(R.drawable.nav_tool_icon_more_b);
                    iv_close2.setImageResource(R.drawable.nav_tool_icon_close_b);

                    iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back_black);
                    iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back_black);
                    id_center_line1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    id_center_line2.setBackgroundColor(Color.parseColor("#EEEEEE"));
                }
                //这上面工具按钮决定 代表颜色
                if (backStyle == 1) {
                    // With the dark back style, the left close icon follows the tool bar style:
                    // the "nav_btn_back" icon for style 1, the black one otherwise.
                    ivLeftClose.setImageResource(webViewToolParams.toolRightButtonStyle == 1 ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
                }

                if (webViewToolParams.isFullScreen) {//背景是全屏的，X和工具都显示背景
                    //viewImmersiveBlank赤裸裸的背景
                    tool_topbar2.setVisibility(View.VISIBLE);
                    // The blank view's height equals the status bar height, so the full-screen
                    // tool bar starts just below the status bar.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(getActivity()));// 创建LayoutParams对象
                    viewImmersiveBlank.setLayoutParams(param);
                    ll_immersive_topbar.setVisibility(View.VISIBLE);
                } else {
                    tool_topbar1.setVisibility(View.VISIBLE);
                }
                tool_topbar1.setBackgroundColor(webViewToolParams.toolBackgroundColor);//tool_topbar1和tool_topbar2都同时设置，供不同场景下使用
                tool_topbar2.setBackgroundColor(webViewToolParams.toolBackgroundColor);
                viewImmersiveBlank.setBackgroundColor(webViewToolParams.toolBackgroundColor);

                // 关闭按钮
                View.OnClickListener closeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                };
                id_close1.setOnClickListener(closeListener);
                id_close2.setOnClickListener(closeListener);

                //返回按钮
                View.OnClickListener backListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickBack();
                    }
                };

                rl_home_test_b_back1.setOnClickListener(backListener);
                rl_home_test_b_back2.setOnClickListener(backListener);
                //展厅按钮
                String dilutiionUri = null;
                // When the shared params carry a non-empty dilution URI, the more button acts as a
                // back press.
                if (WebViewController.getInstance().getWebViewParamsExtra() != null) {
                    dilutiionUri = WebViewController.getInstance().getWebViewParamsExtra().getDilutionUri();
                }
                final boolean isValidDilution = TextUtils.isEmpty(dilutiionUri) ? false : true;
                final String finalDilutiionUri = dilutiionUri;
                View.OnClickListener moreListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isValidDilution) {
                            LogUtil.info("点击了过滤展厅的，交给原逻辑处理:" + finalDilutiionUri);
                            handleClickBack();
                            return;
                        }
                        String toolCallbackSchemeId = null;
                        if (webViewToolParams != null) {
                            toolCallbackSchemeId = webViewToolParams.toolCallbackSchemeId;
                        }
                        // Without a dilution URI, a mini-tool page with a callback id receives
                        // that id as a JS listener event; otherwise the tap falls back to a back
                        // press.
                        if (isFromWebMiniTool && !StringUtils.isEmpty(toolCallbackSchemeId)) {
                            OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, toolCallbackSchemeId, "");
                            return;
                        }
                        handleClickBack();
                    }
                };
                id_more1.setOnClickListener(moreListener);
                id_more2.setOnClickListener(moreListener);

                // With no configured entries the buttons stay disabled and become nearly
                // transparent at alpha 0.06. With entries they keep the disabled state set above
                // until setMoreButtonEnabled(true) is called.
                if (webViewToolParams.mores == null || (webViewToolParams.mores != null && webViewToolParams.mores.size() == 0)) {//没有配置不显示
                    setMoreButtonEnabled(false);
                    if (id_more1 != null) {
                        id_more1.setAlpha(0.06f);
                    }
                    if (id_more2 != null) {
                        id_more2.setAlpha(0.06f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一设置展厅按钮状态，用于全屏小工具动态设置是否显示
     *
     * @param isEnable true:enable false:disable
     */
    public void setMoreButtonEnabled(boolean isEnable) {
        // Each view is null-checked because the tool bars are looked up only for mini-tool pages.
        if (id_more1 != null) {
            id_more1.setEnabled(isEnable);
        }
        if (id_more2 != null) {
            id_more2.setEnabled(isEnable);
        }
    }

    /**
     * Builds the app's own title bar from the launch flags. It creates the download progress
     * controller and registers the bar and the left close icon with ProtocolUIManager, which other
     * code uses to reach the top page.
     */
    private void initTitle(View view) {
        rl_custom_title_bar = (RelativeLayout) view.findViewById(R.id.rl_custom_title_bar);
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        }
        topbarLeftButtonListLayout = view.findViewById(R.id.web_leftbutton_layout);
        web_iv_left = (ImageView) view.findViewById(R.id.web_iv_left);
        if (web_iv_left != null) {
            if (!showLeftButton) {//不显示back按钮
                web_iv_left.setVisibility(View.GONE);
            } else {
                web_iv_left.setVisibility(View.VISIBLE);
            }

            // In close mode the left arrow shows the close icon, and setListener makes it finish
            // the activity.
            if (isShowBackarrowAsClose) {
                web_iv_left.setImageResource(R.drawable.web_icon_close);
            }
        }
        rl_custom_bottom_bar = (RelativeLayout) view.findViewById(R.id.rl_custom_bottom_bar);
        if (rl_custom_bottom_bar != null) {
            rl_custom_bottom_bar.setVisibility(isShowBottomBar ? View.VISIBLE : View.GONE);
            web_iv_bottom_back = (ImageView) view.findViewById(R.id.web_iv_back);
            web_iv_bottom_forward = (ImageView) view.findViewById(R.id.web_iv_forward);
            if (web_iv_bottom_back != null) {
                // The bottom arrow passes true, so goBack does not finish the activity when there
                // is no history left.
                web_iv_bottom_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClickBack(true);
                    }
                });
            }

            if (web_iv_bottom_forward != null) {
                web_iv_bottom_forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClickForward();
                    }
                });
            }

            mWebViewBottomBarController = new WebViewBottomBarController(web_iv_bottom_back, web_iv_bottom_forward);
        }

        initAdDownloadPbStatus(view);

        tvTitle = (TextView) view.findViewById(R.id.web_tv_title);
        // On tablets the title size is set in raw pixels from the text_size_17 dimension.
        if (CommonConfig.isPad()) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_17));
        }
        tvClose = (TextView) view.findViewById(R.id.web_tv_close);
        tvClose.setVisibility(View.GONE);
        tvRight = (TextView) view.findViewById(R.id.web_tv_right);

        // The share label is a fixed string and is visible only when bShowShare is set.
        tvRight.setText("分享");
        tvRight.setVisibility(bShowShare ? View.VISIBLE : View.GONE);

        if (titleBarCommon != null) {
            titleBarCommon.setBackgroundStyle(-1);
        }

        // The "white" style recolours the bar through SkinManager, "hide" removes both title bars,
        // and otherwise a titleBarColor that Color.parseColor cannot read is ignored.
        if (StringUtils.isEqual(navStyle, "white")) {
            rl_custom_title_bar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));

            SkinManager.getInstance().apply(web_iv_left, R.drawable.nav_btn_back_black);
            if (isShowBackarrowAsClose) {
                SkinManager.getInstance().apply(web_iv_left, R.drawable.web_icon_close);
            }
            SkinManager.getInstance().apply(tvTitle, R.color.black_at);

            SkinManager.getInstance().apply(tvClose, R.color.black_at);

            SkinManager.getInstance().apply(tvRight, R.color.black_at);
            if (mHideNavBarBottomLine == 1) {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        } else if (StringUtils.isEqual(navStyle, "hide")) { //隐藏导航栏
            hideTitleBar();
        } else {
            if (!TextUtils.isEmpty(titleBarColor)) {
                try {
                    int color = Color.parseColor(titleBarColor);
                    rl_custom_title_bar.setBackgroundColor(color);
                } catch (Exception e) {

                }
            }
        }

        ivLeftClose = (ImageView) view.findViewById(R.id.ivLeftClose);
        ProtocolUIManager.getInstance().setIvLeftClose(ivLeftClose);
        if (backStyle == 1) {
            ivLeftClose.setImageResource(R.drawable.nav_btn_back_black);
        }

        ivTitleMore = (ImageView) view.findViewById(R.id.web_iv_right);


        // In close mode the more icon is shown in place of the share text.
        if (isShowBackarrowAsClose) {
            if (ivTitleMore != null) {
                ivTitleMore.setVisibility(View.VISIBLE);
            }

            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }
        }

        // The side button is considered only inside WebViewActivity. For example, with
        // isShowTitleBar false and isShowLeftCool true it is visible, unless the page is a webpure
        // or mini-tool page.
        ivLeftCool = (ImageView) view.findViewById(R.id.ivLeftCool);
        if (ivLeftCool != null) {
            if (getActivity().getClass().getSimpleName().equals(WebViewActivity.class.getSimpleName())) {
                if (WebViewController.getInstance().isWebPure() || isFromWebMiniTool) {//webpure和minitool不显示返回
                    ivLeftCool.setVisibility(View.GONE);
                } else {
                    ivLeftCool.setVisibility(!isShowTitleBar && isShowLeftCool ? View.VISIBLE : View.GONE);
                }
            }
        }

        ProtocolUIManager.getInstance().registerTitleBar(rl_custom_title_bar);
    }

    /**
     * Seeds the controller with any APK record ApkDownloadManager already has for mUrl, so a past
     * download's state shows at once.
     */
    private void initAdDownloadPbStatus(View view) {
        llDownloadProgress = (LinearLayout) view.findViewById(R.id.llDownloadProgress);
        stvDownloadProgress = (DownLoadScheduleView) view.findViewById(R.id.tv_webview_download_progress);
        mWebApkDownloadController = new WebApkDownloadController(llDownloadProgress, stvDownloadProgress,
                mHideDowloadUI);
        DownloadApkInfo info = ApkDownloadManager.getInstance()
                .getDownloadApkInfo(mUrl);
        mWebApkDownloadController.initDownloadApkInfo(info);
    }

    /**
     * The progress bar starts hidden at 10 so it does not show as empty when handleStartLoading
     * reveals it.
     */
    private void initLoadingViewAndProgressView(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        ProtocolUIManager.getInstance().setLoadingView(loadingView);
        pbLoadProgress = (ProgressBar) view.findViewById(R.id.pbLoadProgress);
        if (pbLoadProgress != null) {
            pbLoadProgress.setVisibility(View.GONE);
            pbLoadProgress.setProgress(10);
        }
    }

    /**
     * Pull-to-refresh starts off. isFresh turns it on, "dontrefresh=1" in the URL turns it off,
     * and header-host mode with a valid URL turns it on and then off again. For example, isFresh
     * with a "dontrefresh=1" URL ends up disabled.
     */
    private void initWebView(View view) {
        try {
            ivWebViewMengban = (ImageView) view.findViewById(R.id.iv_webview_mengban);
            pull_scrollview = (PullToRefreshLinearlayoutView) view.findViewById(R.id.pull_scrollview);
            ProtocolUIManager.getInstance().setPullRefreshView(pull_scrollview);
            pull_scrollview.setPullEnabled(false);
            if (isFresh) {
                pull_scrollview.setPullEnabled(true);
            }
            if (mUrl != null && mUrl.contains("dontrefresh=1")) {
                pull_scrollview.setPullEnabled(false);
            }
            if (isShowHeaderHost && StringUtils.isValidUrl(mUrl)) {
                pull_scrollview.setPullEnabled(true);
                pull_scrollview.setHeaderHost(isShowHeaderHost);
            }
            mWebView = (CustomWebView) pull_scrollview.getRefreshableView();
            mWebView.setWebModule(mWebModule);
            mWebView.setScrollScrollEnabled(mEnableScroll);
            // Downloads started by the page go through the same Wi-Fi flow with needFinish false,
            // so the page stays open.
            mWebView.setDownloadListener(new DownloadListener() {


                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    handleWifiDownload(false, url);
                }
            });

            ConfigManager configManager = ConfigManager.getInstance(AppContext.getContext());
            // Remote debugging of web contents is enabled only in debug or test builds.
            CustomWebView.setWebContentsDebuggingEnabled(configManager.isDebugMode() || configManager.isTestMode());
            if (isShowHeaderHost && StringUtils.isValidUrl(mUrl)) {//首次不能让它掉下来
                pull_scrollview.setPullEnabled(false);
                pull_scrollview.setWebView(mWebView);
                pull_scrollview.setHeaderHost(isShowHeaderHost);
            }
            WebViewController.getInstance().getWebViewConfig().setAppendUserAgent(true);

            FragmentActivity activity = getActivity();
            webViewUriConfig = new WebViewUriConfig(mWebView, pull_scrollview, rl_custom_title_bar);
            webViewUriConfig.activity = activity;

            // Creates the client with the views built so far; everything set on it afterwards
            // depends on this call.
            getWebViewClient();
            quavolixWebviewClient.setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
            quavolixWebviewClient.setHandleLoadingView(isHandleLoadingView);
            quavolixWebviewClient.setOriginUrl(mOriginUrl);
            quavolixWebviewClient.setFragment(this);
            quavolixWebviewClient.setWebModule(mWebModule);
            quavolixWebviewClient.setBShowShare(bShowShare);
            quavolixWebviewClient.setRightTv(tvRight);
            quavolixWebviewClient.setRightIv(ivTitleMore);
            quavolixWebviewClient.setIsFromWebPureProtocol(isFromWebPure);
            quavolixWebviewClient.setWebViewParamsExtra(webViewParamsExtra);
            quavolixWebviewClient.setIsShowMore(isShowBackarrowAsClose);
            quavolixWebviewClient.setIvLeftClose(ivLeftClose);
            quavolixWebviewClient.setNotFinishWithPromptDialog(isNotFinishWithPromptDialog);
            quavolixWebviewClient.setShowWaitDownload(isShowWaitDownload);
            quavolixWebviewClient.setNotPromptWithAllowDownload(isNotPromptWithAllowDownload);
            quavolixWebviewClient.setWebViewParamsExtra(webViewParamsExtra);
            // A URL containing "imycache_off" disables the client's cache.
            if (mUrl != null && mUrl.contains("imycache_off") && quavolixWebviewClient != null) {
                quavolixWebviewClient.setCacheEnable(false);
            }
            quavolixWebviewClient.setSkipCacheIfNotHit(isSkipCacheIfNotHit);
            quavolixWebviewClient.setWebApkDownloadController(mWebApkDownloadController);
            // The bottom bar controller goes to both clients only when the bar is shown and exists
            // in the layout.
            if (isShowBottomBar && rl_custom_bottom_bar != null) {
                quavolixWebviewClient.setWebViewBottomBarController(mWebViewBottomBarController);
                getWebViewChromeClient().setWebViewBottomBarController(mWebViewBottomBarController);
            }

            quavolixWebviewClient.setShowHeaderHost(isShowHeaderHost);
            quavolixWebviewClient.setHideDownloadUI(mHideDowloadUI);

            // The filler applies the web view config, the URI config and both clients to the web
            // view.
            mWebViewFiller = new WebViewFiller();
            mWebViewFiller.fill(getActivity(), mWebView, WebViewController.getInstance().getWebViewConfig(),
                    webViewUriConfig, quavolixWebviewClient, getWebViewChromeClient());
            getWebViewChromeClient().setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
            getWebViewChromeClient().setHandleLoadingView(isHandleLoadingView);
            if (!isAutoPlay) {//不自动播放时，媒体播放需要用户手势
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    CustomWebView webView = mWebView;
                    // The getSettings call is built as a join point and routed through
                    // AspectJFixAspect's around advice; setMediaPlaybackRequiresUserGesture is
                    // applied to the settings it returns.
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, webView);
                    ((WebSettings) AspectJFixAspect.getInstance().aroundTbsWebViewGetSettings(
                            new WebViewFragment$AjcClosure1(new Object[]{this, webView, joinPoint}).linkClosureAndJoinPoint(4112)))
                            .setMediaPlaybackRequiresUserGesture(true);
                }
            }
            mWebView.enableLazyLoad(true);
            testX5Log();
        } catch (Throwable t) {
            // Rethrows without wrapping, so checked throwables reach the caller unchanged.
            throw rethrow(t);
        }
    }

    /**
     * In debug or test builds, logs and toasts whether the web view is running on the X5
     * extension.
     */
    private void testX5Log() {
        if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode() || ConfigManager.getInstance(AppContext.getContext()).isTestMode()) {
            if (mWebView != null) {
                //判断TBS是否使用x5内核
                if (mWebView.getX5WebViewExtension() != null) {//使用X5内核
                    LogUtil.warn(TAG, "使用了X5内核");
                    ToastUtils.show(AppContext.getContext(), "测试包信息：当前使用了X5内核");
                } else {
                    LogUtil.warn(TAG, "没有使用X5内核");
                    ToastUtils.show(AppContext.getContext(), "测试包信息：当前没有使用X5内核");
                }
            }
        }
    }

    /**
     * The client is created on the first call from the view and statistics fields current at that
     * moment, so the first call must come after those fields are set.
     */
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview,
                    tvTitle, pageLoad, adPageLoad, embedJsCode, specialJsEmbedUrl);
        }
        return quavolixWebviewClient;
    }

    /**
     * The chrome client is created once and shares the same client, views and WebModule. The
     * override cancels any pending loading-state callback when progress reaches 100.
     */
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new QuavolixWebViewChromeClient(
                    getActivity(), getWebViewClient(), mWebView,
                    loadingView, pull_scrollview, pbLoadProgress, isUseWebTitle, tvTitle) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress >= 100) {
                        removeShowLoadingStateCallback();
                    }
                    super.onProgressChanged(view, newProgress);
                }
            };
            quavolixWebChromeClient.setWebModule(mWebModule);
        }
        return quavolixWebChromeClient;
    }

    /**
     * 移除延迟显示loading的回调
     */
    private void removeShowLoadingStateCallback() {
        // Removes the pending loading-state runnable from the web view's queue, then drops the
        // reference. Called from release and when progress reaches 100.
        try {
            if (mWebView != null)
                mWebView.removeCallbacks(showLoadingStateCallback);
            showLoadingStateCallback = null;
        } catch (Exception e) {
        }
    }

    /**
     * The title comes from the page when isUseWebTitle is true, otherwise from mTitle, with a null
     * title shown as empty.
     */
    private void fillUI() {
        if (isUseWebTitle) {
            tvTitle.setText("");
        } else {
            if (mTitle == null) {
                tvTitle.setText("");
            } else {
                tvTitle.setText(mTitle);
            }
        }

        handleShowNightMengban();
        tvRight.setOnClickListener(this);
        ivTitleMore.setOnClickListener(this);
    }

    /**
     * Wraps the click in a join point and passes it to AspectJFixAspect.aroundOnClick through a
     * closure holding this fragment and the view; throwables from the advice are rethrown
     * unchanged.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(
                    new WebViewFragment$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Static join point descriptions, built once in the static initializer, for the getSettings
     * call, the onClick execution and the getSystemService call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebViewFragment.java", WebViewFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "", "com.tencent.smtt.sdk.WebSettings"), 1148);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.WebViewFragment", "android.view.View", "v", "", "void"), 1230);
        ajc$tjp_2 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "android.support.v4.app.FragmentActivity", "java.lang.String", "name", "", "java.lang.Object"), 1778);
    }

    /**
     * Static body for the system service lookup; the fragment is an explicit parameter.
     */
    static final Object getSystemService_aroundBody4(WebViewFragment webViewFragment, FragmentActivity fragmentActivity, String str, JoinPoint joinPoint) {
        return fragmentActivity.getSystemService(str);
    }

    static final WebSettings getSettings_aroundBody0(WebViewFragment webViewFragment, CustomWebView customWebView, JoinPoint joinPoint) throws Throwable {
        return customWebView.getSettings();
    }

    /**
     * Static click body. It reads the fragment's fields through the explicit webViewFragment
     * parameter and handles the share text and the more icon.
     */
    static final void onClick_aroundBody2(WebViewFragment webViewFragment, View view, JoinPoint joinPoint) {
        try {
            // Share text tap. sharePageInfo is preferred; each empty field falls back, the title
            // to the shown title, the content to the default text with the app name, the URL to
            // mUrl and the image to "". The result goes to the registered listener, then share
            // statistics are posted.
            if (view.getId() == R.id.web_tv_right) {
                WebViewDO wvdo = new WebViewDO();
                if (webViewFragment.sharePageInfo != null) {
                    wvdo.setTitle(StringUtils.isEmpty(webViewFragment.sharePageInfo.title) ? webViewFragment.tvTitle.getText().toString() : webViewFragment.sharePageInfo.title);
                    wvdo.setContent(StringUtils.isEmpty(webViewFragment.sharePageInfo.content) ? "好朋友，约" + webViewFragment.getResources().getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~" : webViewFragment.sharePageInfo.content);
                    wvdo.setUrl(StringUtils.isEmpty(webViewFragment.sharePageInfo.fromURL) ? webViewFragment.mUrl : webViewFragment.sharePageInfo.fromURL);
                    wvdo.setImage_url(StringUtils.isEmpty(webViewFragment.sharePageInfo.imageURL) ? "" : webViewFragment.sharePageInfo.imageURL);
                } else {
                    String title = StringUtils.isEmpty(webViewFragment.mShareTitle) ? webViewFragment.tvTitle.getText().toString() : webViewFragment.mShareTitle;
                    String content = StringUtils.isEmpty(webViewFragment.mShareContent) ? "好朋友，约" + webViewFragment.getResources().getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~" : webViewFragment.mShareContent;
                    String url = StringUtils.isEmpty(webViewFragment.mShareUrl) ? webViewFragment.mUrl : webViewFragment.mShareUrl;
                    String image_url = StringUtils.isEmpty(webViewFragment.mShareImageUrl) ? "" : webViewFragment.mShareImageUrl;
                    wvdo.setTitle(title);
                    wvdo.setContent(content);
                    wvdo.setUrl(url);
                    wvdo.setImage_url(image_url);
                }
                wvdo.setObject(webViewFragment.mObject);
                wvdo.setCurrentWebViewUrl(webViewFragment.mWebView.getUrl());
                wvdo.setListenShare(webViewFragment.mIsListenShare);
                wvdo.setLocation(webViewFragment.mShareLocation);
                WebViewListener webViewListener = WebViewController.getInstance().getWebViewListener();
                if (webViewListener != null) {
                    webViewListener.handleClickShare(webViewFragment.getActivity(), wvdo);
                }
                pageShareStatistics(webViewFragment.pageLoad, wvdo.getUrl());
            } else if (view.getId() == R.id.web_iv_right) {
                WebViewDO wvdo = new WebViewDO();

                if (webViewFragment.sharePageInfo != null) {
                    wvdo.setTitle(StringUtils.isEmpty(webViewFragment.sharePageInfo.title) ? webViewFragment.tvTitle.getText().toString() : webViewFragment.sharePageInfo.title);
                    wvdo.setContent(StringUtils.isEmpty(webViewFragment.sharePageInfo.content) ? "好朋友，约" + webViewFragment.getResources().getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~" : webViewFragment.sharePageInfo.content);
                    wvdo.setUrl(StringUtils.isEmpty(webViewFragment.sharePageInfo.fromURL) ? webViewFragment.mUrl : webViewFragment.sharePageInfo.fromURL);
                    wvdo.setImage_url(StringUtils.isEmpty(webViewFragment.sharePageInfo.imageURL) ? "" : webViewFragment.sharePageInfo.imageURL);
                } else {
                    String title = StringUtils.isEmpty(webViewFragment.mShareTitle) ? webViewFragment.tvTitle.getText()
                            .toString() : webViewFragment.mShareTitle;
                    // 如果tvtitle的标题也为空，则使用url
                    if (StringUtils.isNullOrEmpty(title)) {
                        title = webViewFragment.mUrl;
                    }
                    String content = StringUtils.isEmpty(webViewFragment.mShareContent) ? "好朋友，约" + webViewFragment
                            .getResources()
                            .getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~" : webViewFragment.mShareContent;
                    String url = StringUtils.isEmpty(webViewFragment.mShareUrl) ? webViewFragment.mWebView
                            .getUrl() : webViewFragment.mShareUrl;
                    String image_url = StringUtils.isEmpty(webViewFragment.mShareImageUrl) ? "" : webViewFragment.mShareImageUrl;

                    wvdo.setTitle(title);
                    wvdo.setContent(content);
                    wvdo.setUrl(url);
                    wvdo.setImage_url(image_url);
                }
                wvdo.setUseMoreShareDialog(true);
                wvdo.setShowRefreshUrl(true);
                wvdo.setShowReportMsg(true);
                wvdo.setCurrentWebViewUrl(webViewFragment.mWebView.getUrl());
                wvdo.showCopylinks(true);
                wvdo.setReportMsgs(webViewFragment.getActivity()
                        .getResources()
                        .getStringArray(R.array.third_url_report_msgs));
                pageShareStatistics(webViewFragment.pageLoad, wvdo.getUrl());
                // The white flag is set when the top title bar's divider is visible; a missing top
                // bar throws here and is only printed.
                try {
                    View line = ProtocolUIManager.getInstance()
                            .getTopTitleBar()
                            .findViewById(
                                    R.id.line);
                    if (line != null && line.getVisibility() == View.VISIBLE) {
                        wvdo.setWhite(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent share = new Intent();
                share.setClass(AppContext.getContext(), TranscultShareActivity.class);
                share.putExtra("share_data", wvdo);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webViewFragment.mContext.startActivity(share);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh is wired only outside header-host mode. The other listeners finish the
     * activity, go back or reload.
     */
    private void setListener() {
        if (!isShowHeaderHost) {//消息提醒下拉
            // 下拉刷新
            pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    if (mWebView != null) {
                        // The error flag is cleared before reloading, so the client's error state
                        // does not carry over to the new load.
                        quavolixWebviewClient.setIsError(false);
                        reload();
                        if (!StringUtils.isEmpty(app_statics)) {
                            //统计reload
                            try {
                                // The statistics controller is looked up by class name at runtime;
                                // a missing class or method is swallowed, so the refresh is
                                // unaffected.
                                Class<?> controllerClass = Class.forName("com.quavolix.ecoweb.controller.EcoController");
                                Method method = controllerClass.getMethod("postTodaySalePageClick", String.class);
                                Object controller = controllerClass.newInstance();
                                method.invoke(controller, app_statics);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {

                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (java.lang.InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        if (ivLeftCool != null) {
            // 左侧工具箱按钮
            ivLeftCool.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getActivity().finish();
                }
            });
        }
        // In close mode the left arrow finishes the activity at once; otherwise it runs the full
        // back logic.
        if (web_iv_left != null) {
            // 左边返回按钮

            if (isShowBackarrowAsClose) {
                web_iv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            } else {
                web_iv_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        handleClickBack();
                    }
                });
            }

        }

        // Tapping the loading view reloads the page, through WebModule when the template path is
        // active.
        if (loadingView != null) {
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
        if (tvClose != null) {// 左边关闭按钮
            tvClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getActivity().finish();
                }
            });
        }


    }

    private boolean isFirstLoad = false;//是否第一次加载页面
    /**
     * Runnable that shows the loading status; removeShowLoadingStateCallback cancels it if it is
     * still queued.
     */
    private Runnable showLoadingStateCallback = new Runnable() {// 显示加载中状态
        @Override
        public void run() {
            if (loadingView != null) {
                loadingView.setStatus(111101);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    protected void initLogic(String url) {
        doInitLogic(url, false);
    }

    /**
     * Unless this is a reload, loadOrignUrl may take the URL and stop here. Otherwise the host is
     * remapped, then a background task appends params, builds headers and asks WebModule to
     * preload. The callbacks switch to the UI thread to show loading and call loadUrl. The ad JS
     * download starts right after scheduling, without waiting for the page.
     */
    private void doInitLogic(final String url, final boolean isReload) {
        try {
            if (!isReload && loadOrignUrl()) {//tmall/.../apk本地直接显示webview就不做啥处理
                LogUtil.debug(TAG, "loadOrignUrl Return True url：" + url);
                return;
            }
            mOriginUrl = url;
            // Host mapping is applied first and the override second, so an override sees the
            // already mapped URL.
            final String replaceUrl = HostConfig.applyHostOverride(HostConfig.applyHostMapping(url));

            TaskManager.getInstance().execute("load-url", new Runnable() {
                @Override
                public void run() {
                    // 为后面追加的参数
                    int mode = BizHelper.getInstance().getMode();
                    mUrlParams = WebViewController.getInstance().getWebUrlParams(replaceUrl, mode);
                    mHashMapHeader = WebViewController.getInstance().getWebRequestHeader(replaceUrl + mUrlParams);
                    mFinalUrl = replaceUrl + mUrlParams;

                    // Both callbacks are installed before preload starts, so they exist when
                    // preload reports back.
                    mWebModule.setCallBack(new WebModuleLoadCallback() {
                        @Override
                        public CustomWebView getWebView() {
                            return mWebView;
                        }
                    });

                    mWebModule.setApiCallBack(new WebModuleApiCallback() {
                        @Override
                        public void onCacheFinish(String key, String value) {
                            hidePullToRefresh();// 缓存读取完之后，隐藏

                        }

                        @Override
                        public void onApiFinish(String key, String url, String api) {
                            hidePullToRefresh();// 网络返回之后，隐藏pull
                        }

                        @Override
                        public void onApiFail() {
                            hidePullToRefresh();// 网络接口失败之后，隐藏pull

                        }
                    });

                    mWebModule.preload(mContext, mFinalUrl, replaceUrl,
                            new WebModule.PreloadCallback() {
                                @Override
                                public void onUseTemplate(final boolean isUserTemplate) {
                                    UiThreadHelper.post(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            LogUtil.warn(TAG, " WebModule handleStartLoading isUserTemplate:" + isUserTemplate);
                                            handleStartLoading(isUserTemplate, isReload);
                                            return null;
                                        }
                                    });

                                }

                                @Override
                                public void onCallback(boolean useWebModule) {
                                    // Set on the calling thread before the UI post, so loadUrl
                                    // sees the value when it runs.
                                    mUseWebModule = useWebModule;
                                    UiThreadHelper.post(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            if (ConfigManager.getInstance(mContext).isDebugMode()) {
                                                if (mUseWebModule) {
                                                    ToastUtils.show(mContext, "使用了模板");
                                                } else {
                                                    ToastUtils.show(mContext, "没有使用模板");
                                                }
                                            }
                                            loadUrl();
                                            return null;
                                        }
                                    });

                                }
                            });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        // 加载js
        if (adPageLoad != null && !TextUtils.isEmpty(adPageLoad.jsEmbedUrl)) {
            StatisticsFactory ff = ProtocolInterpreter.getDefault().create(StatisticsFactory.class);
            ff.downLoadJs(adPageLoad.jsEmbedUrl);
        }
    }

    /**
     * Posts to the main looper because WebModule callbacks may arrive off the main thread; a
     * refresh indicator is completed only while it is refreshing.
     */
    private void hidePullToRefresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pull_scrollview != null && pull_scrollview.isRefreshing()) {
                    pull_scrollview.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Without a template, webpure pages show the full loading view and other pages the thin
     * progress bar. With a template, the loading view is shown and the bar hidden, except on
     * reloads, which change neither.
     */
    private void handleStartLoading(boolean isUseTemplate, boolean isReload) {
        if (!isUseTemplate) {//说明没有模板，直接给toolbar loading
            if (isFromWebPure) {
                if (pbLoadProgress != null) {
                    pbLoadProgress.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setStatus(111101);
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (pbLoadProgress != null) {
                    pbLoadProgress.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (isReload) {
                return;
            }
            if (loadingView != null) {
                loadingView.setStatus(111101);
                loadingView.setVisibility(View.VISIBLE);
            }
            if (pbLoadProgress != null) {
                pbLoadProgress.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * Returns quietly if the web view is not ready or the final URL is not yet computed. The web
     * view loads directly only when the template path is off; webpure pages also get a close
     * button and an invisible web view.
     */
    public void loadUrl() {
        try {
            if (mWebView == null || !mWebView.isReady()) {
                LogUtil.debug(TAG, "mWebView 还没准备好，return");
                return;
            }

            if (mFinalUrl == null) {
                LogUtil.debug(TAG, "mFinalUrl 为空");
                return;
            }
            LogUtil.warn(TAG, "是否使用模板:" + mUseWebModule);
            LogUtil.warn(TAG, "访问URL:" + mFinalUrl);

            if (!mUseWebModule) {
                mWebView.loadUrl(mFinalUrl, mHashMapHeader);
            }
            if (WebViewController.getInstance().isWebPure() && loadingView != null && ivLeftClose != null && pbLoadProgress != null) {// 全屏webpure协议使用
                ivLeftClose.setVisibility(View.VISIBLE);
                ivLeftClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                mWebView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 直接Wifi网络下载
     */

    public void handleWifiDownload(boolean needFinish, String downloadUrl) {
        // Status 5 opens the app and status 6 or 4 installs it, and both finish the activity. Any
        // status other than -1, 3 or 2 then stops the flow.
        if (mWebApkDownloadController != null) {
            // 打开app
            if (mWebApkDownloadController.getDownloadStatus() == 5) {
                mWebApkDownloadController.openApp();
                getActivity().finish();
                return;

                // 直接安装
            } else if (mWebApkDownloadController.getDownloadStatus() == 6
                    || mWebApkDownloadController.getDownloadStatus() == 4) {
                mWebApkDownloadController.installApp();
                getActivity().finish();
                return;
            }
        }
        // 非初始状态不让下载
        if (mWebApkDownloadController != null && mWebApkDownloadController.getDownloadStatus() != -1 && mWebApkDownloadController.getDownloadStatus() != 3 && mWebApkDownloadController
                .getDownloadStatus() != 2) {
            return;
        }
        // Checked against mUrl, not downloadUrl: an installed package is opened, an existing file
        // is installed, and each ends the activity when the controller exists.
        if (StringUtils.isValidUrl(mUrl)) {
            DownloadApkInfo info = ApkDownloadManager.getInstance().getDownloadApkInfo(mUrl);
            if (info != null) {
                if (info.isInstalled(getActivity()) && mWebApkDownloadController != null) {
                    mWebApkDownloadController.openApp();
                    getActivity().finish();
                    return;
                }
                if (info.isFileExists()) {
                    if (mWebApkDownloadController != null) {
                        mWebApkDownloadController.installApp();
                        getActivity().finish();
                    }
                    return;
                }
            }
        }
        // On Wi-Fi, or when prompts are disabled and the URL is already in a download state, the
        // download starts directly; otherwise the user is asked first.
        if (NetworkUtils.isWifiConnected(mContext) || (isNotPromptWithAllowDownload && mWebApkDownloadController.isDownloadState(downloadUrl))) {//连接了wifi
            apkDownload(needFinish, downloadUrl);
        } else {
            showIsDownloadDialog(needFinish, downloadUrl);
        }
    }


    /**
     * 下载apk
     */
    public void apkDownload(final boolean needFinish, String downloadUrl) {
        // Without storage permission the download starts only after the user grants it, and a
        // denial does nothing. An empty URL falls back to mUrl; after starting, the activity
        // finishes only if needFinish is set and isNotFinishWithPromptDialog is not.
        boolean hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            if (StringUtils.isNullOrEmpty(downloadUrl)) {
                downloadUrl = mUrl;
            }
            final String finalDownloadUrl = downloadUrl;
            PermissionManager.getInstance().request(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startDownload(finalDownloadUrl);
                    if (isNotFinishWithPromptDialog) {
                        return;
                    }
                    if (needFinish) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onDenied(String permission) {
                }
            });
        } else {
            if (StringUtils.isNullOrEmpty(downloadUrl)) {
                downloadUrl = mUrl;
            }
            startDownload(downloadUrl);
            if (isNotFinishWithPromptDialog) {
                return;
            }
            if (needFinish) {
                getActivity().finish();
            }
        }
    }

    /**
     * 下载任务
     */
    public void startDownload(String downloadUrl) {
        // Type 1 and the origin URL tag the request, and onDownload uses the origin URL to route
        // progress back. The controller's APK info is cleared first so the previous record is not
        // shown for the new download.
        DownloadExtra extra = new DownloadExtra();
        extra.type = 1;
        extra.originUrl = mOriginUrl;
        extra.arg2 = isDownloadApk;
        if (mWebApkDownloadController != null) {
            mWebApkDownloadController.initDownloadApkInfo(null);
        }
        WebViewController.getInstance().getWebViewDownloadManager().download(downloadUrl, extra, webViewParamsExtra);
        ToastUtils.show(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
    }

    /**
     * When both wait flags are set, the controller is put into wait mode with a callback that
     * starts the download; the confirm dialog is shown in every case.
     */
    private void showIsDownloadDialog(final boolean needFinish, final String downloadUrl) {
        if (isNotFinishWithPromptDialog && isShowWaitDownload) {
            mWebApkDownloadController.waitDownload(new WebApkDownloadController.WaitDownloadListener() {
                @Override
                public void startDownload() {
                    String url = StringUtils.isNullOrEmpty(downloadUrl) ? mUrl : downloadUrl;
                    WebViewFragment.this.startDownload(url);
                }
            });
        }
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), getResources().getString(R.string.quavolix_wifi_download_title), getResources().getString(R.string.quavolix_wifi_download_hint));
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancleText(R.string.cancel);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                // With isNotFinishWithPromptDialog set, OK downloads with needFinish false, so the
                // activity stays open.
                if (isNotFinishWithPromptDialog) {
                    apkDownload(false, downloadUrl);
                } else {
                    apkDownload(needFinish, downloadUrl);
                }
            }

            @Override
            public void onCancle() {
                if (isNotFinishWithPromptDialog) {
                    return;
                }
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * Reads all launch state. UriCall params supply only the URL and title and turn on the web
     * title. Otherwise the URL comes from intent extras, or else from the fragment arguments, and
     * the bundle that held it supplies the other options. A blacklisted URL finishes the activity
     * and returns, leaving the remaining fields unset.
     */
    protected void getIntentData() {
        try {
            try {
                FragmentActivity activity = getActivity();
                // The getSystemService("window") call is passed to AspectjUtil's location advice
                // with its join point, and the result is cast to WindowManager.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, activity, "window");
                windowManager = (WindowManager) AspectjUtil.aspectOf().location(
                        new WebViewFragment$AjcClosure5(new Object[]{this, activity, "window", joinPoint}).linkClosureAndJoinPoint(4112));
                Intent intent = getActivity().getIntent();
                Bundle bundle = null;
                if (UriCallParams.hasUriCallParam(intent)) {
                    String uriCallUrl = UriCallParams.getUriCallParamValue("url", getActivity().getIntent().getExtras());
                    if (!StringUtils.isEmpty(uriCallUrl)) {
                        mUrl = uriCallUrl;
                        isUseWebTitle = true;
                        if (WebViewController.getInstance().getWebViewManager().isInBlackList(mUrl)) {
                            getActivity().finish();
                            return;
                        }
                    }
                    String uriCallTitle = UriCallParams.getUriCallParamValue("title", getActivity().getIntent().getExtras());
                    if (!StringUtils.isEmpty(uriCallTitle)) {
                        mTitle = uriCallTitle;
                    }
                } else {
                    bundle = intent.getExtras();
                    mUrl = intent.getStringExtra(URL);
                    if (!StringUtils.isEmpty(mUrl)) {
                        if (WebViewController.getInstance().getWebViewManager().isInBlackList(mUrl)) { // 获取被屏蔽的url
                            getActivity().finish();
                            return;
                        }
                    } else {
                        bundle = getArguments();
                        if (bundle != null) {
                            mUrl = bundle.getString(URL);
                            if (!StringUtils.isEmpty(mUrl)) {
                                if (WebViewController.getInstance().getWebViewManager().isInBlackList(mUrl)) { // 获取被屏蔽的url
                                    getActivity().finish();
                                    return;
                                }
                            }
                        }
                    }
                    if (bundle != null) {
                        mTitle = bundle.getString(TITLE);
                        isUseWebTitle = bundle.getBoolean(TITLE_USE_WEB, false);
                        isIgnoreNight = bundle.getBoolean(IS_IGNORE_NIGHT, false);
                        isFresh = bundle.getBoolean(IS_FRESH, false);
                        isShowTitleBar = bundle.getBoolean(IS_SHOW_TITLE_BAR, true);
                        isShowLeftCool = bundle.getBoolean(IS_SHOW_LEFTCOOL, true);
                        isShowBottomBar = bundle.getBoolean(IS_SHOW_BOTTOM_BAR, false);
                        isShowHeaderHost = bundle.getBoolean(IS_SHOW_HEADER_HOST, false);
                        isShowBackarrowAsClose = bundle.getBoolean(IS_SHOW_BACK_ARROW_AS_CLOSE, false);
                        isShowCloseButton = bundle.getBoolean(IS_SHOW_COLSE_BUTTON, true);


                        // Serializable extras are kept only when they have the expected type; any
                        // other type leaves the statistics field null.
                        Serializable plser = bundle.getSerializable(PAGE_LOAD);
                        if (plser instanceof PageLoadStatistics) {
                            pageLoad = (PageLoadStatistics) plser;
                        }
                        Serializable adPageLoads = bundle.getSerializable(AD_PAGE_LOAD);
                        if (adPageLoads instanceof AdPageLoadStatistics) {
                            adPageLoad = (AdPageLoadStatistics) adPageLoads;
                        }
                    }
                }
                // These four options are always read from the intent, even when the other options
                // came from the fragment arguments.
                showLeftButton = intent.getBooleanExtra(SHOW_BACKBUTTON, true);
                mBackFinish = intent.getBooleanExtra(BACK_FINHSH, false);
                isSkipCacheIfNotHit = intent.getBooleanExtra(SKIP_CACHE_IF_NOT_HIT, false);
                titleBarColor = intent.getStringExtra(TITLE_BAR_COLOR);

                if (bundle != null) {
                    mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
                    mShareTitle = bundle.getString(SHARE_TITLE);
                    mShareContent = bundle
                            .getString(SHARE_CONTENT);
                    mShareUrl = bundle.getString(SHARE_URL);
                    sharePageInfo = (SharePageInfo) bundle.getSerializable(SHARE_PAGE_INFO);
                    mShareLocation = bundle.getString(SHARE_LOCATION);
                    app_statics = bundle.getString(APP_STATIC);
                    navStyle = bundle.getString(NAVBAR_STYLE);
                    mHideNavBarBottomLine = bundle.getInt(HIDE_NAVBAR_BOTTOM_LINE);
                    isShowLoadingViewIfNoNetwork = bundle.getBoolean(IS_SHOW_LOADINGVIEW_IFNONETWORK, true);
                    isHandleLoadingView = bundle.getBoolean(IS_HANDLE_LOADINGVIEW, true);
                    isFinishIfClickBack = bundle.getBoolean(IS_FINISH_IFCLIECK_BACK, false);
                    isAutoPlay = bundle.getBoolean(IS_AUTOPLAY, true);
                    isDownloadApk = bundle.getBoolean(IS_DWONLOAD_APK, false);
                    isNotPromptWithAllowDownload = bundle.getBoolean(IS_NOT_PROMPT_WITH_ALLOW_DOWNLOAD, false);
                    isNotFinishWithPromptDialog = bundle.getBoolean(IS_NOT_FINISH_WITH_WIFI_DIALOG_PROMPT, false);
                    isFinishUIWhenUrlIsApk = bundle.getBoolean(IS_FINISH_UI_WHEN_URL_IS_APK, true);
                    isShowWaitDownload = bundle.getBoolean(IS_SHOW_WAIT_DOWNLOAD, false);
                    // Cast without a type check, so a value of another type throws and is caught
                    // by the handler below.
                    webViewParamsExtra = (WebViewParamsExtra) bundle.getSerializable(EXTRA_DATA);
                    isFromWebPure = bundle.getBoolean(IS_FROM_WEB_PURE_PROTOCOL, false);
                    backStyle = bundle.getInt(BACK_STYLE, 0);//0：白色  1：黑色
                    isFromWebMiniTool = bundle.getBoolean(IS_FROM_WEB_TOOL_PROTOCOL, false);
                    webViewToolParams = (WebViewToolParams) bundle.getSerializable(MINI_TOOL_EXTRA_DATA);
                    embedJsCode = bundle.getInt(EMBEDJSCODE_STATISTICS, -1);
                    specialJsEmbedUrl = bundle.getString(SPECIALJSEMBEDURL_STATISTICS, "");
                    mHideDowloadUI = bundle.getBoolean(HIDE_DOWNLOADUI, true);//默认是隐藏头部下载进度条的
                }


                // For example, a URL ending in "#top" finishes on back regardless of BACK_FINISH.
                if (mUrl.contains("#top")) {
                    bBackFinish = true;
                } else {
                    bBackFinish = mBackFinish;
                }
                // A "cid" query value of exactly "7" turns on double back; any other value or none
                // turns it off.
                String u_cid = UrlParamUtils.getUrlParam(mUrl, "cid");
                if (u_cid != null && u_cid.equals("7")) {
                    bBackTwice = true;
                } else {
                    bBackTwice = false;
                }

                // Sharing is offered when the URL carries "imy_share=1" or a share URL was
                // supplied.
                if (mUrl.contains("imy_share=1") || !StringUtils.isEmpty(mShareUrl)) {
                    bShowShare = true;
                } else {
                    bShowShare = false;
                }
                mOriginUrl = mUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }

    }

    /**
     * Full-screen application window that can take neither focus nor touches, so the page below
     * stays usable. Translucent, bottom-aligned, offset 10 pixels.
     */
    private void initNightMengbanLp() {
        lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
    }

    /**
     * 根据是否是夜间模式处理相关显示
     */
    protected void handleShowNightMengban() {
        // Ignore-night hides both overlays. In partial mode only the in-layout overlay is toggled.
        // Otherwise night mode adds the window overlay and switches some icons to night drawables,
        // while day mode removes the overlay; failures are printed.
        try {
            if (isIgnoreNight) {
                if (ivWebViewMengban != null) {
                    ivWebViewMengban.setVisibility(View.GONE);
                }
                if (tvMengban != null && windowManager != null) {
                    windowManager.removeView(tvMengban);
                }
                return;
            }

            if (isSupportPartNightMode) {
                if (BizHelper.getInstance().isNightMode()) {
                    if (ivWebViewMengban != null) {
                        ivWebViewMengban.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivWebViewMengban != null) {
                        ivWebViewMengban.setVisibility(View.GONE);
                    }
                }
            } else {
                if (BizHelper.getInstance().isNightMode()) {
                    // The parameters and the overlay view are built once and reused on later
                    // night-mode passes.
                    if (lp == null) initNightMengbanLp();
                    if (tvMengban == null) {
                        tvMengban = SkinManager2.getInstance(getContext()).getInflater()
                                .inflate(R.layout.layout_webview_mengban, null);
                        tvMengban.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(tvMengban, lp);

                    // 顶部关闭按钮
                    if (web_iv_left != null && isShowBackarrowAsClose) {
                        SkinManager.getInstance().apply(web_iv_left, R.drawable.web_icon_close_an);
                    }
                    if (ivTitleMore != null) {
                        SkinManager.getInstance().apply(ivTitleMore, R.drawable.icon_more_an);
                    }

                    //底部返回前进按钮
                    if (web_iv_bottom_back != null) {
                        SkinManager.getInstance().apply(web_iv_bottom_back, R.drawable.selector_btn_back_black);
                    }
                    if (web_iv_bottom_forward != null) {
                        SkinManager.getInstance().apply(web_iv_bottom_forward, R.drawable.selector_btn_forward_black);
                    }

                } else {
                    if (tvMengban != null) {
                        windowManager.removeView(tvMengban);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain back: not from the bottom arrow and not a system back.
     */
    public void handleClickBack() {
        handleClickBack(false, false);
    }

    public void handleClickBack(final boolean isFromBottomBackArrow) {
        handleClickBack(isFromBottomBackArrow, false);
    }

    /**
     * Finishes at once when isFinishIfClickBack is set or the client is in an error state.
     * Otherwise it hides the keyboard and, when history exists, shows the text close button. It
     * then finishes, goes back twice, or defers to page script through the delayed check below.
     */
    public void handleClickBack(final boolean isFromBottomBackArrow, final boolean isSysBack) {
        if (isFinishIfClickBack) {
            getActivity().finish();
            return;
        }
        if (quavolixWebviewClient.isError) {
            getActivity().finish();
            return;
        }
        try {// 隐藏键盘
            if (DensityUtil.isKeyboardShown(mContext)) {
                DensityUtil.hideKeyboard(getActivity());
            }
            try {
                if (mWebView.canGoBack()) {
                    if (!isShowBackarrowAsClose && isShowCloseButton) {// 主要是关闭按钮
                        tvClose.setVisibility(View.VISIBLE);
                        if (topbarLeftButtonListLayout != null) {
                            topbarLeftButtonListLayout.setVisibility(View.GONE);
                        }


                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
                LogUtil.info("handleClickBack() URLDecoder error");
            }
            final WebViewJs webViewJs = mWebViewFiller.getWebViewJs();
            LogUtil.info(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:" + bBackTwice + "--->mWebView.canGoBack:" + mWebView.canGoBack() + "--->mBackCount:" + webViewJs.getBackCount());
            if (bBackFinish) {
                getActivity().finish();
            } else if (bBackTwice) {
                // Each step checks history again, so with one entry left only one goBack happens,
                // yet onPageBack is still sent twice.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }

                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
            } else {
                if (FitParamsConfig.getInstance()
                        .shouldAttachInfo(mOriginUrl)) {
                    // Asks the page to run its androidGetInfo function, if it has one, for URLs
                    // that FitParamsConfig selects.
                    mWebView.loadUrl(
                            "javascript:" + "if (typeof androidGetInfo !== \"undefined\") { \n" +
                                    "  androidGetInfo();\n" +
                                    "}");
                }
                // The decision is made 250 ms later from WebViewJs. A finish request closes the
                // activity; a back count of 0 only resets the count to -1; a pending URL is opened
                // through UiInterpreter and then cleared. A count of -1 on a system back with a
                // callback id sends that callback instead of going back, while a count of 2 goes
                // back twice and resets it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewJs != null && webViewJs.isFinishActivity()) {//退出源生界面
                            getActivity().finish();
                        } else if (webViewJs != null && webViewJs.getBackCount() == 0) {
                            LogUtil.info(TAG, " no need to do anything becausej of backcount=0");
                            webViewJs.setBackCount(-1);// 重置
                        } else if (webViewJs != null && !StringUtils.isEmpty(webViewJs.getUrl())) {
                            UiInterpreter.getInstance().open(webViewJs.getUrl());
                            webViewJs.setUrl("");
                        } else {
                            if (bBackFinish) {
                                getActivity().finish();
                            } else {
                                if (webViewJs.getBackCount() <= 0) {
                                    FragmentActivity webViewActivity = getActivity();
                                    String backCallback = null;
                                    if (webViewActivity instanceof WebViewActivity) {
                                        WebViewActivity w = (WebViewActivity) webViewActivity;
                                        backCallback = w.getLeftButtonCallbackId();
                                    }
                                    if (!TextUtils.isEmpty(backCallback) && isSysBack) {
                                        JSONObject obj = new JSONObject();
                                        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, backCallback, obj.toString());
                                    } else {
                                        goBack(isFromBottomBackArrow);
                                    }
                                } else {
                                    for (int i = 0; i < webViewJs.getBackCount(); i++) {
                                        goBack(isFromBottomBackArrow);
                                    }
                                    webViewJs.setBackCount(-1);// 重置
                                }
                                handleShowToolTitle();
                            }
                        }
                    }
                }, 250);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleShowToolTitle() {


    }

    /**
     * Moves forward only when the web view has forward history.
     */
    public void handleClickForward() {
        goForward();
    }

    private void goForward() {
        try {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back one entry and tells the page with onPageBack. With no history it finishes the
     * activity, unless the tap came from the bottom arrow or the activity is gone.
     */
    private void goBack(boolean isFromBottomBackArrow) {
        try {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageBack", "");
            } else {
                if (getActivity() == null) {
                    return;
                }
                if (!isFromBottomBackArrow) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏掉标题栏
     */
    public void hideTitleBar() {
        // Hides both the base title bar and the page's own bar; either may be null.
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以回退
     */
    public boolean canPressBack() {
        // Assumes the web view exists, so callers must wait until initUI has run.
        return mWebView.canGoBack();
    }

    /**
     * 分享统计
     */
    static void pageShareStatistics(PageLoadStatistics pageLoadStatistics, String url) {
        // Posts a SHARE statistics event with the plan, position, ordinal and extra params, and
        // type and action both 1. Nothing is sent without statistics or a non-empty URL; a JSON
        // error leaves the object partly filled.
        if (pageLoadStatistics != null && !TextUtils.isEmpty(url)) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("plan_id", pageLoadStatistics.planid);
                jo.put("position", pageLoadStatistics.position);
                jo.put("ordinal", pageLoadStatistics.ordinal);
                jo.put("extraparam", pageLoadStatistics.getExtraParam());
                jo.put("type", 1);
                jo.put("action", 1);
                jo.put("url", url);
            } catch (JSONException e) {

            }
            EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.SHARE, jo.toString()));
        }
    }

    /**
     * Only events for the latest APK whose origin URL matches mUrl, ignoring case, update this
     * page. A completed download reloads the stored APK info before the UI refresh.
     */
    @Override
    public void onDownload(DownloadStatus status, DownloadConfig config, WebViewParamsExtra extra) {
        if (mWebApkDownloadController == null) {
            return;
        }
        if (config != null && config.object != null && config.object instanceof DownloadExtra) {
            DownloadExtra downloadExtra = (DownloadExtra) config.object;
            if (downloadExtra.isLastApk && downloadExtra.originUrl.equalsIgnoreCase(mUrl)) {
                if (status == DownloadStatus.DOWNLOAD_COMPLETE) {
                    mWebApkDownloadController.initDownloadApkInfo(ApkDownloadManager.getInstance().getDownloadApkInfo(mUrl));
                }
                mWebApkDownloadController.updateUI(status, config, mUrl);
            }
        }
    }

    /**
     * Without a valid URL or a known task, the controller is updated with a null status and
     * config.
     */
    private void updateDownloadUI() {
        if (mWebApkDownloadController == null) {
            return;
        }
        boolean isValidUrl = StringUtils.isValidUrl(mUrl);
        DownloadStatus status = null;
        DownloadTaskInfo taskInfo;
        DownloadConfig config;
        if (isValidUrl && (taskInfo = ApkDownloadManager.getInstance().getDownloadTaskInfo(mUrl)) != null) {
            status = taskInfo.status;
            config = taskInfo.config;
        } else {
            config = null;
        }
        mWebApkDownloadController.updateUI(status, config, mUrl);
    }


    public View getBottomNavigationBar() {
        return rl_custom_bottom_bar;
    }


    /**
     * Set in onResume and cleared in onPause; gates WebViewEvent types 18 and 19.
     */
    private boolean isShowDialog;
    /**
     * Read from the bundle; used by loadOrignUrl and copied into each download request.
     */
    private boolean isDownloadApk;

    public boolean isPageShowEventNoSend = true;

    /**
     * Reads toolTitle, titleColor, backgroundColor and style from the map and applies each
     * non-empty one to both tool bars. Colors go through Color.parseColor and the style through
     * Integer.parseInt, and malformed values throw. A style of 1 picks the "_w" icons on the black
     * rounded background.
     */
    public void updateMiniToolTopbar(HashMap<String, String> hashme) {
        if (hashme != null) {
            String toolTitle = hashme.get("toolTitle");
            String backgroundColor = hashme.get("backgroundColor");
            String style = hashme.get("style");
            String titleColor = hashme.get("titleColor");
            if (!TextUtils.isEmpty(toolTitle)) {
                if (id_tv_toolbar_title1 != null) {
                    id_tv_toolbar_title1.setText(toolTitle);
                }
                if (id_tv_toolbar_title2 != null) {
                    id_tv_toolbar_title2.setText(toolTitle);
                }
            }

            if (!TextUtils.isEmpty(titleColor)) {
                int color = Color.parseColor(titleColor);
                if (id_tv_toolbar_title1 != null) {
                    id_tv_toolbar_title1.setTextColor(color);
                }
                if (id_tv_toolbar_title2 != null) {
                    id_tv_toolbar_title2.setTextColor(color);
                }
            }

            if (!TextUtils.isEmpty(backgroundColor)) {
                int colorbg = Color.parseColor(backgroundColor);
                if (tool_topbar1 != null) {
                    tool_topbar1.setBackgroundColor(colorbg);
                }
                if (tool_topbar2 != null) {
                    tool_topbar2.setBackgroundColor(colorbg);
                }
                if (viewImmersiveBlank != null) {
                    viewImmersiveBlank.setBackgroundColor(colorbg);
                }
            }

            if (!TextUtils.isEmpty(style)) {
                int styleInt = Integer.parseInt(style);
                if (id_right_root1 != null) {
                    if (styleInt == 1) {
                        iv_more1.setImageResource(R.drawable.nav_tool_icon_more_w);
                        iv_close1.setImageResource(R.drawable.nav_tool_icon_close_w);
                        iv_more2.setImageResource(R.drawable.nav_tool_icon_more_w);
                        iv_close2.setImageResource(R.drawable.nav_tool_icon_close_w);
                        id_right_root1.setBackgroundResource(R.drawable.topbar_round_black_f_shape);
                        id_right_root2.setBackgroundResource(R.drawable.topbar_round_black_f_shape);

                        iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back);
                        iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back);

                    } else {
                        id_right_root1.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        id_right_root2.setBackgroundResource(R.drawable.topbar_round_white_f_shape);
                        iv_more1.setImageResource(R.drawable.nav_tool_icon_more_b);
                        iv_close1.setImageResource(R.drawable.nav_tool_icon_close_b);
                        iv_more2.setImageResource(R.drawable.nav_tool_icon_more_b);
                        iv_close2.setImageResource(R.drawable.nav_tool_icon_close_b);

                        iv_home_test_b_back1.setImageResource(R.drawable.nav_btn_back_black);
                        iv_home_test_b_back2.setImageResource(R.drawable.nav_btn_back_black);

                    }

                    //这上面工具按钮决定 代表颜色
                    if (backStyle == 1) {
                        ivLeftClose.setImageResource(styleInt == 1 ? R.drawable.nav_btn_back : R.drawable.nav_btn_back_black);
                    }
                }
            }
        }
    }

    /**
     * 动态刷新工具展厅
     */
    public void updateMiniToolMore(ArrayList<String> mores) {
        // Only the list is replaced; the more buttons' enabled state and alpha are not recomputed
        // here.
        if (webViewToolParams != null) {
            webViewToolParams.mores = mores;
        }
    }

    /**
     * Each back view is null-checked because it exists only on mini-tool pages.
     */
    public void setBackButtonHidden(boolean hidden) {
        if (rl_home_test_b_back1 != null) {
            rl_home_test_b_back1.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        if (rl_home_test_b_back2 != null) {
            rl_home_test_b_back2.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without a
        // wrapper and without a checked declaration. Nothing is ever returned; the return type
        // only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
