/*
 * Hosts X5 web pages inside an Activity by driving the page's chrome: load progress, title,
 * geolocation, file choosing and fullscreen video. Progress events toggle the progress bar,
 * loading view, web view and pull-to-refresh view, unless a web module is in use. Console messages
 * carrying a marker arm or cancel a two-second main-thread timer that flags the loading view. File
 * requests open the in-app photo or video picker and keep one pending upload callback per path
 * until a result or cancel arrives. Fullscreen video lays a black container over the window's
 * decor view, and hiding it restores the window.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.ClosureBuilder;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.VideoActivity;
import com.oblatia.framework.ui.photo.PhotoSelectListener;
import com.oblatia.framework.ui.photo.MediaItem;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.util.WebViewImageUtil;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView的WebChromeClient，实现选择文件及输入框选择图片功能
 */
public class QuavolixWebViewChromeClient extends WebChromeClient {

    private static final String TAG = "WebViewChromeClient";

    /* 视频全屏参数 */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a fullscreen custom view is showing; showCustomView uses it to refuse
     * a second view and hideCustomView uses it to skip when nothing is shown.
     */
    private View mCustomView;
    private FrameLayout mFullscreenContainer;
    /**
     * Saved in showCustomView and called from hideCustomView so the engine learns the fullscreen
     * view has been taken down.
     */
    IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    private Activity mContext;
    private WebView mWebview;
    private QuavolixWebViewClient quavolixWebviewClient;
    private LoadingView loadingView;
    private PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView;
    private ProgressBar progressBar;
    /**
     * Passed to WebViewLoadingViewManager when loading reaches 100 and no web module is in use.
     */
    private boolean isShowLoadingViewIfNoNetwork = true; // 默认无网络会显示loadingView
    private boolean isHandleLoadingView = true; // 默认处理loadingView变化，隐藏就不处理
    /*
     * 是否使用网页标题
     */
    private boolean isUseWebTitle = false;
    private WebViewBottomBarController mWebViewBottomBarController = null;

    /**
     * Pending callback for the older file chooser path; while non-null, further requests are
     * answered with null at once, so only one pick is open at a time.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    /**
     * Pending callback for the onShowFileChooser photo path, with the same one-at-a-time rule as
     * mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadMessageL;//5.0启动


    private TextView tvTitle;
    private WebModule mWebModule; // 内部模块的引用，对模块做一些全局的控制

    private static final int MSG_NO_JS_LOADED = 1;
    /**
     * Bound to the main looper so the delayed message touches the loading view on the UI thread;
     * it fires only if onConsoleMessage armed it and no removal marker arrived within two seconds.
     */
    private Handler noJsLoadedHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (loadingView != null) {
                // The status code is passed through to LoadingView as it stands.
                loadingView.setStatus(50500001);
            }
            return true;
        }
    });

    /**
     * Leaves every view reference null, so isViewNull is true and onProgressChanged and
     * onReceivedTitle return without touching any view.
     */
    public QuavolixWebViewChromeClient(Activity context) {
        super();
        this.mContext = context;
    }

    public QuavolixWebViewChromeClient(Activity context, QuavolixWebViewClient quavolixWebviewClient, WebView webView, LoadingView loadingView,
                                      PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView, ProgressBar progressBar, boolean isUseWebTitle,
                                      TextView tvTitle) {
        this.mContext = context;
        this.mWebview = webView;
        this.loadingView = loadingView;
        this.pullToRefreshLinearlayoutView = pullToRefreshLinearlayoutView;
        this.progressBar = progressBar;
        this.isUseWebTitle = isUseWebTitle;
        this.tvTitle = tvTitle;
        this.quavolixWebviewClient = quavolixWebviewClient;
    }

    /**
     * 设置WebModule
     */
    public void setWebModule(WebModule webModule) {
        this.mWebModule = webModule;
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public void setHandleLoadingView(boolean handleLoadingView) {
        isHandleLoadingView = handleLoadingView;
    }

     /**
     * 是否允许显示loadingView
     */
    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setShowLoadingViewIfNoNetwork(boolean showLoadingViewIfNoNetwork) {
        isShowLoadingViewIfNoNetwork = showLoadingViewIfNoNetwork;
    }


    /**
     * True when any of the six collaborators is missing; progress and title handling both need all
     * of them, so one missing view turns those callbacks off.
     */
    private boolean isViewNull() {
        return (quavolixWebviewClient == null || loadingView == null || pullToRefreshLinearlayoutView == null || mWebview == null || progressBar == null || tvTitle == null);
    }

    @Override
    public boolean onJsAlert(WebView webView, String msg, final String message, final JsResult result) {
        return super.onJsAlert(webView, msg, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Page scripts signal through console text: a message with the removal marker cancels the
        // pending timer, and one with the plain marker starts it. The removal marker is checked
        // first because it also contains the plain marker as a substring, so reversing the order
        // would re-arm the timer instead of clearing it.
        if (consoleMessage != null) {
            LogUtil.log(TAG, consoleMessage.message());
            if (StringUtils.contains(consoleMessage.message(), "remove-noloadjs")) {
                noJsLoadedHandler.removeMessages(MSG_NO_JS_LOADED);
            } else if (StringUtils.contains(consoleMessage.message(), "noloadjs")) {
                if (loadingView != null) {
                    // 超过两秒，判定网页没有加载完成
                    noJsLoadedHandler.sendEmptyMessageDelayed(MSG_NO_JS_LOADED, 2 * 1000);
                }
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Every step runs inside a try block, so an exception from a view call is printed and the
        // rest of this update is dropped rather than thrown back into the engine.
        super.onProgressChanged(view, newProgress);
        try {
            if (isViewNull()) {
                return;
            }

            // Back and forward state is refreshed on every progress tick, so the bottom bar tracks
            // history as pages load.
            if (mWebViewBottomBarController != null && view != null) {
                mWebViewBottomBarController.updateBottomBarState(view.canGoBack(), view.canGoForward());
            }

            // At 100 the loading view's visibility, set just before by WebViewLoadingViewManager,
            // picks the outcome: a hidden loading view shows the web view and refresh layout, a
            // visible one hides both with GONE.
            if (newProgress >= 100) {
                LogUtil.log(TAG, "onProgressChanged:100");
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                // The loading view is left alone when a web module is set and reports it is in
                // use; a null module counts as not in use.
                if (mWebModule == null ? true : !mWebModule.isUseModule()) {
                    WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(), quavolixWebviewClient.isError, loadingView, view.getUrl());
                }

                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    if (mWebview != null) {
                        mWebview.setVisibility(View.VISIBLE);
                    }
                    if (pullToRefreshLinearlayoutView != null) {
                        pullToRefreshLinearlayoutView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadingView != null) {
                        if (mWebview != null) {
                            mWebview.setVisibility(View.GONE);
                        }
                        if (pullToRefreshLinearlayoutView != null) {
                            pullToRefreshLinearlayoutView.setVisibility(View.GONE);
                        }
                    }

                }
                // Ends any pull-to-refresh gesture once the page finishes, whatever the visibility
                // outcome.
                pullToRefreshLinearlayoutView.refreshComplete();
            } else {
                // Under 100, an active web module or the pure-page mode from WebViewController
                // skips all progress-bar work.
                if (!(mWebModule == null ? true : !mWebModule.isUseModule())) {
                    return;
                }
                if (WebViewController.getInstance().isWebPure()) { // 如果是去进度条的类型，就不处理状态条
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);

                    // 隐藏正在加载
                    if (loadingView != null) {
                        // A loading view still shown from an earlier state is hidden as soon as
                        // new progress arrives.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.hide();
                        }
                    }

                    // Values below 10 only make the bar visible without moving it; for example 5
                    // shows the bar at its previous value, while 40 sets it to 40.
                    if (newProgress >= 10) {
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        try {
            // Location is granted only to origins that FitParamsConfig marks as inner URLs, and
            // the false last argument stops the engine from retaining the answer, so each request
            // asks again.
            callback.invoke(origin, FitParamsConfig.getInstance().isInnerUrl(origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtil.log(TAG, "--onReceivedTitle:" + title);
        if (isViewNull()) {
            return;
        }
        // The header title is replaced only when web titles are on, the title is not empty, and it
        // does not contain the text "http".
        if (isUseWebTitle && !TextUtils.isEmpty(title) && (tvTitle != null) && !title.contains("http")) {
            final String titleNew = title;
            // Strips the scheme so a page whose title is just its own address without the scheme,
            // compared ignoring case, keeps the existing header text.
            String replaceUrl = mWebview.getUrl().replaceAll("https://|http://", "");
            if (!replaceUrl.equalsIgnoreCase(titleNew)) { // url与标题不同的时候
                tvTitle.setText(title);
            }
        }
    }

    /**
     * @param uploadMsg 表单的数据信息
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        LogUtil.log(TAG, "調用了相冊");
        // The capture argument is dropped; both overloads end in the two-argument form.
        openFileChooser(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        LogUtil.log(TAG, "調用了相冊2");
        // A request arriving while another is pending is answered with null and not opened, and
        // the first request stays pending.
        if (this.mUploadMessage != null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        this.mUploadMessage = uploadMsg;

        List<String> types=new ArrayList<String>();
        // The arguments are passed to the picker as they stand; the lists and options are built
        // fresh for each request.
        PhotoOptions state=new PhotoOptions(1,false,0L);
        PhotoActivity.enterActivity(mContext,types,state,new PhotoSelectCallback(){
            @Override
            public void onResultSelect(List<PhotoModel> allSelectPaths) {

            }

            @Override
            public void onResultSelectCompressPath(List<String> compressPaths) {
                // Only the first compressed path is used; an empty or null list leaves
                // mUploadMessage pending until a later result or cancel.
                if(compressPaths!=null&&compressPaths.size()>0){
                    Uri resultUri=Uri.parse(compressPaths.get(0));
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(resultUri);
                        // Clearing the field after delivering lets the next file request open the
                        // picker.
                        mUploadMessage = null;
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtil.log(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:isCancle");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
    }

	/**
	 * Delegates with an empty accept type, which the two-argument form ignores anyway.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	// For Android > 5.0
	@Override
	public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Only the first accept type is checked, case-insensitively, against video; any other
        // type, or none, goes to the photo picker.
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].equalsIgnoreCase("video/*")) {
            // 请求视频
            VideoActivity.enterActivity(new PhotoSelectListener() {
                // A non-null Uri on the first item is delivered; an empty list or a missing Uri is
                // answered with an empty array so the page's input is released. The toasts appear
                // only in test or pre-release configurations.
                @Override
                public void onSelect(List<MediaItem> videoItemList) {
                    try {
                        if (videoItemList != null && videoItemList.size() > 0) {
                            MediaItem item = videoItemList.get(0);
                            if (item != null && item.getUri() != null) {
                                if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv() || ConfigManager.getInstance(AppContext.getContext()).isPreEnv()) {
                                    ToastUtils.show(AppContext.getContext(), "调试信息，获取成功：" + item.getUri().toString());
                                }
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(new Uri[]{item.getUri()});
                                }
                            } else {
                                if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv() || ConfigManager.getInstance(AppContext.getContext()).isPreEnv()) {
                                    ToastUtils.show(AppContext.getContext(), "调试信息，获取失败，uri为空");
                                }
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(new Uri[0]);
                                }
                            }
                        } else {
                            if (ConfigManager.getInstance(AppContext.getContext()).isTestEnv() || ConfigManager.getInstance(AppContext.getContext()).isPreEnv()) {
                                ToastUtils.show(AppContext.getContext(), "调试信息，获取失败，list为空");
                            }
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[0]);
                    }
                }
            });
        } else {
            // 请求照片
            openFileChooserForL(filePathCallback);
        }
        // Returning true tells the engine this client owns the request, so each branch above must
        // complete filePathCallback itself.
        return true;
    }

    //For Android > 5.0
    private void openFileChooserForL(ValueCallback<Uri[]> uploadMsg) {
        LogUtil.log(TAG, "調用了相冊 5.0");
        if (this.mUploadMessageL != null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        this.mUploadMessageL = uploadMsg;

        // Both picker callbacks can run for one pick; the version checks in each let only one of
        // them deliver the result.
        List<String> types=new ArrayList<String>();PhotoOptions state=new PhotoOptions(1,false,0L);
        PhotoActivity.enterActivity(mContext,types,state,new PhotoSelectCallback(){
            @Override
            public void onResultSelect(List<PhotoModel> allSelectPaths) {
                // Above Android 9 the original selection is turned into a content Uri via
                // BitmapUtil; when that yields null, the parsed path is passed through
                // WebViewImageUtil's Android 10 adapter instead.
                if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {
                    if(allSelectPaths!=null&&allSelectPaths.size()>0){
                        Uri imageUrl = BitmapUtil.getImageContentUri(mContext, allSelectPaths.get(0).Url);
                        if (null == imageUrl) {
                            Uri uri = Uri.parse(allSelectPaths.get(0).Url);
                            imageUrl = WebViewImageUtil.pickPicForAdapterAndroidQ(mContext, uri);
                        }
                        if (mUploadMessageL != null ) {
                            if(imageUrl != null){
                                Uri result[] = {imageUrl};
                                mUploadMessageL.onReceiveValue(result);
                            }else{
                                // A failed conversion still completes the request with null so the
                                // page is not left waiting.
                                mUploadMessageL.onReceiveValue(null);
                            }
                            mUploadMessageL = null;
                        }
                    }
                }
            }

            @Override
            public void onResultSelectCompressPath(List<String> compressPaths) {
                // On Android 9 and below the first compressed path is parsed directly as the
                // result Uri.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P) {
                    if(compressPaths!=null&&compressPaths.size()>0){
                        Uri resultUriStr=Uri.parse(compressPaths.get(0));
                        if (mUploadMessageL != null ) {
                            Uri result[] = {resultUriStr};
                            mUploadMessageL.onReceiveValue(result);
                            mUploadMessageL = null;
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel or failure completes any pending callback with null and clears it, so the
                // next request can open the picker.
                LogUtil.log(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:isCancle");
                if (mUploadMessageL != null) {
                    mUploadMessageL.onReceiveValue(null);
                    mUploadMessageL = null;
                }
            }
        });
    }


    /**
     * Optional; when null, onProgressChanged skips the bottom bar update.
     */
    public void setWebViewBottomBarController(WebViewBottomBarController mWebViewBottomBarController) {
        this.mWebViewBottomBarController = mWebViewBottomBarController;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second custom view while one is showing is answered with onCustomViewHidden at once,
        // leaving the current fullscreen view in place.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (mContext != null && (mContext instanceof Activity)) {
            // The decor view is cast to FrameLayout so the container can be stacked over the whole
            // window with match-parent parameters.
            FrameLayout decor = (FrameLayout) mContext.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mContext);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            // The status bar is hidden with FLAG_FULLSCREEN before the callback is stored;
            // ClosureBuilder then receives state 1, and hideCustomView later sends 0.
            setStatusBarVisibility(false);
            mCustomViewCallback = callback;
            ClosureBuilder.getInstance().notifyWebVideoState(mContext, 1);
        }
    }

    private void hideCustomView() {
        // Skips the teardown when no custom view is showing, so a repeated hide does nothing.
        if (mCustomView == null)
            return;
        if (mContext != null && (mContext instanceof Activity)) {
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) mContext.getWindow().getDecorView();
            // Removing the container and clearing both fields before calling back leaves the
            // client ready for the next showCustomView.
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            if (mWebview != null) {
                mWebview.setVisibility(View.VISIBLE);
            }
            ClosureBuilder.getInstance().notifyWebVideoState(mContext, 0);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: visible passes 0 and
        // clears it, hidden passes the flag and sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mContext.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true claims the whole touch stream for the container.
            return true;
        }

    }
}
