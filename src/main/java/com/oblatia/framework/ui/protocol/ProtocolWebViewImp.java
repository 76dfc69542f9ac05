/*
 * Turns calls from web pages into native actions and answers the page through the JS bridge
 * utility. Each public handle method does one of three things: it opens a native screen, it
 * changes the current page's title bar, status bar or loading view, or it computes data and sends
 * it back. Replies go out with dispatchWait as a one-off answer on a named path, or with
 * dispatchListener as an event on a listener path. Most UI access goes through the
 * ProtocolUIManager and ActivityWatcherHub singletons rather than through arguments. Replies go to
 * the inherited getWebView unless a target object is resolved by getReallyWebView. Instance state
 * is limited to the application context and two payment-in-progress flags, which the pay entry
 * points and handleisPaying share.
 */
package com.oblatia.framework.ui.protocol;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.status.ClientStatusManager;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.share.ui.TranscultShareActivity;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.pregnancy.ybbhome.event.IndexEvent;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.helper.OrientationUtil;
import com.oblatia.framework.ui.helper.QrCodeUtil;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UrlUtil;
import com.oblatia.framework.ui.helper.VibrateUtil;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.pay.PayCallback;
import com.oblatia.framework.ui.pay.PayManager;
import com.oblatia.framework.ui.pay.SubmitOrderModel;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MediaEvent;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFloatVideoManager;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.WebViewToolParams;
import com.oblatia.framework.ui.webview.impl.PhotoChooseController;
import com.oblatia.framework.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.framework.ui.widgets.dialog.date.DateDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.notifications_permission.NotificationPermissionUtil;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.download.manager.DownloadManager;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NavBarUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.FileCacheManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    /**
     * Name of the file cache that handleMapSet writes and handleMapGet reads; both open it under
     * this name and use the single entry map_set_cache inside it.
     */
    private static final String FILE_MAP_SET = "map_set";
    private static final String TAG = "ProtocolWebViewImp";
    /**
     * Application context taken once at construction. The handlers here that start activities
     * directly set FLAG_ACTIVITY_NEW_TASK, because this is not an activity context. Handlers that
     * test it return at once when it is null.
     */
    private Context mContext;
    /**
     * Set to 1 while a payment started on PayManager channel 1 waits for its callback. Every pay
     * call resets it to 0 first, and so does the callback; handleisPaying reports it for type 2.
     */
    private int isZfbPaying = 0;
    /**
     * Counterpart of isZfbPaying for PayManager channel 2. It starts at 0 as an int field and
     * handleisPaying reports it for type 1.
     */
    private int isWechatPaying;

    /**
     * Reply path used by handlePay when a payment callback returns. The page gets 1 or 0 on it
     * depending only on which branch started the payment, not on the payment outcome.
     */
    public static final String PATH_PAY_GO_BACK = "pay/goback";
    public ProtocolWebViewImp() {
        super();
        // AppContext must be initialised before this object is built; otherwise mContext stays
        // null and every handler that checks it returns without doing anything.
        this.mContext = AppContext.getContext();
    }


    /**
     * Only non-web URIs are routed. Any string starting with http, which also covers https, is
     * dropped without a reply; anything else goes to UiInterpreter.open.
     */
    public void handlerunURI(String url) {
        LogUtil.debug(TAG, "handlerunURI uri :" + url);
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            UiInterpreter.getInstance().open(url);
        }
    }


    /**
     * Blank or whitespace-only messages are dropped. The toast uses the application context, so it
     * does not depend on which activity is on top.
     */
    public void handleToast(String message) {
        LogUtil.debug(TAG, "handleToast message :" + message);
        if (StringUtils.isBlank(message)) return;
        ToastUtils.show(AppContext.getContext(), message);
    }


    /**
     * 关闭loading
     */
    public void handleToastHide() {
        // The loading dialog is tied to whichever activity is current; when no activity is tracked
        // the call does nothing.
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        if (activity != null) {
            ProgressDialogManager.dismiss2(activity);
        }
    }

    /**
     * 显示loading或toast
     *
     * @param message 显示的文案
     * @param style   类型 是否是loading
     */
    public void handleToastShow(String message, boolean style) {
        // Blank text shows nothing, even in loading mode. style true shows a loading dialog on the
        // current activity with an empty cancel listener, so cancelling only closes it. style
        // false shows a plain toast. Any exception is only logged.
        try {
            LogUtil.debug(TAG, "handleToastShow text :" + message + "==>loading:" + style);
            if (StringUtils.isBlank(message)) return;
            if (style) {
                Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
                if (activity != null) {
                    ProgressDialogManager.showLoading(activity, message, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }
            } else {
                ToastUtils.show(AppContext.getContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示loading
     *
     * @param state 0是隐藏 1 为显示 正常状态 2为无网络 3 5为加载错误  4为 数据为空
     */
    public void handleWebPureChangeLoadingState(int state) {
        // The loading view is held through a reference that may be cleared; when either the holder
        // or the view is gone the state change is ignored.
        if (ProtocolUIManager.getInstance().getLoadingView() == null || ProtocolUIManager.getInstance().getLoadingView().get() == null) {
            return;
        }
        LoadingView loadingView = ProtocolUIManager.getInstance().getLoadingView().get();
        // State 0 hides the loading view. Only in pure-web mode does it also make the web view and
        // the pull-refresh view visible and hide the left close icon.
        if (state == 0) {
            loadingView.hide();
            if (WebViewController.getInstance().isWebPure()) {
                if (getWebView() != null) {
                    getWebView().setVisibility(View.VISIBLE);
                }
                // 顶部下拉刷新
                if (ProtocolUIManager.getInstance().getPullRefreshView() != null) {
                    ProtocolUIManager.getInstance().getPullRefreshView().setVisibility(View.VISIBLE);
                }
                if (ProtocolUIManager.getInstance().getIvLeftClose() != null) {
                    ProtocolUIManager.getInstance().getIvLeftClose().setVisibility(View.GONE);
                }

            }
        } else if (state == 1) {
            // 正常状态不做处理
        } else if (state == 2) {
            // States 2 to 5 each pass one fixed status code to LoadingView.setStatus. For example
            // state 4 sends 20200001 and state 5 sends 30300001.
            loadingView.setStatus(111101);
        } else if (state == 3) {
            loadingView.setStatus(50500001);
        } else if (state == 4) {
            loadingView.setStatus(20200001);
        } else if (state == 5) {
            loadingView.setStatus(30300001);
        }
    }

    /**
     * 声音暂停
     */
    public void handleAudioPause() {
        // Pauses audio in every cached web view except the one that sent the call, so the sender
        // keeps its own playback. Nothing is dispatched when the sender is unknown or the cache is
        // empty.
        List<CustomWebView> cacheWebView = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView now = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (cacheWebView != null && cacheWebView.size() > 0 && now != null) {
            for (CustomWebView customWebView : cacheWebView) {
                if (customWebView == now) continue;
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(customWebView, "/audio/pause/listen", "");
            }
        }
        // The MediaEvent is posted even when no web view was notified, so EventBus subscribers
        // receive it on every call.
        EventBus.getDefault().post(new MediaEvent(1));
    }

    /**
     * 声音恢复
     */
    public void handleAudioResume() {
        // Mirror of handleAudioPause for resume, with the same exclusion of the sending web view,
        // but no EventBus event is posted here.
        List<CustomWebView> cacheWebView = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView now = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (cacheWebView != null && cacheWebView.size() > 0 && now != null) {
            for (CustomWebView customWebView : cacheWebView) {
                if (customWebView == now) continue;
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(customWebView, "/audio/resume/listen", "");
            }
        }
    }


    /**
     * 打开第三方APP外链地址
     *
     * @param url
     */
    public void handleOpen(String url) {
        // Answers /open with 1 after enterActivityOutside returns, and with 0 only when it throws.
        // An empty url or a missing context returns with no reply at all.
        try {
            LogUtil.debug(TAG, "handleOpen:" + url);
            if (TextUtils.isEmpty(url)) return;
            if (mContext == null) return;
            WebViewActivity.enterActivityOutside(mContext, url);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/open", "1");
        } catch (Exception e) {
            e.printStackTrace();
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/open", "0");
        }
    }


    /**
     * 预加载拉取数据 接口
     *
     * @param url 直接传入的url
     * @param uri 形如 /base/prefetch?params=经过Base64编码的参数
     */
    public void handlePrefetch(String url, String uri) {
        // The direct url wins; uri is read only when url is empty. Example: uri
        // /base/prefetch?params=X has X Base64-decoded into JSON, and that JSON's url field is
        // preloaded. A decode or JSON failure is only logged and nothing is preloaded.
        try {
            if (!StringUtils.isEmpty(url)) {
                WebCache.getInstance().handlePreloadApiData(AppContext.getContext(), url);
            } else if (!StringUtils.isEmpty(uri)) {
                Uri parseUri = Uri.parse(uri);
                String params = parseUri.getQueryParameter("params");
                String decodeParams = UriParams.base64Decode(params);
                JSONObject jsonObject = new JSONObject(decodeParams);
                String URL = jsonObject.optString("url");
                if (!StringUtils.isEmpty(URL)) {
                    WebCache.getInstance().handlePreloadApiData(AppContext.getContext(), URL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleCanOpen(String url) {
        // Builds an ACTION_VIEW intent for the url and answers /canOpen with 1 when some activity
        // resolves it, and with 0 when none does or on error. An empty url or a missing context
        // gives no reply.
        try {
            LogUtil.debug(TAG, "handleCanOpen:" + url);
            if (TextUtils.isEmpty(url)) return;
            if (mContext == null) return;
            //判断url是否可以打开
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            String state = "";
            if (canOpenIntent(AppContext.getContext(), it)) {
                state = "1";
            } else {
                state = "0";
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/canOpen", state);
        } catch (Exception e) {
            e.printStackTrace();
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/canOpen", "0");
        }
    }

    /**
     * Resolves with flags 0, so any installed activity matching the intent counts. The result is
     * true as soon as the list holds one entry.
     */
    private boolean canOpenIntent(Context context, Intent il) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(il, 0);
        return list.size() > 0;
    }

    /**
     * 打开原生的webview
     *
     * @param url
     * @param share
     * @param transmission
     * @param nav_bar_style:  导航栏的样式
     * @param hide_nav_bar_line  ：顶部导航条的一个白色分割线，隐藏后为透明状态
     * @param statistics ：接口地址上传的参数
     * @param finish_if_click_back ：点击返回按钮做finish，而不是回退
     * @param autoplay ：传入1则关闭视频声音自动播放
     * @param downloadApk ：下载按钮
     * @param immersive ：是否要头部模式
     * @param leftCool ：是否要左滑关闭的功能
     * @param dilutionUri: 文件下载方案，下载完成后跳转到哪个别地方
     * @param is_third_url:  是否是三方的库,1为是
     * @param tintColor 状态栏颜色值 #开头
     * @param bg_color_topbar 头部状态栏颜色 #开头
     * @param night 是否保持屏幕常亮
     * @param alpha 状态栏颜色透明度
     * @param orientation 1 竖屏 2 横屏
     * @param hideBottomNav 是否隐藏导航条
     * @param gesture_finish 是否做手势关闭
     * @param adPageLoadStatistics 广告
     * @param statusBarInfo 状态栏信息
     * @param embedJs 是否要注入本地js功能
     * @param hide_download_ui 1 隐藏底部下载栏
     * @param verticalAnimFlag 是否从上到下的效果
     */
    public void handleWeb(String url, SharePageInfo shareInfo, String nav_bar_style, int hide_nav_bar_line,
                          PageLoadStatistics statistics, int finish_if_click_back, int autoplay,
                          int downloadApk, int immersive, int leftCool, String dilutionUri,
                          int is_third_url, String tintColor, String bg_color_topbar, boolean night, int alpha,
                          int orientation, int hideBottomNav, int gesture_finish, AdPageLoadStatistics adPageLoadStatistics,
                          HashMap<String, Integer> statusBarInfo, int embedJs, String embedJsUrl, int hide_download_ui, int verticalAnimFlag) {
        // Empty urls and a missing context stop here with nothing opened and no reply.
        LogUtil.debug(TAG, "handleWeb:" + url);
        if (TextUtils.isEmpty(url)) return;
        if (mContext == null) return;
        try {
            // A Flutter-side interceptor is asked first. If it claims the url nothing else
            // happens; if creating or calling it throws, the url falls through to the web view
            // path.
            IFlutterProtocol iFlutterProtocol = ProtocolInterpreter.getDefault().create(IFlutterProtocol.class);
            if (iFlutterProtocol.webInterceptor(url)) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Non-web urls carrying the native URI prefix checked here are routed natively instead of
        // loaded. Other non-http strings still continue into the web view.
        if (!url.startsWith("http")) {
            if (url.startsWith("oblatia:///")) {
                UiInterpreter.getInstance().open(url);
                return;
            }
        }
        //修复baseUrl
        url = fixUrl(url);

        // The native title bar is hidden only when nav_bar_style is exactly hide. Null, empty or
        // any other text, including a different letter case, keeps it.
        boolean shownativeTitle = true;
        if (nav_bar_style == null || !nav_bar_style.equals("hide")) {
            shownativeTitle = true;
        } else {
            shownativeTitle = false;
        }

        // The extra parameters are stored on the WebViewController singleton as well as inside the
        // params. That shared slot is written before the activity starts, and each later open call
        // replaces it.
        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);
        // Several flags are inverted: autoplay 1 turns auto play off and leftCool 1 turns
        // left-swipe close off. is_third_url picks one of two modes, 1 for a third-party url and 2
        // for the older web view style; any other value enables neither.
        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withIsAutoPlay(autoplay != 1)
                .withIsDownloadApk(downloadApk == 1)
                .withUrl(url)
                .withUseWebTitle(true)
                .withShowTitleBar(shownativeTitle)
                .withTitleBarColor(bg_color_topbar)
                .setKeepScreenOn(night)
                .withShowLeftCool(leftCool != 1)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withSharePageInfo(shareInfo)
                .withNavBarStyle(nav_bar_style)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withWebViewParamsExtra(paramsExtra)
                .withOrientation(orientation)
                .withIsImmersive(immersive == 1)
                .withPageLoadStatistics(statistics)
                .withIsThirdUrl(is_third_url == 1)
                .withIsNoUseNewWebviewStyle(is_third_url == 2)
                .withStatusBarAlpha(alpha)
                .withStatusBarColor(tintColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNav == 1)
                .withGestureFinish(gesture_finish == 1)
                .withAdPageLoadStatistics(adPageLoadStatistics)
                .withEmbedJsCode(embedJs)
                .withSpecialJsEmbedurl(embedJsUrl)
                .withHideDownloadUi(hide_download_ui == 1)
                .withVerticalAnim(verticalAnimFlag == 1)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams, false);
    }


    /**
     * gw_openweb_pure和 web/cool方案
     *
     * @param url
     * @param shareInfo
     * @param nav_bar_style: 顶部栏的样式
     * @param hide_nav_bar_line : 隐藏顶部那条白色线
     * @param statistics: 接口上传数据
     * @param finish_if_click_back : 点击返回做finish
     * @param autoplay:  静音播放视频
     * @param downloadApk: 下载
     * @param immersive: 状态栏是否透明的头部
     * @param leftCool:  向左滑动关闭功能
     * @param dilutionUri: 文件下载完成后跳转地址
     * @param is_third_url: 是否是三方的库，数据从三方拿的
     * @param tintColor: 状态栏颜色
     * @param alpha 状态栏颜色透明度
     * @param orientation 1 竖屏 2 横屏
     * @param hideBottomNav 是否隐藏导航条
     * @param gesture_finish 是否做手势关闭
     * @param adPageLoadStatistics 广告
     */
    public void handleWebCool(String url, SharePageInfo shareInfo, String nav_bar_style, int hide_nav_bar_line, PageLoadStatistics statistics, int finish_if_click_back, int autoplay, int downloadApk, int immersive, String dilutionUri, int is_third_url, int leftCool, String tintColor, int alpha, int orientation, int hideBottomNav,int gesture_finish,AdPageLoadStatistics adPageLoadStatistics) {
        // Same routing as handleWeb except the Flutter interceptor. The title bar is always
        // hidden, night mode ignored and refresh off. Its parameter order differs from handleWeb:
        // dilutionUri and is_third_url come before leftCool, so handleWeb's argument order must
        // not be reused.
        LogUtil.debug(TAG, "handleWebCool:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            if (url.startsWith("oblatia:///")) {
                UiInterpreter.getInstance().open(url);
                return;
            }
        }
        //修复baseUrl
        url = fixUrl(url);
        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                .withSharePageInfo(shareInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(false)
                .withShowTitleBar(false)
                .withShowLeftCool(leftCool != 1)
                .withIsImmersive(immersive == 1)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withIsAutoPlay(autoplay != 1)
                .withIsDownloadApk(downloadApk == 1)
                .withNavBarStyle(nav_bar_style)
                .withWebViewParamsExtra(paramsExtra)
                .withPageLoadStatistics(statistics)
                .withIsThirdUrl(is_third_url == 1)
                .withOrientation(orientation)
                .withIsNoUseNewWebviewStyle(is_third_url == 2)
                .withGestureFinish(gesture_finish == 1)
                .withStatusBarAlpha(alpha)
                .withStatusBarColor(tintColor)
                .withIsHideBottomNavigationBar(hideBottomNav == 1)
                .withAdPageLoadStatistics(adPageLoadStatistics)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    /**
     * /webview/mini_tool  小snap工具
     *
     * @param autoPlay             自动播放  1 不自动播放
     * @param downloadFile         页面内文件需要下载 1 下载
     * @param fullScreen           全屏展示: 全屏1，不全屏0
     * @param canGoBack            为 1 时关闭左滑返回
     * @param dilutionUri          文件下载完成后跳转地址
     * @param webViewType          webview 类型
     * @param tintColor            状态栏颜色
     * @param title                顶部栏标题设置
     * @param gestureFinishFlag    为 1 时支持手势关闭
     * @param toolParams           顶部工具栏参数
     * @param more                 更多 数组
     */
    public void handleWebMiniTool(String url, SharePageInfo shareInfo, String nav_bar_style,
                                  int hide_nav_bar_line, PageLoadStatistics statistics,
                                  int finish_if_click_back, int autoPlay, int downloadFile,
                                  int fullScreen, int canGoBack, String dilutionUri,
                                  int webViewType, String tintColor, String title,
                                  int statusColorAlpha, int screenFlag,
                                  int closeWindowWithBack, int gestureFinishFlag,
                                  HashMap<String, Integer> statusBarParams,
                                  HashMap<String, String> toolParams, String more) {
        // Builds a WebViewToolParams from toolParams and more before opening the page. Parsing
        // problems in either are swallowed, so the page still opens with whatever tool fields were
        // set before the failure.
        LogUtil.debug(TAG, "handleWebMiniTool:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            if (url.startsWith("oblatia:///")) {
                UiInterpreter.getInstance().open(url);
                return;
            }
        }
        //修复baseUrl
        url = fixUrl(url);

        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);
        WebViewToolParams webViewToolParams = new WebViewToolParams();
        // fullScreen drives both the tool params here and the immersive flag of the page below.
        webViewToolParams.isFullScreen = fullScreen == 1;
        if (toolParams != null) {
            try {
                String toolTitle = toolParams.get("toolTitle");
                String backgroundColor = toolParams.get("backgroundColor");
                String style = "";
                style += toolParams.get("style");
                String titleColor = toolParams.get("titleColor");
                String closeKeyboard = toolParams.get("closeKeyboard");
                String shortcutIcon = toolParams.get("shortcutIcon");
                List<String> moreList = new ArrayList<>();
                // more is a JSON array whose entries are turned into strings as they are, so
                // numbers and nested objects arrive as their text. An invalid array leaves mores
                // unset.
                if (!TextUtils.isEmpty(more)) {
                    try {
                        JSONArray jsonArray = new JSONArray(more);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object obj = jsonArray.opt(i);
                            moreList.add(obj + "");
                        }
                        webViewToolParams.mores = moreList;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                webViewToolParams.toolTitle = toolTitle;
                if (!TextUtils.isEmpty(closeKeyboard)) {
                    webViewToolParams.closeKeyboard = closeKeyboard;
                }
                if (!TextUtils.isEmpty(shortcutIcon)) {
                    webViewToolParams.shortcutIcon = shortcutIcon;
                }
                if (!TextUtils.isEmpty(style)) {
                    // style becomes an int button style. backgroundColor and titleColor must be
                    // strings Color.parseColor accepts, such as # followed by six or eight hex
                    // digits.
                    webViewToolParams.toolRightButtonStyle = Integer.parseInt(style);
                }
                if (!TextUtils.isEmpty(backgroundColor)) {
                    webViewToolParams.toolBackgroundColor = Color.parseColor(backgroundColor);
                }
                if (!TextUtils.isEmpty(titleColor)) {
                    webViewToolParams.titleColor = Color.parseColor(titleColor);
                }
            } catch (Exception exception) {
            }
        }
        // Loading-view handling is off in this mode and the page is marked as coming from the mini
        // tool protocol. closeWindowWithBack is passed as the simple flag and screenFlag as the
        // orientation.
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                .withTitle(title)
                .withSharePageInfo(shareInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(false)
                .withShowTitleBar(false)
                .withShowLeftCool(canGoBack != 1)
                .withIsImmersive(fullScreen == 1)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withIsAutoPlay(autoPlay != 1)
                .withIsDownloadApk(downloadFile == 1)
                .withNavBarStyle(nav_bar_style)
                .withWebViewParamsExtra(paramsExtra)
                .withPageLoadStatistics(statistics)
                .withIsThirdUrl(webViewType == 1)
                .withIsNoUseNewWebviewStyle(webViewType == 2)
                .withStatusBarAlpha(statusColorAlpha)
                .withStatusBarColor(tintColor)
                .withStatusBarInfo(statusBarParams)
                .withOrientation(screenFlag)
                .withShowLeftCool(false)
                .withIsHandleLoadingView(false)
                .withSimple(closeWindowWithBack)
                .withWebViewToolParams(webViewToolParams)
                .withGestureFinish(gestureFinishFlag == 1)
                .withIsFromWebMiniToolProtocol(true)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    /**
     * webview/pure（不带试用和web工具条的webview）
     *
     * @param autoPlay             自动播放  1 不自动播放
     * @param downloadFile         页面内文件需要下载 1 下载
     * @param canGoBack            为 1 时关闭左滑返回
     * @param dilutionUri          文件下载完成后跳转地址
     * @param webViewType          webview 类型
     * @param tintColor            状态栏颜色
     * @param simple               简洁模式标记
     * @param screenFlag           屏幕方向 1 竖屏 2 横屏
     * @param gestureFinishFlag    为 1 时支持手势关闭
     * @param closeWindowWithBack  后退样式
     */
    public void handleWebPure(String url, SharePageInfo shareInfo, String nav_bar_style,
                              int hide_nav_bar_line, PageLoadStatistics statistics,
                              int finish_if_click_back, int autoPlay, int downloadFile,
                              int fullScreen, int canGoBack, String dilutionUri,
                              int webViewType, String tintColor,
                              int statusColorAlpha, int screenFlag, int simple,
                              int gestureFinishFlag, int closeWindowWithBack,
                              HashMap<String, Integer> statusBarParams) {
        // Opens the pure page variant. Immersive is forced on and loading-view handling is
        // switched on. simple and closeWindowWithBack are passed as separate simple and back-style
        // values. The non-http routing and controller extra are the same as in the other open
        // handlers.
        LogUtil.debug(TAG, "handleWebPure:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            if (url.startsWith("oblatia:///")) {
                UiInterpreter.getInstance().open(url);
                return;
            }
        }
        //修复baseUrl
        url = fixUrl(url);

        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);
        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withUrl(url)
                .withSharePageInfo(shareInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(false)
                .withShowTitleBar(false)
                .withShowLeftCool(canGoBack != 1)
                .withIsImmersive(true)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withIsAutoPlay(autoPlay != 1)
                .withIsDownloadApk(downloadFile == 1)
                .withNavBarStyle(nav_bar_style)
                .withWebViewParamsExtra(paramsExtra)
                .withPageLoadStatistics(statistics)
                .withIsThirdUrl(webViewType == 1)
                .withIsNoUseNewWebviewStyle(webViewType == 2)
                .withStatusBarAlpha(statusColorAlpha)
                .withStatusBarColor(tintColor)
                .withStatusBarInfo(statusBarParams)
                .withOrientation(screenFlag)
                .withIsHandleLoadingView(true)
                .withSimple(simple)
                .withBackStyle(closeWindowWithBack)
                .withGestureFinish(gestureFinishFlag == 1)
                .withIsFromWebPureProtocol(true)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }

    /**
     * 修改状态栏颜色
     *
     * @param stringColor
     */
    public void handleChangeStatusBar(String stringColor, int flag) {
        //#ffffff
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        // Needs a current activity. An empty color string gives 0 and 0 is skipped, so a fully
        // transparent #00000000 is ignored as well. A string Color.parseColor rejects throws out
        // of this method, since nothing here catches it.
        if (activity == null) {
            return;
        }
        int color = 0;
        if (!StringUtils.isEmpty(stringColor)) {
            color = Color.parseColor(stringColor);
        }
        // Applied only on versions above KITKAT; flag is passed unchanged to StatusBarHelper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && color != 0)
            StatusBarHelper.setColor(activity, color, flag);
    }


    /**
     * 获取状态栏高度
     *
     * @param object
     */
    public void handleStatusBarInfo(Object object) {
        // Replies on /statusbar/info/get with a JSON object holding height as StatusBarHelper
        // returns it. The reply goes to the web view resolved from object, so a WebViewActivity
        // target gets its own page.
        int height = StatusBarHelper.getHeight(AppContext.getContext());
        CustomWebView webView = getReallyWebView(object);
        HashMap map = new HashMap();
        map.put("height", height);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/statusbar/info/get", JSON.toJSONString(map));
    }

    public void handleMiniToolTopBar(Object target, HashMap<String, String> toolMap) {
        // Only a WebViewActivity target can take the update; any other target, null included, is
        // ignored silently.
        if (target != null && target instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) target;
            activity.updateMiniToolTopbar(toolMap);
        }
    }

    /**
     * moresJson is an array of objects whose name fields become the menu list. Non-object entries
     * are skipped and an object without name adds an empty string. Example: [{"name":"a"},5,{}]
     * gives a and an empty entry. Invalid JSON leaves the menu unchanged.
     */
    public void handleMiniToolMore(Object target, String moresJson) {
        if (target != null && target instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) target;
            ArrayList<String> moreList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(moresJson);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.optString("name");
                        moreList.add(name);
                    }
                }
                activity.updateMiniToolMore(moreList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开关闭支持刷新V2 刷新就关闭自己
     *
     * @param nav_bar_style:        导航栏的样式
     * @param hide_nav_bar_line     ：顶部导航条的一个白色分割线，隐藏后为透明状态
     * @param statistics            ：接口地址上传的参数
     * @param dilutionUri           文件下载完成后跳转地址
     */
    public void handleWebRefresh(String url, SharePageInfo shareInfo, String nav_bar_style, int hide_nav_bar_line, PageLoadStatistics statistics, String dilutionUri) {
        // Refresh is on and night mode ignored, and the title bar follows the same hide rule as
        // handleWeb. Unlike handleWeb, non-http urls are not routed natively here and go straight
        // to the web view.
        LogUtil.debug(TAG, "handleWebRefresh:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;

        //修复baseUrl
        url = fixUrl(url);

        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);

        boolean shownativeTitle = true;
        if (nav_bar_style == null || !nav_bar_style.equals("hide")) {
            shownativeTitle = true;
        } else {
            shownativeTitle = false;
        }
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                .withSharePageInfo(shareInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(shownativeTitle)
                .withNavBarStyle(nav_bar_style)
                .withWebViewParamsExtra(paramsExtra)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withPageLoadStatistics(statistics)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }


    /**
     * 打开关闭支持刷新V3 刷新就关闭自己
     *
     * @param finish_if_click_back 关闭页面
     * @param nav_bar_style        导航栏的样式
     * @param hide_nav_bar_line    ：顶部导航条的一个白色分割线，隐藏后为透明状态
     * @param statistics           ：接口地址上传的参数
     */
    public void handleWebCoolRefresh(String url, SharePageInfo shareInfo, int finish_if_click_back, String nav_bar_style, int hide_nav_bar_line, PageLoadStatistics statistics) {
        // Like handleWebRefresh, but the title bar is always hidden and finish_if_click_back is
        // honoured. No WebViewParamsExtra is created, so the controller keeps whatever extra the
        // previous open call stored.
        LogUtil.debug(TAG, "handleWebCoolRefresh:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;

        //修复baseUrl
        url = fixUrl(url);

        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                .withSharePageInfo(shareInfo)
                .withUseWebTitle(true)
                .withIgnoreNight(true)
                .withRefresh(true)
                .withShowTitleBar(false)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withNavBarStyle(nav_bar_style)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withPageLoadStatistics(statistics)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);
    }


    /**
     * /webview/remove_self（刷新会先关闭自己，然后打开新的Webview）
     *
     * @param nav_bar_style:        导航栏的样式
     * @param hide_nav_bar_line     ：顶部导航条的一个白色分割线，隐藏后为透明状态
     * @param statistics            ：接口地址上传的参数
     * @param finish_if_click_back  ：点击返回按钮做finish，而不是回退
     * @param downloadApk:          是否可以下载文件
     * @param leftCool              ：是否要左滑关闭的功能
     */
    public void handleWebRemoveSelf(String url, SharePageInfo shareInfo, String nav_bar_style, int hide_nav_bar_line,
                                    PageLoadStatistics statistics, int finish_if_click_back, int autoplay,
                                    int downloadApk, int immersive, int leftCool, String dilutionUri,
                                    int is_third_url, String tintColor, int alpha, int orientation, int hideBottomNav,
                                    int gesture_finish, AdPageLoadStatistics adPageLoadStatistics, HashMap<String, Integer> statusBarInfo,
                                    int embedJs, String embedJsUrl, int hide_download_ui) {
        // First closes the activity hosting the top web view, then opens the new page with
        // handleWeb's parameter set. The Flutter interceptor, native prefix routing and the night
        // flag are not applied. A top web view whose context is not an Activity closes nothing,
        // and the new page is simply added.
        LogUtil.debug(TAG, "handleWebRemoveSelf:" + url);
        if (mContext == null) return;
        if (TextUtils.isEmpty(url)) return;

        //修复baseUrl
        url = fixUrl(url);

        CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
        if (customWebView != null) {
            if (customWebView.getContext() instanceof Activity) {
                Activity activity = (Activity) customWebView.getContext();
                activity.finish();
            }
        }
        boolean shownativeTitle = true;
        if (nav_bar_style == null || !nav_bar_style.equals("hide")) {
            shownativeTitle = true;
        } else {
            shownativeTitle = false;
        }
        WebViewParamsExtra paramsExtra = new WebViewParamsExtra();
        paramsExtra.setDilutionUri(dilutionUri);
        WebViewController.getInstance().setWebViewParamsExtra(paramsExtra);
        WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                .withUseWebTitle(true)
                .withShowTitleBar(shownativeTitle)
                .withNavBarStyle(nav_bar_style)
                .withHideNavBarBottomLine(hide_nav_bar_line)
                .withPageLoadStatistics(statistics)
                .withIsAutoPlay(autoplay != 1)
                .withIsDownloadApk(downloadApk == 1)
                .withShowLeftCool(leftCool != 1)
                .withFinishIfClickBack(finish_if_click_back == 1)
                .withSharePageInfo(shareInfo)
                .withWebViewParamsExtra(paramsExtra)
                .withOrientation(orientation)
                .withIsImmersive(immersive == 1)
                .withIsThirdUrl(is_third_url == 1)
                .withIsNoUseNewWebviewStyle(is_third_url == 2)
                .withStatusBarAlpha(alpha)
                .withStatusBarColor(tintColor)
                .withStatusBarInfo(statusBarInfo)
                .withIsHideBottomNavigationBar(hideBottomNav == 1)
                .withGestureFinish(gesture_finish == 1)
                .withAdPageLoadStatistics(adPageLoadStatistics)
                .withEmbedJsCode(embedJs)
                .withSpecialJsEmbedurl(embedJsUrl)
                .withHideDownloadUi(hide_download_ui==1)
                .build();
        WebViewActivity.enterActivity(mContext, webViewParams);

    }

    /**
     * 检查 读写存储卡的权限
     */
    public void handleAlbumAuthorized() {
        // Reports status 2 when write storage is granted and 0 otherwise. It only checks the grant
        // and never requests it.
        try {
            LogUtil.debug(TAG, "handleAlbumAuthorized.");
            boolean isPermittedAlbum = PermissionManager.getInstance().isGranted(AppContext.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            JSONObject result = new JSONObject();
            result.put("status", isPermittedAlbum ? 2 : 0);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/authorized", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转设置
     */
    public void handleAppSetting() {
        try {
            LogUtil.debug(TAG, "handleAppSetting.");
            // Opens the general system settings screen; NEW_TASK is added because the start comes
            // from the application context.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(settingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭页面
     *
     * @param targetActivity
     * @param target
     */
    public void handleRemoveSelf(Object targetActivity, Object target) {
        // Prefers the activity argument; only when that is not an Activity is the view's context
        // tried. A view whose context is a wrapper rather than an Activity itself closes nothing.
        if (targetActivity != null && targetActivity instanceof Activity) {
            ((Activity) targetActivity).finish();
            return;
        }
        if (target != null && target instanceof View) {
            View view = (View) target;
            if (view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).finish();
                return;
            }
        }
        return;

    }

    /**
     * 回退页面栈对应的层数
     *
     * @param num
     */
    public void handleGoback(int num) {
        LogUtil.debug(TAG, "handleGoback:");
        if (mContext == null) return;
        // Zero means one page; any other number, negative ones included, is passed to
        // ProtocolUIManager as given. Example: num 0 goes back 1 page and num 3 goes back 3.
        int backNum = num == 0 ? 1 : num;
        ProtocolUIManager.getInstance().handleGoBack(backNum);
    }

    /**
     * 回到页面栈顶
     */
    public void handleGobackTop() {
        LogUtil.debug(TAG, "handleGobackTop:");
        if (mContext == null) return;
        // Delegates to ProtocolUIManager, which owns the page stack; a missing context makes this
        // a no-op.
        ProtocolUIManager.getInstance().handleGoBackTop();
    }

    /**
     * 返回到原生页面
     */
    public void handleGobackDismiss() {
        LogUtil.debug(TAG, "handleGobackDismiss:");
        if (mContext == null) return;
        ProtocolUIManager.getInstance().handleGoBackDismiss();
    }

    /**
     * 检测是否开启了推送
     */
    public void handleNotificationEnabled() {
        LogUtil.debug(TAG, "handleNotificationEnabled:");
        try {
            // Replies enable 1 or 0 on device/remotePush. An exception leaves the page without a
            // reply.
            boolean isEnabled = NotificationPermissionUtil.isNotificationEnabled(AppContext.getContext());
            JSONObject result = new JSONObject();
            result.put("enable", isEnabled ? 1 : 0);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "device/remotePush", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转系统的设置界面
     */
    public void handlePushSystem() {
        LogUtil.debug(TAG, "handlePushSystem:");
        // Opens the notification settings, passing the app_name string resource as the label
        // argument. No reply is sent to the page.
        NotificationPermissionUtil.openNotificationSettings(AppContext.getContext(), AppContext.getContext().getString(R.string.app_name));

    }


    /**
     * 生成二维码
     *
     * @param text
     * @param width
     * @param height
     */
    public void handleCreateQrcode(final String text, final int width, final int height) {
        LogUtil.debug(TAG, "handleCreateQrcode:" + text + ",width:" + width + ",height:" + height);

        // The work is split across TaskRunner. onExcute encodes and saves the bitmap and returns
        // the file name, or null on failure. onFinish then either reports an error or uploads the
        // saved file. Every reply goes to qrcode/create.
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    Bitmap bitmap = QrCodeUtil.encode(text, width, height);
                    // The file name is the Base64 form of the text, so the same text always maps
                    // to the same file name.
                    String fileName = Utils.base64(text);
                    if (BitmapUtil.saveBitmap(AppContext.getContext(), bitmap, fileName, 0, 2147483647L)) {
                        return fileName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object object) {
                try {
                    if (object == null) {
                        String filePath = null;
                        LogUtil.debug(TAG, "二维码路径：" + filePath);
                        JSONObject result = new JSONObject();
                        result.put("error", "Create QrCode error in client.");
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", result.toString());
                    } else {
                        String fileName = (String) object;
                        LogUtil.debug(TAG, "二维码路径：" + fileName);
                        // The uploader gets the absolute path under the StorageUtils file
                        // directory together with the bare file name.
                        File upFile = new File(StorageUtils.getFileDir(AppContext.getContext()), fileName);
                        UnUploadPicModel item = new UnUploadPicModel();
                        item.setStrFilePathName(upFile.getAbsolutePath());
                        item.setStrFileName(fileName);

                        ImageUploader.getInstance().uploadModelWithListener(item, null, null, new UploadListener() {
                            @Override
                            public void onProcess(String identify, int progress) {

                            }

                            @Override
                            public void onFail(UploadOptions options) {
                                try {
                                    // The failure reply puts the value of getFileMd5 under error;
                                    // the success reply below puts getContentType under url.
                                    String error = options.getFileMd5();
                                    JSONObject result = new JSONObject();
                                    result.put("error", error);
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", result.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onSuccess(UploadOptions options) {
                                try {
                                    String url = options.getContentType();
                                    JSONObject dataSet = new JSONObject();
                                    dataSet.put("url", url);
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", dataSet.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取当前登录用户的基本信息
     */
    public void handleUserInfoGet(final String keys, final Object object) {
        // A true disable_userinfoget_opt runs the work inline on the caller's thread. Otherwise it
        // is queued on the opt task queue and the reply comes later, so callers cannot rely on it
        // arriving before this method returns.
        LogUtil.debug(TAG, "handleUserInfoGet:");
        // 配置开关打开时在当前线程直接处理
        boolean dis_uiinfoget_opt = ConfigHelper.reader.isEnabled(AppContext.getContext(), "disable_userinfoget_opt");
        if (dis_uiinfoget_opt) {
            doGetUserInfo(keys, object);
        } else {
            TaskManager.getInstance().submit("opt", new Runnable() {
                @Override
                public void run() {
                    doGetUserInfo(keys, object);
                }
            });
        }
    }

    /**
     * Starts from getUserInfo, overlays entries from the IUI service so equal keys are replaced,
     * then optionally filters by keys before replying.
     */
    private void doGetUserInfo(final String keys, final Object object) {
        if (mContext == null) return;
        try {
            JSONObject result = getUserInfo(mContext);
            try {
                // Failures of the IUI service are caught on their own, so the base user info is
                // still sent.
                Map<String, Object> info = ProtocolInterpreter.getDefault().create(IUI.class).getUserInfo();
                if (info != null) {
                    Iterator<Map.Entry<String, Object>> entryIterator = info.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, Object> entry = entryIterator.next();
                        String key = entry.getKey();
                        Object val = entry.getValue();
                        try {
                            result.put(key, val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject finalResult = null;
            // keys is a JSON array of names; only names present in the merged info are copied. If
            // nothing matches, the full info is returned instead of an empty object. Example:
            // [userid, nope] returns only userid, while [nope] returns everything.
            if (keys != null) {
                try {
                    JSONArray jsonArray = new JSONArray(keys);
                    int length = jsonArray.length();
                    JSONObject res = new JSONObject();
                    for (int i = 0; i < length; i++) {
                        String optStr = jsonArray.optString(i);
                        if (!StringUtils.isEmpty(optStr)) {
                            if (result.opt(optStr) != null) {
                                res.put(optStr, result.opt(optStr));
                            }
                        }

                    }
                    if (res != null && res.length() > 0) {
                        finalResult = res;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (finalResult == null) finalResult = result;
            // A ResultCallback passed as object receives the JSON string directly; anything else
            // means the page is answered on userInfo/get.
            if (object != null && object instanceof ResultCallback) {
                ((ResultCallback) object).onResult(finalResult.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "userInfo/get", finalResult.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app基本信息
     *
     * @param keys
     */
    public void handleAppInfoGet(final String keys, final Object object) {
        // Same inline-or-queued choice as handleUserInfoGet, driven by disable_appinfoget_opt.
        LogUtil.debug(TAG, "handleAppInfoGet:");
        // 配置开关打开时在当前线程直接处理
        boolean disable_appinfoget_opt = ConfigHelper.reader.isEnabled(AppContext.getContext(), "disable_appinfoget_opt");
        if (disable_appinfoget_opt) {
            doAppInfoGet(keys, object);
        } else {
            TaskManager.getInstance().submit("opt", new Runnable() {
                @Override
                public void run() {
                    doAppInfoGet(keys, object);
                }
            });
        }
    }

    /**
     * With a keys array, builds an object holding only the named fields it knows; unknown names
     * add nothing. Empty keys, or any exception, return the full getAllParams set instead.
     */
    private void doAppInfoGet(final String keys, final Object object) {
        try {
            if (StringUtils.isNotEmpty(keys)) {
                JSONArray jsonArray = new JSONArray(keys);
                int length = jsonArray.length();
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < length; i++) {
                    String name = jsonArray.optString(i);
                    // Each name is checked against every supported key, so duplicates in the array
                    // just rewrite the same field. themeid is always 0. auth, v_auth, source and
                    // themeid are missing from getAllParams, so they only appear when named here.
                    if (name.equals("device_id"))
                        jsonObject.put("device_id", DensityUtil.getDeviceId(mContext));
                    if (name.equals("statinfo"))
                        jsonObject.put("statinfo", ChannelUtil.getStatisticInfo(mContext));
                    if (name.equals("myclient"))
                        jsonObject.put("myclient", ChannelUtil.getChannel(mContext));
                    if (name.equals("ua"))
                        jsonObject.put("ua", DensityUtil.getUserAgent(mContext));
                    if (name.equals("sdkversion"))
                        jsonObject.put("sdkversion", Build.VERSION.SDK_INT);
                    if (name.equals("resolution"))
                        jsonObject.put("resolution", DensityUtil.getScreenWidth(mContext) + "," + DensityUtil.getScreenHeight(mContext));
                    if (name.equals("themeid"))
                        jsonObject.put("themeid", 0);
                    if (name.equals("auth"))
                        jsonObject.put("auth", FrameworkProxy.getInstance().getRealToken());
                    if (name.equals("v_auth"))
                        jsonObject.put("v_auth", FrameworkProxy.getInstance().getVirtualToken());
                    if (name.equals("source"))
                        jsonObject.put("source", ChannelUtil.getPageNames());
                    if (name.equals("platform"))
                        jsonObject.put("platform", DensityUtil.getPlatform());
                    if (name.equals("isnotch")) {
                        // Notch detection prefers the activity at index 0 of the session watcher
                        // and falls back to the application context when none is tracked.
                        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getActivity(0);
                        if (activity != null) {
                            jsonObject.put("isnotch", NavBarUtils.isNotchScreen(activity));
                        } else {
                            jsonObject.put("isnotch", NavBarUtils.isNotchScreen(mContext));
                        }
                    }
                    if (name.equals("session_id")) {
                        jsonObject.put("session_id", ProtocolInterpreter.getDefault().create(IStat.class).getSessionId());
                    }
                    // is-em is added only when the client status lookup succeeds; otherwise the
                    // key is absent rather than empty.
                    if (name.equals("is-em")) {
                        EmStatus<String> status = ClientStatusManager.getInstance().getStatus(mContext);
                        if (status != null && status.isOk()) {
                            jsonObject.put("is-em", status.getValue());
                        }
                    }

                }
                if (object != null && object instanceof ResultCallback) {
                    ((ResultCallback) object).onResult(jsonObject.toString());
                } else {
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", jsonObject.toString());
                }
            } else {
                if (object != null && object instanceof ResultCallback) {
                    ((ResultCallback) object).onResult(getAllParams().toString());
                } else {
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", getAllParams().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a failure the page or callback still gets the full parameter set rather than
            // nothing.
            if (object != null && object instanceof ResultCallback) {
                ((ResultCallback) object).onResult(getAllParams().toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", getAllParams().toString());
            }
        }
    }


    /**
     * 更新优币成功
     */
    public void handleUserInfoYouBiSigned() {
        LogUtil.debug(TAG, "handleUserInfoYouBiSigned:");
        // Both YouBi handlers post the same WebViewEvent type 6, so subscribers cannot tell a
        // signed update from a refresh.
        EventBus.getDefault().post(new WebViewEvent(6));
    }

    /**
     * 优币刷新
     */
    public void handleUserInfoYouBiRefresh() {
        LogUtil.debug(TAG, "handleUserInfoYouBiRefresh:");
        EventBus.getDefault().post(new WebViewEvent(6));

    }

    /**
     * 切换到某个下标的tab
     */
    public void handleShiyongRefresh(int tab) {
        LogUtil.debug(TAG, "handleShiyongRefresh:" + tab);
        // Only posts IndexEvent with the tab index; no range check is made here.
        EventBus.getDefault().post(new IndexEvent(tab));

    }


    /**
     * Parses the call JSON, takes its params object and returns it Base64-encoded as one stored
     * entry. Missing params, blank input or invalid JSON give null, and then nothing is saved.
     * Example: {"params":{"a":1}} yields the Base64 text of {"a":1}.
     */
    private String getMapSetString(String url) {
        try {
            if (StringUtils.isBlank(url)) return null;
            JSONObject jsonObject = new JSONObject(url);
            JSONObject params = jsonObject.optJSONObject("params");
            if (params != null) {
                String object = params.toString();
                // getBytes here and new String on read both use the platform default charset.
                return new String(Base64Util.encode(object.getBytes()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储 map 数据
     *
     * @param url
     */
    public void handleMapSet(final String url) {
        LogUtil.debug(TAG, "handleMapSet:" + url);

        // 配置开关打开时在当前线程直接处理
        boolean disable_mapset_opt = ConfigHelper.reader.isEnabled(AppContext.getContext(), "disable_mapset_opt");
        // Same inline-or-queued choice as the other data handlers, driven by disable_mapset_opt;
        // no reply is sent either way.
        if(disable_mapset_opt) {
            doSaveMap(url);
        } else {
            TaskManager.getInstance().submit("opt", new Runnable() {
                @Override
                public void run() {
                    doSaveMap(url);
                }
            });
        }


    }

    /**
     * Entries pile up in one string joined by semicolons. A new entry is skipped only when it
     * equals the whole stored string. With A stored, A again is skipped; with A;B stored, A is
     * appended to give A;B;A. doMapGet merges all entries in order.
     */
    private void doSaveMap(String url) {
        try {
            String returnValue = getMapSetString(url);
            if (returnValue == null) return;
            AbstractQuavolixCache cacheMap = FileCacheManager.getInstance().openCache(FILE_MAP_SET);
            String previousValue = cacheMap.getString("map_set_cache", "");
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isBlank(previousValue)) {
                if (previousValue.equals(returnValue)) {
                    return;
                }
                sb.append(previousValue);
                sb.append(";");
                sb.append(returnValue);
            } else {
                sb.append(returnValue);
            }
            cacheMap.put("map_set_cache", sb.toString());
            cacheMap.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取已存储的 map 数据
     *
     * @param url
     * @param object
     */
    public void handleMapGet(final String url, final Object object) {
        try {
            LogUtil.debug(TAG, "handleMapGet:" + url);
            // 配置开关打开时在当前线程直接处理
            boolean disable_mapget_opt = ConfigHelper.reader.isEnabled(AppContext.getContext(), "disable_mapget_opt");
            if(disable_mapget_opt) {
                doMapGet(url, object);
            } else {
                TaskManager.getInstance().submit("opt", new Runnable() {
                    @Override
                    public void run() {
                        doMapGet(url, object);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes every stored entry in order and merges their keys into one map, so a key written by
     * a later handleMapSet overrides the earlier value. Example: entries {"a":1} then
     * {"a":2,"b":3} give a=2 and b=3.
     */
    private void doMapGet(String url, Object object) {
        try {
            HashMap<String, Object> allDatas = new HashMap<String, Object>();
            AbstractQuavolixCache cacheMap = FileCacheManager.getInstance().openCache(FILE_MAP_SET);
            String previousValue = cacheMap.getString("map_set_cache", "");
            if (!StringUtils.isBlank(previousValue)) {
                String datas[] = previousValue.split(";");
                if (datas != null && datas.length > 0) {
                    for (String item : datas) {
                        String str = new String(Base64Util.decode(item.getBytes()));
                        JSONObject jsonObject = new JSONObject(str);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            Object mapValue = jsonObject.get(key);
                            allDatas.put(key, mapValue);
                        }
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            // The call JSON must carry a params object; without it the next access throws and the
            // page gets no reply. keys is a JSON array in string form. Names with no stored value
            // are left out, because JSONObject.put with a null value removes the key.
            JSONObject returnJsonObject = new JSONObject(url);
            JSONObject params = returnJsonObject.optJSONObject("params");
            String keys = params.optString("keys");
            if (!StringUtils.isEmpty(keys)) {
                JSONArray jsonArray = new JSONArray(keys);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    String key = jsonArray.optString(i);
                    jsonObject.put(key, allDatas.get(key));
                }
            } else {
                // Without keys the whole merged map is returned.
                jsonObject = new JSONObject(allDatas);
            }
            if (object != null && object instanceof ResultCallback) {
                ((ResultCallback) object).onResult(jsonObject.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/map/get", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传统计事件，并把参数携带过去
     *
     * @param umeng_id
     * @param attributes
     */
    public void handleMobClick(String umeng_id, String attributes) {
        // Without attributes only the event id is tracked. Otherwise the attributes JSON is parsed
        // with fastjson into a map and sent along. Malformed attributes are caught, and then
        // nothing is tracked.
        try {
            LogUtil.debug(TAG, "handleMobClick:" + umeng_id + "==>attributes:" + attributes);
            if (TextUtils.isEmpty(attributes)) {
                EventTracker.trackEvent(mContext, umeng_id);
            } else {
                Map map = (Map) JSON.parse(attributes);
                EventTracker.trackEventMap(mContext, umeng_id, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享的回调接口
     *
     * @param mediaType          对接媒体平台
     * @param location           位置信息
     * @param noStatusBar        是否不做状态栏处理
     * @param miniToolFlag       小工具 开放api分享
     * @param showDynamic        动态分享
     * @param uri                展示层路由，对应展示弹窗名称
     * @param showImage          自动展示分享图片 1展示 0不展示
     * @param showSaveButton     自动展示保存按钮 1展示 0不展示
     * @param miniProgramUserName 微信小程序ID
     * @param miniProgramPath    微信小程序页面路径
     * @param miniProgramType    微信小程序版本
     * @param showCopylinksFlag  显示复制链接
     * @param showCollectTipFlag 显示收藏选择列表
     * @param collectTipStatusFlag 收藏选择列表中选择状态 1选中 0未选
     * @param showReportErrorFlag 显示文章问题反馈
     * @param reportErrorTitle   文章问题反馈标题
     * @param reportErrorTypeId  文章问题反馈错误类型ID
     */
    public void handleShareDo(int type, String title, String content, String imageUrl, String url,
                              int mediaType, String location, boolean noStatusBar, int miniToolFlag,
                              int showDynamic, String uri, int showImage, int showSaveButton,
                              String miniProgramUserName, String miniProgramPath,
                              int miniProgramType, int showCopylinksFlag, int showCollectTipFlag,
                              int collectTipStatusFlag, int showReportErrorFlag,
                              String reportErrorTitle, String reportErrorTypeId) {
        // Copies the share arguments into a WebViewDO and then picks a route. It goes to the
        // mini-tool activity, or the share activity for types 0 to 6, or a clipboard copy for type
        // 7. Any other type does nothing.
        try {
            LogUtil.debug(TAG, "handleShareDo:");
            WebViewDO wvdo = new WebViewDO();
            wvdo.setType(type + "");
            wvdo.setTitle(title);
            wvdo.setNoStatusBar(noStatusBar);
            wvdo.setContent(content);
            wvdo.setImage_url(imageUrl);
            wvdo.setUrl(url);
            wvdo.setLocation(location);
            wvdo.setMediaType(mediaType);
            wvdo.setShowDynamic(showDynamic == 1);
            wvdo.setUri(uri);
            wvdo.setShowImage(showImage);
            wvdo.setShowSaveButton(showSaveButton);
            wvdo.showCopylinks(showCopylinksFlag == 1);
            wvdo.showCollectTip(showCollectTipFlag == 1);
            wvdo.setShowCollectTipStatus(collectTipStatusFlag == 1);
            wvdo.showReportError(showReportErrorFlag == 1);
            wvdo.setShowReportErrorTitle(reportErrorTitle);
            wvdo.setShowReportErrorTypeID(reportErrorTypeId);
            // The more-share dialog is used when any one of copy link, collect tip, refresh url or
            // report error is shown.
            wvdo.setUseMoreShareDialog(isShowShareMoreDialog(wvdo));

            try {
                if (ProtocolUIManager.getInstance().getTopTitleBar() != null) {
                    View view = ProtocolUIManager.getInstance().getTopTitleBar().findViewById(R.id.line);
                    if (view != null) {
                        view.getVisibility();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            wvdo.setMinProgramPath(miniProgramPath);
            wvdo.setMinProgramUserName(miniProgramUserName);
            wvdo.setMiniProgramType(miniProgramType);
            // Mini-tool sharing is started by action inside this app's package. It returns before
            // the interceptors run and before the current url is set.
            if (miniToolFlag == 1) {
                Intent it2 = new Intent();
                it2.setPackage(mContext.getPackageName());
                it2.putExtra("share_data", wvdo);
                it2.setAction("com.quavolix.tool.share.MINI_TOOL_SHARE_ACTIVITY");
                it2.addFlags(FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it2);
                return;
            }
            // Interceptors run in list order and each sees the result of the one before. Returning
            // null keeps the current object rather than cancelling the share.
            if (ProtocolInteceptor.getShareInterceptorList() != null && ProtocolInteceptor.getShareInterceptorList().size() > 0) {
                for (ProtocolInteceptor.ProtocolShareInteceptor interceptor : ProtocolInteceptor.getShareInterceptorList()) {
                    WebViewDO wvdo2 = interceptor.beforeShare(wvdo);
                    if (wvdo2 != null) {
                        wvdo = wvdo2;
                    }
                }
            }
            // The current page url is set after the interceptors, so it is present on whatever
            // object they return.
            if (getWebView() != null) {
                wvdo.setCurrentWebViewUrl(getWebView().getUrl());
            }
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    try {
                        Intent intent = new Intent();
                        intent.setClass(AppContext.getContext(), TranscultShareActivity.class);
                        intent.putExtra("share_data", wvdo);
                        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        // Type 7 copies url only when content is non-null and url is non-empty. On
                        // a successful copy the page gets the user info on share/do and a toast
                        // confirms it. A failed copy sends no reply.
                        if (content != null && !StringUtils.isEmpty(url)) {
                            if (StringUtils.copyToClipboard(mContext, url)) {
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "share/do", getUserInfo(mContext).toString());
                                ToastUtils.showRes(mContext, R.string.copy_already);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for null, true when any of the four flags is set.
     */
    private boolean isShowShareMoreDialog(WebViewDO webViewDO){
        if(webViewDO == null) return false;
        return webViewDO.isShowCopylinks()
                || webViewDO.isShowCollectTip()
                || webViewDO.isShowRefreshUrl()
                || webViewDO.isShowReportError()
                ;
    }

    /**
     * 分享成功或者失败
     */
    public void handleOnShared() {
        // Posts WebViewEvent type 17; no success or failure detail is carried.
        EventBus.getDefault().post(new WebViewEvent(17));
    }


    /**
     * 检查当前是否在支付 type=1 获取微信支付 type=2 获取支付宝支付
     *
     * @param type
     */
    public void handleisPaying(int type) {
        // type 1 reads isWechatPaying, type 2 reads isZfbPaying, and any other type reports 0. The
        // flags only cover payments started through handlePay or handleOblatiaPay.
        try {
            int isPaying = 0;
            if (type == 1) {
                isPaying = isWechatPaying;
            } else if (type == 2) {
                isPaying = isZfbPaying;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPaying", isPaying);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/isPaying", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbering differs from handlePay. Here type 2 uses PayManager channel 1 with isZfbPaying,
     * and type 1 uses channel 2 with isWechatPaying, matching handleisPaying. Both flags are
     * cleared first, so starting one payment forgets any other still pending.
     */
    public void handleOblatiaPay(int type, String order_info) {
        try {
            isWechatPaying = 0;
            isZfbPaying = 0;
            LogUtil.debug(TAG, "handleOblatiaPay:");
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            // For type 2 the same order_info string is used as both order_info and html.
            if (type == 2) {
                SubmitOrderModel submitOrderModel = new SubmitOrderModel();
                submitOrderModel.order_info = order_info;
                submitOrderModel.html = order_info;
                // Without a current activity no payment starts, the flag stays 0 and the page gets
                // no reply.
                if (activity != null) {
                    isZfbPaying = 1;
                    PayManager.getInstance().pay(activity, 1, submitOrderModel, new PayCallback() {
                        @Override
                        public void onResult(SubmitOrderModel result) {
                            isZfbPaying = 0;
                            // This branch posts its reply to the main looper. The type 1 branch
                            // replies on whatever thread PayManager calls back on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, Object> map = new HashMap<>();
                                    // A null result is reported as errorCode -1 with empty
                                    // strings. Otherwise errorCode carries out_trade_no, and
                                    // errorMsg repeats pay_result only when out_trade_no is
                                    // non-zero. With out_trade_no 0 the message is empty and
                                    // result still holds pay_result.
                                    if (result == null) {
                                        map.put("errorCode", -1);
                                        map.put("errorMsg", "");
                                        map.put("result", "");
                                    } else {
                                        map.put("errorCode", result.out_trade_no);
                                        map.put("errorMsg", result.out_trade_no != 0 ? result.pay_result : "");
                                        map.put("result", result.pay_result);
                                    }
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/pay", JSON.toJSONString(map));
                                }
                            });
                        }
                    });
                }
            } else if (type == 1) {
                // order_info must be a JSON object string here. Invalid JSON throws before the
                // flag is set and is only logged.
                JSONObject jsonObject = new JSONObject(order_info);
                SubmitOrderModel submitOrderModel = new SubmitOrderModel(jsonObject);
                if (activity != null) {
                    isWechatPaying = 1;
                    PayManager.getInstance().pay(activity, 2, submitOrderModel, new PayCallback() {
                        @Override
                        public void onResult(SubmitOrderModel result) {
                            isWechatPaying = 0;
                            HashMap<String, Object> map = new HashMap<>();
                            if (result == null) {
                                map.put("errorCode", -1);
                                map.put("errorMsg", "");
                                map.put("result", "");
                            } else {
                                map.put("errorCode", result.out_trade_no);
                                map.put("errorMsg", result.out_trade_no != 0 ? result.pay_result : "");
                                map.put("result", result.pay_result);
                            }
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/pay", JSON.toJSONString(map));

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发起支付 type = 1 支付宝，其他为微信
     *
     * @param type
     */
    public void handlePay(int type, String order_info, String html, String data) {
        // type 1 uses channel 1 with html as a separate argument; every other type parses data as
        // JSON for channel 2. The go-back reply carries 1 or 0 by branch, not by outcome. It is
        // posted through the web view, and when no web view is left no reply is sent.
        try {
            isWechatPaying = 0;
            isZfbPaying = 0;
            LogUtil.debug(TAG, "handlePay:");
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            if (type == 1) {
                SubmitOrderModel submitOrderModel = new SubmitOrderModel();
                submitOrderModel.order_info = order_info;
                submitOrderModel.html = html;
                if (activity != null) {
                    isZfbPaying = 1;
                    PayManager.getInstance().pay(activity, 1, submitOrderModel, new PayCallback() {
                        @Override
                        public void onResult(SubmitOrderModel result) {
                            isZfbPaying = 0;
                            if (getWebView() != null) {
                                getWebView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), PATH_PAY_GO_BACK, "1");
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                JSONObject jsonObject = new JSONObject(data);
                SubmitOrderModel submitOrderModel = new SubmitOrderModel(jsonObject);
                if (activity != null) {
                    isWechatPaying = 1;
                    PayManager.getInstance().pay(activity, 2, submitOrderModel, new PayCallback() {
                        @Override
                        public void onResult(SubmitOrderModel result) {
                            isWechatPaying = 0;
                            if (getWebView() != null) {
                                getWebView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), PATH_PAY_GO_BACK, "0");
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测是否安装支付宝
     */
    public void handlePayInstallAlipay() {
        // Checks one fixed payment app package. The 1 or 0 answer is posted through the web view
        // so it runs on the view's thread; no web view means no reply.
        try {
            LogUtil.debug(TAG, "handlePayInstallAlipay:");
            if (DensityUtil.isPackageInstalled(mContext, "com.eg.android.AlipayGphone")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/alipay", "1");
                        }
                    });
                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/alipay", "0");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as handlePayInstallAlipay for the other payment package and its own reply path.
     */
    public void handlePayInstallWechat() {
        try {
            LogUtil.debug(TAG, "handlePayInstallWechat:");
            if (DensityUtil.isPackageInstalled(mContext, "com.tencent.mm")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/wechat", "1");
                        }
                    });
                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/wechat", "0");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置webview背景的透明效果
     *
     * @param value
     */
    public void handleMaskViewAlpha(double value) {
        // value is a fraction from 0 to 1 scaled to 0..255 and truncated, so 0.5 gives 127 and 1
        // gives 255. The background is first set to transparent, and then the alpha of that
        // drawable is changed.
        LogUtil.debug(TAG, "handleMaskViewAlpha:");
        double avValue = value * 255;
        if (getWebView() != null) {
            getWebView().setBackgroundColor(Color.TRANSPARENT);
            getWebView().getBackground().setAlpha((int) avValue);
        }
    }

    /**
     * 将当前页面的html缓存下来
     */
    public void handleTemplateCacheHtml() {
        LogUtil.debug(TAG, "handleTemplateCacheHtml:");
        try {
            if (getWebView() != null) {
                // Saves through the template cache owned by the web view itself, passing the view
                // in.
                getWebView().getTemplateCache().saveHtml(getWebView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置顶部错误状态下左上角的关闭按钮是否隐藏
     *
     * @param target
     * @param hidden
     */
    public void handleBackButtonHidden(Object target, boolean hidden) {
        // Only a WebViewActivity target is updated; any other target is ignored.
        if (target != null && target instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) target;
            activity.setBackButtonHidden(hidden);
        }
    }

    /**
     * 设置顶部状态栏左上方按钮
     *
     * @param imageUrl 用于正常状态下的图标
     * @param title    按钮文字
     * @param selected 用于选中状态下的图标
     * @param callback 点击按钮事件的回调
     */
    public void handleTopbarLeftBtn(String imageUrl, String title, String selected, String callback) {
        LogUtil.debug(TAG, "handleTopbarLeftBtn:");
        // An empty callback id falls back to topbar/leftButton. The id is stored on the current
        // WebViewActivity even when no image is loaded afterwards.
        if (StringUtils.isBlank(callback)) callback = "topbar/leftButton";
        RelativeLayout layout = ProtocolUIManager.getInstance().getTopTitleBar();
        if (layout == null) return;
        hasSelectd = false;
        final ImageView ivLeft = getIvLeft(layout);
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        if (activity instanceof WebViewActivity) {
            WebViewActivity wv = (WebViewActivity) activity;
            wv.setLeftButtonCallbackId(callback);
        }

        if (ivLeft != null) {
            // Activities on the ignore list keep their own left icon. The check uses the icon's
            // context, not the current activity.
            if(ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivLeft.getContext())) return;
            if (!StringUtils.isEmpty(imageUrl)) {
                ImageOptions options = new ImageOptions();
                // The image loads only for a non-empty url, and the listener receives the icon
                // view and the callback id.
                ImageLoader.getInstance().loadUrl(mContext, imageUrl, options, new ProtocolWebViewImp$15(this, ivLeft, callback));
            }
        }
    }

    /**
     * 设置左侧按钮列表
     */
    public void handleTopbarLeftButtonList(String buttons) {
        // Rebuilds the left button row from a JSON array of button objects. The row is cleared
        // first. An empty array leaves it empty without changing visibility or the default icons.
        // A non-empty array shows the row and hides the default left icon and close button.
        RelativeLayout layout = ProtocolUIManager.getInstance().getTopTitleBar();
        if (layout == null) return;
        try {
            JSONArray array = new JSONArray(buttons);
            int len = array.length();
            LinearLayout leftLayout = getTopbarLeftButtonLayout(layout);
            if (leftLayout == null) return;
            leftLayout.removeAllViews();
            for (int i = 0; i < len; i++) {
                String data = array.optString(i);
                // A malformed entry throws from the TopbarButton constructor. The catch below then
                // ends the loop, and buttons already added remain.
                TopbarButton item = new TopbarButton(data);
                if (StringUtils.isBlank(item.callbackid))
                    item.callbackid = "topbar/leftButton";
                // Reset before each button is built.
                hasSelectd = false;
                handleTopbarButtonItem(item, leftLayout);
            }
            if (len > 0) {
                leftLayout.setVisibility(View.VISIBLE);
                // 隐藏默认按钮
                ImageView ivLeft = getIvLeft(layout);
                if (ivLeft != null) {
                    ivLeft.setVisibility(View.GONE);
                }
                View closeLayout = getTopbarTvCloseButton(layout);
                if (closeLayout != null) {
                    closeLayout.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期选择器
     *
     * @param title
     * @param confirm
     * @param cancel
     * @param min
     * @param max
     * @param date
     */
    public void handleShowDateDialog(String title, String confirm, String cancel, String min, String max, String date) {
        // Each date is year-month-day text with a 1-based month, turned into Calendar's 0-based
        // month; a month part 5 sets MONTH to 4. An empty date or max means today, and a blank min
        // uses the fixed default below. Fewer than three parts or non-numeric parts throw, and the
        // dialog is not shown.
        try {
            // 默认时间
            Calendar current_date = Calendar.getInstance();
            if (StringUtils.isNotEmpty(date)) {
                String dateParam[] = date.split("-");
                current_date.set(Calendar.YEAR, Integer.valueOf(dateParam[0]));
                current_date.set(Calendar.MONTH, Integer.valueOf(dateParam[1]) - 1);
                current_date.set(Calendar.DATE, Integer.valueOf(dateParam[2]));
            }
            // 最小时间
            if (StringUtils.isBlank(min)) {
                min = "2000-1-1";
            }
            String minParam[] = min.split("-");
            Calendar min_date = Calendar.getInstance();
            min_date.set(Calendar.YEAR, Integer.valueOf(minParam[0]));
            min_date.set(Calendar.MONTH, Integer.valueOf(minParam[1]) - 1);
            min_date.set(Calendar.DATE, Integer.valueOf(minParam[2]));
            // 最大时间
            Calendar max_date = Calendar.getInstance();
            if (StringUtils.isNotEmpty(max)) {
                String maxParam[] = max.split("-");
                max_date.set(Calendar.YEAR, Integer.valueOf(maxParam[0]));
                max_date.set(Calendar.MONTH, Integer.valueOf(maxParam[1]) - 1);
                max_date.set(Calendar.DATE, Integer.valueOf(maxParam[2]));
            }
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
            // The dialog opens only on top of a WebViewActivity; otherwise the call is dropped
            // with no reply.
            if (!(activity instanceof WebViewActivity)) return;
            new DateDialog(activity, title, confirm, cancel, current_date, min_date, max_date) {

                @Override
                public void onSelectedResult(boolean isCancel, int year, int month, int day) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isCancel", !isCancel);
                    // resultDate joins year, month and day as the dialog supplies them, without
                    // zero padding.
                    map.put("resultDate", year + "-" + month + "-" + day);
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/alert/datePicker", JSON.toJSONString(map));
                }

                @Override
                public void onScrollFinish(int year, int month, int day) {

                }

            }.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the bar is null or has no left icon id.
     */
    private ImageView getIvLeft(RelativeLayout layout) {
        if (layout == null) return null;
        return (ImageView) layout.findViewById(R.id.web_iv_left);
    }

    /**
     * Looks up the web layout id first and falls back to the base layout's right text, so both
     * title bar layouts are served by one lookup.
     */
    private TextView getTvRight(RelativeLayout layout) {
        if (layout == null) return null;
        TextView tvRight = (TextView) layout.findViewById(R.id.web_tv_right);
        if (tvRight == null) {
            tvRight = (TextView) layout.findViewById(R.id.baselayout_tv_right_yunqi);
        }
        return tvRight;
    }

    /**
     * Same two-layout fallback as getTvRight, for the right icon.
     */
    private ImageView getIvRight(RelativeLayout layout) {
        if (layout == null) return null;
        ImageView ivRight = (ImageView) layout.findViewById(R.id.web_iv_right);
        if (ivRight == null) {
            ivRight = (ImageView) layout.findViewById(R.id.baselayout_iv_right);
        }
        return ivRight;
    }

    /**
     * Same two-layout fallback, for the title text.
     */
    private TextView getTvTitle(RelativeLayout layout) {
        if (layout == null) return null;
        TextView tvtitle = (TextView) layout.findViewById(R.id.web_tv_title);
        if (tvtitle == null) {
            tvtitle = (TextView) layout.findViewById(R.id.baselayout_tv_title);
        }
        return tvtitle;
    }

    private ViewGroup getLayoutTitle(RelativeLayout layout) {
        if (layout == null) return null;
        return (ViewGroup) layout.findViewById(R.id.web_title_layout);
    }


    private LoaderImageView getIvTitle(RelativeLayout layout) {
        if (layout == null) return null;
        return (LoaderImageView) layout.findViewById(R.id.web_img_title);
    }

    /**
     * Same two-layout fallback, for the divider line under the bar.
     */
    private View getLineView(RelativeLayout layout) {
        if (layout == null) return null;
        View view = layout.findViewById(R.id.line);
        if (view == null) {
            view = layout.findViewById(R.id.baselayout_bottom_line);
        }
        return view;
    }

    /**
     * Appends a text button of size 16 with a 45 pixel left margin, unless the previous child is
     * an ImageView. For the first child getChildAt(-1) returns null, which is not an ImageView, so
     * the first text button also gets the margin.
     */
    private TextView addTopbarTvButton(ViewGroup parent) {
        if (parent == null) return null;
        TextView tvButton = new TextView(parent.getContext());
        tvButton.setTextSize(16);
        tvButton.setTextColor(parent.getContext().getResources().getColor(R.color.black_at));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 前一个元素不是图片按钮时加左边距
        if (!(parent.getChildAt(parent.getChildCount() - 1) instanceof ImageView)) {
            layoutParams.setMargins(45, 0, 0, 0);
        }
        layoutParams.gravity = Gravity.CENTER;
        tvButton.setLayoutParams(layoutParams);
        parent.addView(tvButton);
        return tvButton;
    }

    /**
     * Height is the title bar height. Width is the given dp value turned into pixels, or equal to
     * the height when width is 0, which makes a square. Example: width 0 with a 48 px title height
     * gives 48 by 48.
     */
    private ImageView addTopbarIvButton(ViewGroup parent, int width) {
        if (parent == null) return null;
        ImageView ivButton = new ImageView(parent.getContext());
        int height = (int) mContext.getResources().getDimension(R.dimen.title_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = height;
        layoutParams.width = (width != 0 ? DensityUtil.dip2px(mContext, width) : height);
        ivButton.setLayoutParams(layoutParams);
        ivButton.setBackgroundResource(R.drawable.selector_trans_grey_bg);
        parent.addView(ivButton);
        return ivButton;
    }

    private LinearLayout getTopbarRightButtonLayout(RelativeLayout layout) {
        if (layout == null) return null;
        return (LinearLayout) layout.findViewById(R.id.web_rightbutton_layout);
    }

    private LinearLayout getTopbarLeftButtonLayout(RelativeLayout layout) {
        if (layout == null) return null;
        return (LinearLayout) layout.findViewById(R.id.web_leftbutton_layout);
    }

    /**
     * Returns the close button next to the left icon, or null when the bar has none.
     */
    private View getTopbarTvCloseButton(RelativeLayout layout) {
        if (layout == null) return null;
        return layout.findViewById(R.id.web_tv_close);
    }

    /**
     * 设置topbar右上角的显示
     *
     * @param image:       自定义按钮的图片
     * @param title:       自定义按钮的文字
     * @param selected:    选中状态下的标题
     * @param optionsClick : 点击按钮事件的回调
     * @param target
     */
    public void handleTopbarRightButton(String image, String title, String selected, String optionsClick, Object target, int flag) {
        // The bar comes from the target activity's fragment when target is a WebViewActivity with
        // a fragment; otherwise it comes from ProtocolUIManager's top bar. An empty callback id
        // falls back to topbar/rightButton.
        LogUtil.debug(TAG, "handleTopbarRightButton:");
        if (StringUtils.isBlank(optionsClick)) optionsClick = "topbar/rightButton";
        RelativeLayout layout = null;
        if (target != null && target instanceof WebViewActivity) {
            WebViewFragment fragment = ((WebViewActivity) target).webViewFragment;
            if (fragment != null) layout = fragment.rl_custom_title_bar;
        }
        if (layout == null)
            layout = ProtocolUIManager.getInstance().getTopTitleBar();
        if (layout == null) return;
        hasSelectd = false;
        try {
            // Right-button interceptors see the current views and the raw arguments before
            // anything changes. Their failures are logged and do not stop the update.
            final List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
            if (interceptors != null && interceptors.size() > 0) {
                final TextView tvRight0 = getTvRight(layout);
                final ImageView ivRight0 = getIvRight(layout);
                for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                    interceptor.before(tvRight0, ivRight0, image, title, selected, optionsClick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvRight = getTvRight(layout);
        // The text button shows only when there is no image. A non-empty title also gets a click
        // listener, and the after interceptors run. An empty title shows empty text with its
        // listener removed.
        if (tvRight != null) {
            tvRight.setVisibility(View.GONE);
            if (StringUtils.isEmpty(image)) {
                tvRight.setText(title);
                tvRight.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(title)) {
                    tvRight.setOnClickListener(new ProtocolWebViewImp$17(this, title, selected, optionsClick, tvRight));
                    try {
                        final List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
                        if (interceptors != null && interceptors.size() > 0) {
                            final ImageView ivRight1 = getIvRight(layout);
                            for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : interceptors) {
                                interceptor.aftrer(tvRight, ivRight1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tvRight.setOnClickListener(null);
                }
            } else {
                tvRight.setVisibility(View.GONE);
            }
        }

        ImageView ivRight = getIvRight(layout);
        if (ivRight != null) {
            // The image button is hidden first. It stays hidden in activities whose class simple
            // name contains SynchroActivity, and in those on the ignore list. Otherwise the image
            // loads with a listener that receives the icon, the callback id and the text button.
            ivRight.setVisibility(View.GONE);
            if (ivRight.getContext() instanceof Activity) {
                Activity activity = (Activity) ivRight.getContext();
                if (activity.getClass().getSimpleName().contains("SynchroActivity"))
                    return;
            }
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivRight.getContext()))
                return;
            if (!StringUtils.isEmpty(image)) {
                ImageOptions options = new ImageOptions();
                ImageLoader.getInstance().loadUrl(mContext, image, options, new ProtocolWebViewImp$18(this, ivRight, optionsClick, tvRight));
            }
        }

    }

    /**
     * 设置右侧按钮列表
     */
    public void handleTopbarRightButtonList(String buttons) {
        // Same rebuild rule as handleTopbarLeftButtonList, applied to the right row. When the
        // array is non-empty, the default right icon and text are hidden.
        RelativeLayout layout = ProtocolUIManager.getInstance().getTopTitleBar();
        if (layout == null) return;
        try {
            JSONArray array = new JSONArray(buttons);
            int len = array.length();
            LinearLayout rightLayout = getTopbarRightButtonLayout(layout);
            if (rightLayout == null) return;
            rightLayout.removeAllViews();
            // 右侧按钮多于1个, 影响标题最大宽度
            TextView tvTitle = getTvTitle(getTitleBar());
            if (len >= 2 && tvTitle != null) {
                tvTitle.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.title_maxwidth_in_two_img));
            }
            for (int i = 0; i < len; i++) {
                String data = array.optString(i);
                TopbarButton item = new TopbarButton(data);
                if (StringUtils.isBlank(item.callbackid)) item.callbackid = "topbar/rightButton";
                hasSelectd = false;
                handleTopbarButtonItem(item, rightLayout);
            }
            if (len > 0) {
                rightLayout.setVisibility(View.VISIBLE);
                // 隐藏默认按钮
                ImageView ivRight = getIvRight(layout);
                TextView tvRight = getTvRight(layout);
                if (ivRight != null) {
                    ivRight.setVisibility(View.GONE);
                }
                if (tvRight != null) {
                    tvRight.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
     * 会加载一个不依赖于 Webview 生命周期的漂浮窗口去播放视频。
     *
     * 		url 视频地址
     * 		baseStyle 位置基础模式
     * 		relativeSize  相对于当前分辨率的相对大小
     *
     */
    public void creatFloatVideo(String url, String baseStyle, String relativeSize) {
        // Creates the floating player for the current web view, then installs a listener. The
        // listener forwards action, play state and seek changes to that page as listener events.
        LogUtil.debug(TAG, "FloatVideo:create()");

        WebViewFloatVideoManager.getInstance().createFloatVideo(getWebView(), url, baseStyle, relativeSize);
        WebViewFloatVideoManager.getInstance().setFloatVideoListener(new WebViewFloatVideoManager.OnFloatVideoListener() {

            @Override
            public void onActionChange(String action) {
                LogUtil.debug(TAG, "FloatVideo:onActionChange()" + action);
                try {
                    JSONObject result = new JSONObject();
                    result.put("action", action);

                    //准备callback js 串
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(),
                            "/FloatVideo/actionChange", result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayStateChange(int oldState, int newState) {
                // Unchanged states are ignored, so the page only hears real transitions. Each
                // event also carries the player's current info.
                if (oldState == newState) {
                    LogUtil.debug(TAG, "FloatVideo:onPlayStateChange() state never changed");
                    return;
                }
                LogUtil.debug(TAG, "FloatVideo:onPlayStateChange()  oldState=" + oldState + " newState=" + newState);

                try {
                    JSONObject result = new JSONObject();
                    result.put("oldstate", oldState);
                    result.put("newstate", newState);
                    // getFloatVideoInfo must return JSON object text here; otherwise the catch
                    // below drops the event.
                    JSONObject info = new JSONObject(WebViewFloatVideoManager.getInstance().getFloatVideoInfo(getWebView()));
                    result.put("info", info);

                    //准备callback js 串
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(),
                            "/FloatVideo/playStateChange", result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopSeek(float oldTime, float newTime) {
                LogUtil.debug(TAG, "FloatVideo:seekTimeChange()  oldTime=" + oldTime + " newTime=" + newTime);
                try {
                    JSONObject result = new JSONObject();
                    result.put("oldTime", oldTime);
                    result.put("newTime", newTime);

                    //准备callback js 串
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(),
                            "/FloatVideo/seekTimeChange", result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /*
     * 设置 漂浮视频窗口的各项数据
     */
    public void setInfoToFloatVideo(String seektime, String playPause, String soundValume,
                                    String urgentStop, String videoRotate) {
        LogUtil.debug(TAG, "FloatVideo:setInfoToFloatVideo() seektime=" + seektime
                + " location=" + playPause + " size=" + soundValume + " hide=" + urgentStop
                + "url=" + videoRotate);
        // All five values are forwarded as strings to the manager for the current web view.
        WebViewFloatVideoManager.getInstance().setFloatVideoInfo(getWebView(), seektime,
                playPause, soundValume, urgentStop, videoRotate);
    }


    /*
     * 销毁 漂浮视频窗口
     */
    public void invlidFloatVideo() {
        LogUtil.debug(TAG, "FloatVideo:invlidFloatVideo() ");
        // Destroys the floating player bound to the current web view.
        WebViewFloatVideoManager.getInstance().destroyFloatVideo(getWebView());
    }


    /*
     * 设置漂浮窗口的动作（这里的动作是指 action 的值不是 状态）.一般用于接收 ”/FloatVideo/actionChange“ 回调的协议
     */
    public void setFloatVideoAction(String action) {
        LogUtil.debug(TAG, "FloatVideo:setFloatVideoAction() ");
        // Passes the action string on to the manager for the current web view.
        WebViewFloatVideoManager.getInstance().doActionChange(getWebView(), action);
    }


    /*
     * 获取 漂浮视频窗口的各项数据
     */
    public void getFloatVideoInfo() {
        // Replies on /FloatVideo/getInfo with the manager's info string as is.
        String result = WebViewFloatVideoManager.getInstance().getFloatVideoInfo(getWebView());
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/FloatVideo/getInfo", result);
        LogUtil.debug(TAG, "FloatVideo:getFloatVideoInfo() info=" + result);
    }

    /**
     * Adds one button to parent: a text button when only title is set, an image button when only
     * image is set. An entry with both, or with neither, adds nothing.
     */
    public void handleTopbarButtonItem(TopbarButton data, LinearLayout parent) {
        LogUtil.debug(TAG, "handleTopbarRightButtonItem");
        // 只有标题
        if (StringUtils.isEmpty(data.image) && StringUtils.isNotEmpty(data.title)) {
            TextView tvButton = addTopbarTvButton(parent);
            tvButton.setText(data.title);
            tvButton.setVisibility(View.VISIBLE);
            // The click listener receives the button data and its text view.
            tvButton.setOnClickListener(new ProtocolWebViewImp$20(this, data, tvButton));
        }
        // 只有图片
        if (StringUtils.isEmpty(data.title) && StringUtils.isNotEmpty(data.image)) {
            // Image buttons are skipped in SynchroActivity-named activities and on the ignore
            // list, the same as the single right button.
            if (parent.getContext() instanceof Activity) {
                Activity activity = (Activity) parent.getContext();
                if (activity.getClass().getSimpleName().contains("SynchroActivity"))
                    return;
            }
            if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(parent.getContext()))
                return;
            ImageView ivButton = addTopbarIvButton(parent, data.width);
            // 默认返回按钮的样式
            if (StringUtils.isSame(data.image, "nav_btn_back_black")) {
                ivButton.setImageResource(R.drawable.nav_btn_back_black);
                ivButton.setVisibility(View.VISIBLE);
                ivButton.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivButton.getLayoutParams();
                layoutParams.width = -2;
                int dp15 = (int) mContext.getResources().getDimension(R.dimen.dp_15);
                ivButton.setPadding(dp15, 0, dp15, 0);
                ivButton.setOnClickListener(new ProtocolWebViewImp$21(this, data));
            } else {
                // Any other image name is loaded as a url with CENTER_INSIDE scaling into the
                // fixed-size button.
                ivButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageOptions options = new ImageOptions();
                ImageLoader.getInstance().loadUrl(mContext, data.image, options, new ProtocolWebViewImp$22(this, ivButton, data));
            }
        }
    }

    /**
     * Package-visible flag that each topbar button method resets to false before it sets up
     * buttons.
     */
    boolean hasSelectd = false;

    /**
     * 设置顶部状态栏中间的标题
     *
     * @param title
     * @param imageTitle
     * @param animate    是否以渐变动画切换标题
     */
    public void handleTopbarTitle(String title, String imageTitle, boolean animate) {
        // Sets the title text and an optional image title. The click listener goes on the title
        // layout, or on the text view when that layout is absent; a missing text view ends the
        // call.
        try {
            LogUtil.debug(TAG, "handleTopbarTitle:" + title);
            if (getTitleBar() != null) {
                LoaderImageView ivTitle = getIvTitle(getTitleBar());
                final TextView tvTitle = getTvTitle(getTitleBar());
                ViewGroup layoutTitle = getLayoutTitle(getTitleBar());
                if (tvTitle == null) return;
                ProtocolWebViewImp$23 listener = new ProtocolWebViewImp$23(this);
                if (layoutTitle != null) {
                    layoutTitle.setOnClickListener(listener);

                } else {
                    tvTitle.setOnClickListener(listener);
                }

                // Animation is used only without an image title. Hiding, for an empty title, fades
                // from 1 to 0 and swaps the text at the end. Showing fades from 0 to 1 and swaps
                // at the start, so the text never changes while fully visible. Duration is 100 ms,
                // and fillAfter keeps the final alpha.
                if (animate && TextUtils.isEmpty(imageTitle)) {
                    final boolean isHide = TextUtils.isEmpty(title);
                    AlphaAnimation alphaAnim = null;
                    if (isHide) {
                        alphaAnim = new AlphaAnimation(1f, 0f);
                    } else {
                        alphaAnim = new AlphaAnimation(0f, 1f);
                    }
                    alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (!isHide) {
                                tvTitle.setText(title);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isHide) {
                                tvTitle.setText(title);
                            }
                        }
                    });
                    alphaAnim.setDuration(100);
                    alphaAnim.setFillAfter(true);
                    tvTitle.startAnimation(alphaAnim);
                } else {
                    // Without animation the text is set directly. The image title is shown and
                    // loaded progressively when given, and hidden otherwise.
                    tvTitle.setText(title);
                    if (ivTitle != null) {
                        if (!TextUtils.isEmpty(imageTitle)) {
                            ivTitle.setVisibility(View.VISIBLE);
                            ImageOptions options = new ImageOptions();
                            options.progressive = true;
                            ImageLoader.getInstance().displayImage(mContext, ivTitle, imageTitle, options,
                                    (com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener) null);
                        } else {
                            ivTitle.setVisibility(View.GONE);
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顶部状态栏底部的线是否显示
     *
     * @param isHide
     */
    public void handleTopbarBottomLine(boolean isHide) {
        try {
            LogUtil.debug(TAG, "handleTopbarBottomLine:" + isHide);
            View lineDivider = getLineView(getTitleBar());
            // 4 is View.INVISIBLE, so the hidden line keeps its space. A missing line view throws
            // here and is only logged.
            lineDivider.setVisibility(isHide ? 4 : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭刷新功能
     */
    public void handlePullRefreshClose() {
        try {
            LogUtil.debug(TAG, "handlePullRefreshClose:");
            // Only the top pull-to-refresh view is affected, and nothing happens when there is
            // none.
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setRefreshEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开刷新功能
     */
    public void handlePullRefreshOpen() {
        try {
            LogUtil.debug(TAG, "handlePullRefreshOpen:");
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setRefreshEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到原生的收藏列表
     *
     * @param url
     */
    public void handleMyFavor(String url) {
        LogUtil.debug(TAG, "handleMyFavor:");
        if (!StringUtils.isBlank(url)) {
            // Opens a fixed-title page with the web title disabled, using the application context;
            // a blank url does nothing.
            WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(url)
                    .withTitle("我的收藏")
                    .withUseWebTitle(false)
                    .withIgnoreNight(true)
                    .withRefresh(false)
                    .withShowTitleBar(true)
                    .build();
            WebViewActivity.enterActivity(mContext.getApplicationContext(), webViewParams);
        }
    }

    /**
     * 显示右上角的分享按钮
     */
    public void handleShareShowTopRightButton() {
        LogUtil.debug(TAG, "handleShareShowTopRightButton:");
        if (getTitleBar() != null) {
            TextView tvRight = getTvRight(getTitleBar());
            // Only shows the existing right text; its text and listener stay as they are.
            if (tvRight != null) {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏右上角的分享按钮
     */
    public void handleShareHideTopRightButton() {
        LogUtil.debug(TAG, "handleShareHideTopRightButton:");
        if (getTitleBar() != null) {
            TextView tvRight = getTvRight(getTitleBar());
            if (tvRight != null) {
                // INVISIBLE keeps the button's space, so the title layout does not shift.
                tvRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 跳转圈子发现页
     */
    public void handleCirclesFind() {
        try {
            LogUtil.debug(TAG, "handleCirclesFind:");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("community_category_tab", "1");
            // The activity class is resolved by name at run time. If it is not present,
            // ClassNotFoundException is caught and nothing opens. The tab parameter travels as
            // JSON in uri-call-param, with path /circles.
            Class c1 = Class.forName("com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            Intent it = new Intent(mContext, c1);
            it.putExtra("uri-call-path", "/circles");
            it.putExtra("uri-call-param", jsonObject.toString());
            it.setFlags(FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "跳转到原生的优币记录页"
     */
    public void handleYoubiRecord() {
        try {
            LogUtil.debug(TAG, "handleYoubiRecord:");
            // Record, exchange and task all open the same activity class and differ only in
            // isFromMsgType: 1, 2 and 0.
            Class cls = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent itt = new Intent(mContext, cls);
            itt.putExtra("isFromMsgType", 1);
            itt.setFlags(FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(itt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "跳转到原生的优币兑换页"
     */
    public void handleYoubiExchange() {
        try {
            LogUtil.debug(TAG, "handleYoubiExchange:");
            Class cls = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent itt = new Intent(mContext, cls);
            itt.putExtra("isFromMsgType", 2);
            itt.setFlags(FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(itt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "跳转到原生的优币任务页"
     */
    public void handleYoubiTask() {
        try {
            LogUtil.debug(TAG, "handleYoubiTask:");
            Class cls = Class.forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent itt = new Intent(mContext, cls);
            itt.putExtra("isFromMsgType", 0);
            itt.setFlags(FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(itt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "跳转到原生的评论列表"
     */
    public void handleNewsCommentOpen(int news_id) {
        try {
            LogUtil.debug(TAG, "handleNewsCommentOpen:");
            // Ids of 0 or less are ignored; valid ids are posted as WebViewEvent type 18 with the
            // id as text.
            if (news_id > 0) {
                WebViewEvent event = new WebViewEvent(18, news_id + "", "");
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  "跳转到原生生日设置页"
     */
    public void handleUserBirthday(String birthday) {
        try {
            LogUtil.debug(TAG, "handleUserBirthday:");
            // Empty birthday strings are ignored; the value is passed on unparsed.
            if (!StringUtils.isEmpty(birthday)) {
                EventBus.getDefault().post(new WebViewBirthdayEvent(birthday));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "打开相册列表"
     * @param maxSize 相册最多选
     * @param callbackId 回调
     * @param isCropImg 是否剪切图片
     * @param aspectByPixel 剪切图片的比例
     */
    public void handleAlbumSelector(int maxSize, String callbackId,boolean isCropImg,int aspectByPixel) {
        try {
            LogUtil.debug(TAG, "handleAlbumSelector:");
            // The controller delivers the selection on /album/selector for the given callbackId;
            // maxSize and aspectByPixel reach it unchanged.
            PhotoChooseController controller = new PhotoChooseController(getCurrentActivity(), getWebView(), "/album/selector", maxSize,aspectByPixel);
            controller.handleChooseImage(callbackId,isCropImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * "打开相册"
     *
     * @param position
     * @param images
     */
    public void handleGallery(int position, String images) {
        try {
            // images is a JSON array of urls read with optString, so non-string entries become
            // their text. Invalid JSON shows nothing.
            JSONArray imageArray = new JSONArray(images);
            LogUtil.debug(TAG, "handleGallery:");
            ArrayList<String> arrayList = new ArrayList<>();
            int length = imageArray.length();
            for (int i = 0; i < length; i++) {
                String url = imageArray.optString(i);
                arrayList.add(url);
            }
            PhotoPreviewController.getInstance().handlePreview(mContext, position, arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 后台开关功能
     */
    public void handleDoor(String key) {
        try {
            LogUtil.debug(TAG, "handleDoor:");
            // A missing or empty switch is answered as {} rather than an empty string.
            String defValue = DoorConfig.getString(mContext, key);
            if (StringUtils.isEmpty(defValue)) defValue = "{}";
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/door", defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打点事件
     *
     * @param action
     * @param params
     */
    public void handleGA(String action, HashMap<String, Object> params) {
        try {
            LogUtil.debug(TAG, "handleGA.");
            // Passes action and params straight to GaController; failures are only logged.
            GaController.getInstance(mContext).sendEvent(action, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听网络状态,通过js监听的方式处理
     */
    public void handleRegisterNetworkChange() {
        try {
            LogUtil.debug(TAG, "handleRegisterNetworkChange:");

            // Sends the current network state once from a TaskRunner task, as a listener event on
            // /register/networkchange; onFinish does nothing.
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    HashMap<String, Object> params = new HashMap<>();
                    int status = getStatusByNet(mContext);
                    int enable = getEnableByNet(mContext);
                    params.put("state", status);
                    params.put("enable", enable);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), "/register/networkchange", JSON.toJSONString(params));
                    return null;
                }

                @Override
                public void onFinish(Object object) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前设备联网状态
     */
    public void handleDeviceNetwork() {
        try {
            LogUtil.debug(TAG, "handleDeviceNetwork:");
            HashMap<String, Object> params = new HashMap<>();
            // Same payload as handleRegisterNetworkChange, but computed on the caller's thread and
            // sent as a reply on /device/network.
            int status = getStatusByNet(mContext);
            int enable = getEnableByNet(mContext);
            params.put("state", status);
            params.put("enable", enable);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/device/network", JSON.toJSONString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注状态改变
     */
    public void handleFollowStatusChanged(int userId, int status, com.alibaba.fastjson.JSONObject group) {
        try {
            LogUtil.debug(TAG, "handleFollowStatusChanged:");
            String data = null;
            if (group != null) {
                data = group.toString();
            }
            // Status 1 or 4 posts a follow event of type 0; every other status posts type 1. The
            // group JSON is passed as text, or as null.
            if (status == 1 || status == 4) {
                EventBus.getDefault().post(new MyhFollowEvent(0, userId, true, data, false));
            } else {
                EventBus.getDefault().post(new MyhFollowEvent(1, userId, true, data, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     *
     * @param data
     */
    public void handleAlbumSave(final String data) {
        // Requests camera and storage permission first, and the reply comes from the permission
        // callback. error 2 means denied. error 3 means parsing the list or starting the downloads
        // failed.
        try {
            String[] permission = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionManager.getInstance().request(mContext, permission, new PermissionCallback() {
                @Override
                public void onGranted() {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        LogUtil.debug(TAG, "handleAlbumSave:");
                        int len = jsonArray.length();
                        // Each url only starts a download, so success 1 is sent once the downloads
                        // are started, not when the files are saved.
                        for (int i = 0; i < len; i++) {
                            String uri = jsonArray.optString(i);
                            saveImage(uri);
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("success", 1);
                        params.put("error", 0);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(params));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext, "保存图片失败");
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("success", 0);
                        params.put("error", 3);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(params));
                    }
                }

                @Override
                public void onDenied(String permission) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("success", 0);
                    params.put("error", 2);
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(params));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Below Android M there are no runtime permissions, so the answer is true whatever the
     * permission. From M on it is the grant state. Exceptions give false.
     */
    public boolean hasPermission(String permission) {
        try {
            if (PermissionManager.getInstance().isGranted(mContext, permission)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return true;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 6.0 以下无运行时权限
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Downloads into the Pictures folder of external storage, creating it when missing. Each
     * finished file is handed to PhotoController.refreshGallery.
     */
    private void saveImage(String uri) {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadManager.getInstance(mContext).startDownloadAuto(uri, null, file.getAbsolutePath(), true, new DownloadCallback() {
            @Override
            public void onFinish(File file) {
                PhotoController.refreshGallery(mContext, file);
            }
        });

    }

    /**
     * 是否能用手势滑动关闭
     *
     * @param flag
     */
    public void handlePopGesture(int flag, int edgeWidthFlag) {
        // flag 0 turns swipe-back off. flag 1 turns it on, with edge size 0 when edgeWidthFlag is
        // 0 and forceSwipeEdge otherwise. Other flags, and screens that are not a
        // FrameworkActivity, change nothing.
        try {
            LogUtil.debug(TAG, "handlePopGesture:");
            if (getCurrentActivity() instanceof FrameworkActivity) {
                FrameworkActivity activity = (FrameworkActivity) getCurrentActivity();
                if (flag == 0) {
                    activity.setSwipeBackEnable(false);
                } else if (flag == 1) {
                    activity.setSwipeBackEnable(true);
                    if (edgeWidthFlag == 0) {
                        activity.setSwipeEdgeSize(0);

                    } else {
                        activity.forceSwipeEdge();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏滑动关闭
     *
     * @param flag
     */
    public void handleFullPopGesture(int flag) {
        try {
            LogUtil.debug(TAG, "handleFullPopGesture:");
            // flag 1 sets edge size 0 and flag 0 calls forceSwipeEdge. Swipe-back itself is
            // neither turned on nor off here.
            if (getCurrentActivity() instanceof FrameworkActivity) {
                FrameworkActivity activity = (FrameworkActivity) getCurrentActivity();
                if (flag == 1) {
                    activity.setSwipeEdgeSize(0);
                } else if (flag == 0) {
                    activity.forceSwipeEdge();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开二维码分享的右上角浮层
     */
    public void handleShowRightTopLayer() throws Throwable {
        // Declared to throw Throwable, but only Exception is caught, so Errors from the controller
        // reach the caller.
        try {
            LogUtil.debug(TAG, "handleShowRightTopLayer:");
            WebViewController.getInstance().handleShowRightTopLayer(getCurrentActivity(), getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭二维码分享的右上角浮层
     */
    public void handleHideRightTopLayer() {
        try {
            LogUtil.debug(TAG, "handleHideRightTopLayer:");
            WebViewController.getInstance().handleHideRightTopLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleMineHospital() {
        // Delegates to the IUI service created by ProtocolInterpreter.
        ProtocolInterpreter.getDefault().create(IUI.class).jumpToSetHospital();
    }


    /**
     * 获取用户信息的公共方法
     *
     * @param context
     * @return
     */
    public JSONObject getUserInfo(Context context) {
        // Builds the user info shared by userInfo/get and the type 7 share reply. Optional fields
        // are added only when non-empty or non-zero. A failure part-way returns the fields added
        // so far.
        JSONObject jsonObject = new JSONObject();
        try {
            BizHelper bizHelper = BizHelper.getInstance();
            // userid comes from getUserId, while hasLogin tests getRealUserId, so the two values
            // can disagree.
            jsonObject.put("userid", (int) FrameworkProxy.getInstance().getUserId());
            jsonObject.put("hasLogin", FrameworkProxy.getInstance().getRealUserId() > 0);
            String userToken = FrameworkProxy.getInstance().getToken();
            if (!StringUtils.isEmpty(userToken)) {
                jsonObject.put("userToken", userToken);
            }
            String virtualToken = bizHelper.getVirtualToken();
            if (!StringUtils.isEmpty(virtualToken)) {
                jsonObject.put("virtualToken", virtualToken);
            }

            jsonObject.put("myclient", ChannelUtil.getChannel(AppContext.getContext()));
            jsonObject.put("userMode", FrameworkProxy.getInstance().getMode());
            jsonObject.put("babyBirthday", FrameworkProxy.getInstance().getBabyBirthday());
            //渠道id
            String channelCode = ChannelUtil.getChannelCode(context);
            if (!StringUtils.isEmpty(channelCode))
                jsonObject.put("channelID", channelCode);

            //app id
            int APP_ID = bizHelper.getAppId();
            if (APP_ID != 0)
                jsonObject.put("app_id", APP_ID);
            String tbuid = bizHelper.getTbuid();
            if (!StringUtils.isEmpty(tbuid))
                jsonObject.put("tbuid", tbuid);

            String ab_exp = ABTestProxy.getInstance().getExp();
            String ab_isol = ABTestProxy.getInstance().getIsol();
            if (!android.text.TextUtils.isEmpty(ab_exp)) {
                jsonObject.put("exp", ab_exp);
            }
            if (!android.text.TextUtils.isEmpty(ab_isol)) {
                jsonObject.put("isol", ab_isol);
            }

            // recomm is sent, as 0, only when personal recommendation is off, and young only in
            // young mode. open-person-ad is always present, as 1 or 2.
            if (!FrameworkProxy.getInstance().isOpenPersonalRecommand()) {
                jsonObject.put("recomm", "0");
            }

            // 青少年模式时传入 1
             if (FrameworkProxy.getInstance().isYoungMode())
                jsonObject.put("young", "1");

            // 是否同意个性化广告 1 同意， 2 不同意
            if (!FrameworkProxy.getInstance().isOpenAdRecommand()) {
                jsonObject.put("open-person-ad", "2");
            } else {
                jsonObject.put("open-person-ad", "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies the params object of the call JSON into a map. A missing params object throws inside
     * the try and leaves the map empty.
     */
    private HashMap<String, Object> getMap(String url) {
        HashMap<String, Object> returnPrams = new HashMap<String, Object>();
        try {
            if (!StringUtils.isBlank(url)) {
                JSONObject jsObject = new JSONObject(url);
                JSONObject params = jsObject.optJSONObject("params");
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = params.get(key);
                    returnPrams.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPrams;
    }

    /**
     * isFirst true restores the first text and reports selected 0; false switches to the second
     * text and reports selected 1. Empty texts leave the title as it is. The event goes to the
     * callback path as a listener event.
     */
    final void handleClickTitleBarView(boolean isFirst, String status1text, String status2text, String callback, TextView tvTitle) {
        try {
            JSONObject json = new JSONObject();
            if (isFirst) {
                /**默认状**/
                // 修改文案
                if (!StringUtils.isEmpty(status1text)) tvTitle.setText(status1text);
                json.put("selected", 0);
            } else {
                /**选中状**/
                if (!StringUtils.isEmpty(status2text)) tvTitle.setText("" + status2text);
                json.put("selected", 1);
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), callback, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击右上角事件
     *
     * @param callback
     */
    final void handleClickTitleBarRightView(String callback) {
        // Sends an empty JSON object to the given listener path.
        try {
            JSONObject json = new JSONObject();
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), callback, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps NetworkUtils types to the page's state codes: 1 to 2, 2 to 3, 3 to 4 and 4 to 1. Any
     * other type gives 0.
     */
    public static int getStatusByNet(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        int status = 0;
        switch (type) {
            case 1:
                status = 2;
                break;
            case 2:
                status = 3;
                break;
            case 3:
                status = 4;
                break;
            case 4:
                status = 1;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 1 when a network is available, 0 otherwise.
     */
    public static int getEnableByNet(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return 1;
        }
        return 0;
    }

    /**
     * Full app info without auth, v_auth, source and themeid. A failure part-way returns the
     * fields added so far.
     */
    private JSONObject getAllParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", DensityUtil.getDeviceId(mContext));
            jsonObject.put("statinfo", ChannelUtil.getStatisticInfo(mContext));
            jsonObject.put("myclient", ChannelUtil.getChannel(mContext));
            jsonObject.put("ua", DensityUtil.getUserAgent(mContext));
            jsonObject.put("sdkversion", Build.VERSION.SDK_INT);
            jsonObject.put("platform", DensityUtil.getPlatform());
            jsonObject.put("session_id", ProtocolInterpreter.getDefault().create(IStat.class).getSessionId());
            jsonObject.put("resolution", DensityUtil.getScreenWidth(mContext) + "," + DensityUtil.getScreenHeight(mContext));
            Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getActivity(0);
            if (activity != null) {
                jsonObject.put("isnotch", NavBarUtils.isNotchScreen(activity));
            } else {
                jsonObject.put("isnotch", NavBarUtils.isNotchScreen(mContext));
            }
            EmStatus<String> status = ClientStatusManager.getInstance().getStatus(mContext);
            if (status != null && status.isOk()) {
                jsonObject.put("is-em", status.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 发起网络请求
     */

    public void handleRequest(final String url, final String method,
                              final HashMap<String, String> headers,
                              final HashMap<String, Object> paramsObject, final Object object, int isNewMethod) {
        LogUtil.debug(TAG, "handleRequest:");
        // Runs on the request task queue. Splits the url into a base of scheme, host and optional
        // port plus a path with query. It then builds the request, executes it synchronously
        // inside the task, and sends the result to a ResultCallback or to the page on request.
        TaskManager.getInstance().submit("request", new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    // Host mapping is applied first. If the result is not a valid URI, it is
                    // encoded and parsed again.
                    final String myUrl = HostConfig.applyHostMapping(url);
                    URI uri;
                    try {
                        uri = URI.create(myUrl);
                    } catch (Exception e) {
                        uri = URI.create(UrlUtil.encode(myUrl));
                    }

                    String baseUrl = uri.getScheme() + "://" + uri.getHost();
                    int port = uri.getPort();
                    if (port != -1) baseUrl += ":" + port;
                    String path = null;
                    if (!StringUtils.isBlank(uri.getPath())) {
                        path = uri.getPath();
                    }
                    if (!StringUtils.isBlank(uri.getQuery())) {
                        path += "?" + uri.getQuery();
                    }
                    if (StringUtils.startsWith(path, "/")) {
                        path = path.substring(1, path.length());
                    }

                    String api_method = method;
                    // An empty method means GET.
                    if (TextUtils.isEmpty(api_method)) {
                        // 默认get请求
                        api_method = "GET";
                    }
                    // For GET and HEAD, params are appended as key=value pairs without URL
                    // encoding, using ? before the first and & afterwards. Example: path a?x=1
                    // with {y:2} becomes a?x=1&y=2.
                    if (api_method.equalsIgnoreCase("GET") || api_method.equalsIgnoreCase("HEAD")) {
                        if (paramsObject != null && paramsObject.size() > 0) {
                            Set<String> keys = paramsObject.keySet();
                            for (String key : keys) {
                                if (path.contains("?")) {
                                    path += "&" + key + "=" + paramsObject.get(key);
                                } else {
                                    path += "?" + key + "=" + paramsObject.get(key);
                                }
                            }
                        }
                    }

                    HttpRequest request = MountainClient.createInstance(baseUrl, null).newRequest()
                            .method(api_method.toUpperCase())
                            .setUrl(path);

                    Map<String, Object> mHeaders = new HashMap<>();
                    Map<String, Object> paramsMap = new HashMap<>();
                    if (headers != null) {
                        mHeaders.putAll(headers);
                    }
                    if (paramsObject != null) {
                        paramsMap.putAll(paramsObject);
                    }
                    String contentType = null;
                    // Headers are added by value type, and a null value becomes an empty header.
                    // The content-type header, matched in any case, decides the body encoding
                    // below; its value must be a String.
                    if (mHeaders.size() > 0) {
                        for (Map.Entry<String, Object> entry : mHeaders.entrySet()) {
                            Object value = entry.getValue();
                            try {
                                if (value == null) {
                                    request.addHeader(entry.getKey(), "");
                                } else if (value.getClass() == int.class) {
                                    request.header(entry.getKey(), ((int) value));
                                } else if (value.getClass() == long.class) {
                                    request.header(entry.getKey(), ((long) value));
                                } else if (value.getClass() == float.class) {
                                    request.header(entry.getKey(), ((float) value));
                                } else if (value.getClass() == boolean.class) {
                                    request.header(entry.getKey(), ((boolean) value));
                                } else if (value.getClass() == String.class) {
                                    request.addHeader(entry.getKey(), ((String) value));
                                } else if (value.getClass() == double.class) {
                                    request.header(entry.getKey(), ((double) value));
                                } else {
                                    LogUtil.debug(TAG, "不识别的参数");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (StringUtils.isSameIgnoreCase(entry.getKey(), "content-type")) {
                                contentType = (String) entry.getValue();
                            }
                        }
                    }

                    // A content type containing form sends params as form fields. A value of an
                    // unhandled type ends the task with no request and no reply. Any other content
                    // type sends params as JSON. For GET and HEAD the body is removed, since those
                    // params already sit in the query.
                    if (StringUtils.contains(contentType, "form")) {
                        if (paramsMap.size() > 0) {
                            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                                Object value = entry.getValue();
                                if (value == null) {
                                    request.addFormParam(entry.getKey(), null);
                                } else if (value.getClass() == int.class) {
                                    request.addFormParam(entry.getKey(), (int) value);
                                } else if (value.getClass() == long.class) {
                                    request.addFormParam(entry.getKey(), (long) value);
                                } else if (value.getClass() == float.class) {
                                    request.addFormParam(entry.getKey(), (float) value);
                                } else if (value.getClass() == boolean.class) {
                                    request.addFormParam(entry.getKey(), (boolean) value);
                                } else if (value.getClass() == String.class) {
                                    request.addFormParam(entry.getKey(), (String) value);
                                } else if (value.getClass() == double.class) {
                                    request.addFormParam(entry.getKey(), (double) value);
                                } else {
                                    LogUtil.debug(TAG, "不识别的参数");
                                    return;
                                }
                            }
                        }
                    } else {
                        request.setBody(JSON.toJSONString(paramsMap));
                        if (api_method.equalsIgnoreCase("GET") || api_method.equalsIgnoreCase("HEAD")) {
                            request.setBody((String) null);
                        }
                        if (api_method.equalsIgnoreCase("GET") || api_method.equalsIgnoreCase("HEAD")) {
                            request.setBody((String) null);
                        }
                    }

                    ApiResponse response = request.build().execute();
                    String res;
                    // A response whose data is null but whose body is non-empty is passed through
                    // as the raw body, whether it succeeded or failed. Otherwise data and message
                    // are wrapped by formatResult, with code 0 on success or the response code on
                    // failure.
                    if (response.isSuccessful()) {
                        if (response.getData() == null && !TextUtils.isEmpty(response.getBody())) {
                            res = response.getBody();
                        } else {
                            res = formatResult(0, response.getData(), response.getMessage());
                        }
                    } else {
                        if (response.getData() == null && !TextUtils.isEmpty(response.getBody())) {
                            res = response.getBody();
                        } else {
                            res = formatResult(response.getCode(), response.getData(), response.getMessage());
                        }
                    }

                    if (object != null && object instanceof ResultCallback) {
                        ((ResultCallback) object).onResult(res);
                    } else {
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "request", res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null data and message become empty strings, so code 0 with nulls gives
     * {"code":0,"data":"","message":""}. A JSON error returns an empty string.
     */
    private String formatResult(int code, Object data, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("data", data == null ? "" : data);
            jsonObject.put("message", msg == null ? "" : msg);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Decodes the Base64 image to a cache file inside a TaskRunner task and uploads it. The reply
     * on /oss/upload comes from the upload listener, and onFinish does nothing.
     */
    public void handleOssUpload(final String imgName, final String imgBase64,
                                final int ossPath, final String type) {
        TaskRunner.submit(mContext, true, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    //先把base64内容转化为文件
                    String fileName = imgName == null ? null : new File(imgName).getName();
                    if (".".equals(fileName) || "..".equals(fileName)) {
                        LogUtil.debug(TAG, "handleOssUpload failed, invalid file name:" + imgName);
                        return null;
                    }
                    File cacheFile = ImageUploader2.getCacheFile(mContext, fileName);
                    if (!cacheFile.getParentFile().exists()) {
                        cacheFile.getParentFile().mkdirs();
                    }
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    // An existing file of that name is overwritten from the start by the new
                    // stream.
                    FileOutputStream fileOut = new FileOutputStream(cacheFile);
                    fileOut.write(Base64Util.decodeString(imgBase64));

                    UnUploadPicModel item = new UnUploadPicModel();
                    item.strFileName = cacheFile.getName();
                    item.strFilePathName = cacheFile.getAbsolutePath();

                    // ossPath selects the uploader type, and the original image is kept.
                    UploadParams params = UploadParams.newBuilder()
                            .setTag(ImageupLoaderType.OSS.value())
                            .setUploaderType(ossPath)
                            .setKeepOriginal(true)
                            .build();

                    // The web view is captured now, so the reply goes to the page that asked even
                    // if another page is current when the upload ends.
                    final CustomWebView webView = getWebView();
                    ImageUploader.getInstance().uploadModelWithListener(item, params, null,
                            new UploadListener() {
                                @Override
                                public void onProcess(String identify, int progress) {

                                }

                                @Override
                                public void onFail(UploadOptions options) {
                                    // Both listener paths read success from isEnabled and the url
                                    // from getContentType; only this failure path adds getFileMd5
                                    // under error. A null options object gives an empty JSON
                                    // object.
                                    HashMap<String, Object> map = new HashMap<>();
                                    if (options != null) {
                                        try {
                                            boolean isSucc = options.isEnabled();
                                            map.put("success", isSucc ? 1 : 0);
                                            String error = options.getFileMd5();
                                            String url = options.getContentType();
                                            if (!TextUtils.isEmpty(url)) {
                                                map.put("url", url);
                                            }
                                            if (!TextUtils.isEmpty(error)) {
                                                map.put("error", error);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/oss/upload", JSON.toJSONString(map));

                                }

                                @Override
                                public void onSuccess(UploadOptions options) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    if (options != null) {
                                        try {
                                            boolean isSucc = options.isEnabled();
                                            map.put("success", isSucc ? 1 : 0);
                                            String url = options.getContentType();
                                            if (!TextUtils.isEmpty(url)) {
                                                map.put("url", url);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/oss/upload", JSON.toJSONString(map));
                                }
                            });
                } catch (Exception e) {
                    LogUtil.debug(TAG, "handleOssUpload failed, occurs exception:" + e);
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }


    /**
     * 调整屏幕的旋转方向
     *
     * @param direction 1、竖屏 2、横屏
     */
    public void handleOrientation(int direction) {
        // direction goes unchanged to OrientationUtil for the current activity.
        Activity activity = getCurrentActivity();
        OrientationUtil.getInstance().setOrientation(activity, direction);
    }

    /**
     * 状态栏模式
     *
     * @param type
     * @param model
     */
    public void handleStatusBar(int type, int model) {
        LogUtil.debug(TAG, "handleStatusBar: hide=" + type + " style=" + model);
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        if (activity == null) return;
        // Any non-zero type hides the status bar and ignores model. Type 0 applies model 2 or
        // model 1 through the two style calls below; any other model changes nothing.
        if (type != 0) {
            StatusBarManager.getInstance().setHidden(activity, true);
        } else {
            // 状态栏模式 1 亮色   2 暗色
            if (model == 2) {
                StatusBarManager.getInstance().setStatusBarStyle(activity, false, true);
            } else if (model == 1) {
                StatusBarManager.getInstance().setStatusBarStyle(activity, true, true);
            }
        }
    }


    /**
     * 根据文档收藏状态更新显示
     * @param collectTipFlag 1 显示  0 不显示
     * @param collectTipStatus 1 选中 0 未选中
     * @param reportErrorFlag 1 显示  0 不显示
     * @param reportErrorTitle 标题
     */
    public void handleCollectStatusUpdate(int collectTipFlag, int collectTipStatus,
                                          int reportErrorFlag, String reportErrorTitle) {
        LogUtil.debug(TAG, "handleCollectStatusUpdate: collectTip=" + collectTipFlag + " collectTipStatus=" + collectTipStatus + " , reportError : " + reportErrorFlag + " , reportErrorTitle : " + reportErrorTitle);
        Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
        if (activity == null) return;
    }

    /**
     * 获得abtest
     *
     * @param key        abtest key
     * @param webViewOBj
     */
    public void handleAbtest(String key, Object webViewOBj) {
        try {
            // Looks up the alias for key and answers /abtest with its JSON, or {} when there is
            // none. The reply goes to the web view resolved from the argument.
            CustomWebView webView = getReallyWebView(webViewOBj);
            ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), key);
            String msg = abTestAlias != null ? JSON.toJSONString(abTestAlias) : "{}";
            LogUtil.info(TAG, "handleAbtest key:" + key);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/abtest", msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取工具的abtest
     */
    public void handleToolAbtest(Object webViewOBjFinal) {
        try {
            // Runs on the main looper. The tool key is added only when the string parses as an
            // int, so a missing or non-numeric value answers {}.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CustomWebView webView = getReallyWebView(webViewOBjFinal);
                    HashMap<String, Object> map = new HashMap<>();
                    ToolsProxyUIStub toolsProxyUIStub = ProtocolInterpreter.getDefault().create(ToolsProxyUIStub.class);
                    String abTest = toolsProxyUIStub.getPeriodToolInnerABString();
                    try {
                        if (!TextUtils.isEmpty(abTest)) {
                            int inner = Integer.parseInt(abTest);
                            map.put("tool", inner);
                        }
                    } catch (Exception e) {
                    }
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "/tool/abtest", JSON.toJSONString(map));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 震动
     *
     * @param typeStr
     * @param duration            0为0.5s，其他为2s
     * @param intensityLevel
     * @param isImmersiveSilenced 为 true 时播放震动音频
     */
    public void vibrateWithStyle(String typeStr, int duration, float intensityLevel,boolean isImmersiveSilenced) throws Throwable {

        // duration 0 means 500 ms and anything else 2000 ms. With isImmersiveSilenced, the bundled
        // vibration audio plays for that time instead of using the vibrator.
        if (isImmersiveSilenced) {
            VibrateUtil.getInstance(AppContext.getContext()).playAudio(R.raw.vibrateaudio, duration == 0 ? 500 : 2000);
        } else {
            VibrateUtil.getInstance(AppContext.getContext()).vibrate(duration == 0 ? 500 : 2000);
        }
    }


    /**
     * 顶部工具条按钮对应的实体
     */
    class TopbarButton {
        String title;
        String selected;
        String callbackid;
        String image;
        int width;

        public TopbarButton() {
        }

        /**
         * Parses one button entry. optString gives an empty string for a missing field, which is
         * why callers test for a blank callback id, and width defaults to 0, which makes image
         * buttons square.
         */
        public TopbarButton(String data) throws JSONException {
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.optString("title");
            // The JSON key is callbackID, with capital ID.
            callbackid = jsonObject.optString("callbackID");
            selected = jsonObject.optString("selected");
            image = jsonObject.optString("image");
            width = jsonObject.optInt("width", 0);
        }
    }

    /**
     * A WebViewActivity argument yields its fragment's web view; anything else, null included,
     * falls back to getWebView.
     */
    private CustomWebView getReallyWebView(Object obj) {
        if (obj != null && obj instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) obj;
            return webViewActivity.webViewFragment.mWebView;
        }
        return getWebView();
    }
}
