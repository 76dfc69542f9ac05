/*
 * Hosts a game-center web page and connects its script requests to the app's download and install
 * features. Page calls such as download start/pause/stop, app info, install and launch go to
 * DownloadHelper and are answered on the top web view with dispatchWait. Download progress,
 * completion, errors and install results arrive through the GameCenterDownloadListener callbacks
 * and are pushed to the page with dispatchListener. addLoadUI sets enterGame from the launching
 * intent, and that flag chooses the loading overlay, whether a title bar is shown and how back
 * behaves. The inner WebGameWebClient shows the back arrow when a load fails and passes each URL
 * to WebViewProtocol, which shows or hides the loading view.
 */
package com.quavolix.crsdk.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.DownloadHelper;
import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.view.WebGameDialog;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CRWebGameCenterFragment extends WebViewFragment implements GameCenterDownloadListener {


    /**
     * True only when the launching intent carries open_snap_close equal to 1. It picks the entry
     * loading layout, adds the title bar and makes onClickBack show the dialog instead of
     * finishing.
     */
    private boolean enterGame = false;
    private ImageView mIvBack;
    //  false 显示loadding  true - 加载完成
    private boolean loaddingHide = false;

    @Override
    protected int getLayout() {
        return R.layout.cr_fragment_web_game_center;
    }

    @Override
    protected void initUI(View view) {
        // Runs before super.initUI, so enterGame is set and the overlay is already in
        // load_container when the base class sets up the view.
        addLoadUI(view);
        super.initUI(view);
        // 显示加载状态
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // getArguments() must be non-null here. A missing "scrollEnabled" key reads as false,
        // which turns pulling off.
        pull_scrollview.setPullEnabled(getArguments().getBoolean("scrollEnabled"));

        // This arrow always closes the activity. WebGameWebClient.onReceivedError makes it visible
        // after a failed load.
        mIvBack = view.findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    public void addLoadUI(View view) {
        // Without the extra the default 0 is used, so the normal loading layout is chosen and
        // enterGame stays false.
        enterGame = getActivity().getIntent().getIntExtra("open_snap_close", 0) == 1;

        View loadui = null;
        if (enterGame) {//开屏点击进入显示不一样的 loaddinguI
            loadui = LayoutInflater.from(getActivity()).inflate(R.layout.cr_game_loading_enter, null);
        } else {
            loadui = LayoutInflater.from(getActivity()).inflate(R.layout.cr_game_loading, null);
        }
        FrameLayout load_container = ((FrameLayout) view.findViewById(R.id.load_container));
        if (loadui != null) {
            load_container.addView(loadui, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (enterGame) {
            //显示标题
            final View titleview = LayoutInflater.from(getActivity()).inflate(R.layout.cr_layout_loadding_title, null);
            if (titleview != null) {
                int height = DensityUtil.dpToPx(getActivity(), 44.0F);
                // The title bar is added after the loading UI, so the FrameLayout draws it on top.
                // Its height is 44dp converted to pixels for this screen.
                load_container.addView(titleview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                titleview.findViewById(R.id.loadding_iv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                //设置加载状态和 标题View  的联动
                if (loadui instanceof LoadingView) {
                    ((LoadingView) loadui).setLoadStatusListener(new LoadingView.LoadStatusListener() {
                        // The title bar is linked to the loading state only when the inflated root
                        // is itself a LoadingView. Otherwise the bar stays visible and
                        // loaddingHide keeps its initial false. Hiding the loader hides the bar,
                        // and showing it brings the bar back.
                        @Override
                        public void performHide() {
                            loaddingHide = true;
                            titleview.setVisibility(View.GONE);
                        }

                        @Override
                        public void performShow() {
                            loaddingHide = false;
                            titleview.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }


    }


    /**
     * In enter-game mode back never leaves directly; the dialog handles it. Otherwise
     * handleClickBack runs before the activity finishes.
     */
    public void onClickBack() {
        if (enterGame) {
            showBlackDialog();
        } else {
            handleClickBack();
            getActivity().finish();
        }

    }


    /**
     * Created on first use and then reused, with this fragment passed to it, so repeated back
     * presses share one dialog.
     */
    WebGameDialog dialog = null;

    /**
     * Calls show only when the dialog is not already visible, so a second press does not show it
     * again.
     */
    public void showBlackDialog() {
        if (dialog == null) {
            dialog = new WebGameDialog(getActivity(), this);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }


    }

    //下载开始
    public void downloadStart(String downloadUrl, String appPackageName, int width, int height) {
        // Passing this fragment as the listener routes later progress, complete and error
        // callbacks to the methods below. The reply with code 0 is sent as soon as the helper call
        // returns, without checking its outcome.
        DownloadHelper.getInstance().upLoadApk(downloadUrl, appPackageName, height, width, this);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "0");
        params.put("msg", "已经开始下载");
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/start", JSON.toJSONString(params));
    }

    //下载暂停
    public void downloadPause(String downloadUrl, String appPackageName, int width) {
        // The download is found by its URL alone. The page gets a code 0 reply right after the
        // helper call.
        DownloadHelper.getInstance().pauseApkDownLoad(downloadUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "0");
        params.put("msg", "已经暂停下载");
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/pause", JSON.toJSONString(params));
    }


    //下载停止
    public void downloadStop(String downloadUrl, String appPackageName, int width) {
        // As with pause, the URL is the only key used, and the reply follows at once with code 0.
        DownloadHelper.getInstance().stopApkDownLoad(downloadUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "0");
        params.put("msg", "已经停止下载");
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/stop", JSON.toJSONString(params));
    }


    //app/appInfo
    public void appInfo(String pkgs) {
        // pkgs is parsed as a JSON array of package names, for example '["a.b","c.d"]' becomes
        // {"a.b","c.d"}. Input that is not a valid array, such as "abc", leaves jsonArray null and
        // the page gets code 1. An element that cannot be read as a string stays null in strs.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(pkgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            String[] strs = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    strs[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String appInfo = DownloadHelper.getInstance().getAppInfo(strs);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/appInfo", appInfo);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("code", "1");
            params.put("msg", "参数校验错误");
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/appInfo", JSON.toJSONString(params));
        }
    }


    //安装应用
    public void install(String appPackageName, String filepath) {
        // The result goes through sendInstalled, so a null or empty string from the helper sends
        // nothing to the page.
        String value = DownloadHelper.getInstance().install(filepath, appPackageName);
        sendInstalled(value);
    }

    // 启动应用
    public void launch(String appPackageName) {
        // Whatever launchApk returns is passed to the page unchanged, as the reply to app/launch.
        String value = DownloadHelper.getInstance().launchApk(appPackageName);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/launch", value);
    }

    /**
     * Works on the game-center activity found by getCurrentActivity rather than getActivity(). It
     * does nothing when no such activity is alive, and otherwise posts the change to that
     * activity's UI thread.
     */
    public void setOrientationPram(int orentation) {
        final Activity act = getCurrentActivity();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApkUtil.setScreenOrientation(act, orentation);
            }
        });
    }

    /**
     * Walks the session watcher's soft references in list order and skips any that are null or
     * cleared. It returns the first live activity whose intent has the boolean extra
     * CRWebGameCenterActivity set to true, or null if none matches.
     */
    private Activity getCurrentActivity() {
        List<SoftReference<Activity>> list = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityRefs();
        for (int i = 0; i < list.size(); i++) {
            SoftReference<Activity> sr = list.get(i);
            if (sr != null && sr.get() != null) {
                if (sr.get().getIntent().getBooleanExtra("CRWebGameCenterActivity", false)) {
                    return sr.get();
                }
            }
        }
        return null;
    }


    //下载成功
    public void complete(String json) {
        // Completion is pushed as a listener event, not as a reply to a pending call, so the page
        // must have registered for download/complete.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "download/complete", json);
    }

    //下载失败
    public void gameError(String json) {
        // Both error paths lead here. The error(String) callback forwards its text without
        // changes.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "game/error", json);
    }

    //跟新进度
    public void downLoadProgress(String downloadUrl, String appPackageName, int progress) {
        // For example, a URL u, package p and 42 produce
        // {"url":"u","packageName":"p","progress":42}. The map holds Object values, so progress
        // goes out as a number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", downloadUrl);
        params.put("packageName", appPackageName);
        params.put("progress", progress);
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "download/progress", JSON.toJSONString(params));
    }


    //监听安装完成 callbackId	MY.on 接收方法名称：app/installed
    public void sendInstalled(String json) {
        // A null or empty payload is dropped here, which covers both install() and
        // sendInstallMsg().
        if (TextUtils.isEmpty(json)) {
            return;
        }
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "app/installed", json);
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // The client is built once and kept in the base-class field. The no-network toast is
        // switched off on every call, not only on the first.
        if (quavolixWebviewClient == null) {
            // The five-argument constructor is the only one that creates mWebViewProtocol, which
            // shouldOverrideUrlLoading depends on.
            quavolixWebviewClient = new WebGameWebClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        quavolixWebviewClient.setNeedToastWithoutNetWork(false);
        return quavolixWebviewClient;
    }

    //监听接口
    @Override
    public void error(String result) {
        gameError(result);
    }

    @Override
    public void progress(String downloadUrl, String packageName, int progress) {
        downLoadProgress(downloadUrl, packageName, progress);
    }

    @Override
    public void complete(String packageName, String downloadUrl, String filePath) {
        // Packs the three values into JSON with keys packageName, url and filepath, then sends it
        // through complete(String) as download/complete.
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("url", downloadUrl);
        params.put("filepath", filePath);
        complete(JSON.toJSONString(params));
    }

    /**
     * Builds a code 0 success message for packageName and sends it as an app/installed event.
     */
    public void sendInstallMsg(String packageName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", "0");
        params.put("msg", "安装成功");
        params.put("packageName", packageName);
        sendInstalled(JSON.toJSONString(params));
    }

    /**
     * This and the other DownloadExtra/DownloadConfig callbacks below have empty bodies. Their
     * events reach the page only through the string-based overloads above.
     */
    @Override
    public void error(DownloadExtra extra, String downloadUrl, int errorCode, String msg) {

    }

    @Override
    public void landError(DownloadExtra extra, DownloadConfig config) {

    }

    @Override
    public void install(String filePath) {

    }

    @Override
    public void pause(DownloadExtra extra, DownloadConfig config) {

    }

    @Override
    public void landPause(DownloadExtra extra, DownloadConfig config) {

    }

    @Override
    public void progress(DownloadExtra extra, String downUrl, String absolutePath, int progress) {

    }

    @Override
    public void landProgress(DownloadExtra extra, DownloadConfig config) {

    }

    @Override
    public void complete(DownloadExtra extra, String downloadUrl, String packageName, String filePath) {

    }

    @Override
    public void start(DownloadExtra extra, String downUrl, int state) {

    }


    /**
     * 游戏页面的WebViewClient，加载出错时显示返回按钮
     */
    class WebGameWebClient extends QuavolixWebViewClient {


        /**
         * Assigned only in the five-argument constructor. The other constructors leave it null.
         */
        WebViewProtocol mWebViewProtocol;

        public WebGameWebClient(Activity activity, WebView webView) {
            super(activity, webView);
        }

        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView) {
            super(activity, webView, loadingView);
        }

        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pull_scrollview, TextView tv_title) {
            super(activity, webView, loadingView, pull_scrollview, tv_title);
            mWebViewProtocol = new WebViewProtocol(activity, pull_scrollview, webView, loadingView);
        }

        public WebGameWebClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pull_scrollview, TextView tv_title, PageLoadStatistics pageLoadStatistics) {
            super(activity, webView, loadingView, pull_scrollview, tv_title, pageLoadStatistics);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The base error handling runs only while the network is available. The back arrow is
            // shown in every case so the user can leave the failed page.
            if (NetworkUtils.isNetworkAvailable(CRWebGameCenterFragment.this.getContext())) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            CRWebGameCenterFragment.this.mIvBack.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void setNeedToastWithoutNetWork(boolean needToastWithoutNetWork) {
            super.setNeedToastWithoutNetWork(needToastWithoutNetWork);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every URL first goes to the protocol for the animation markers. The base client
            // still decides whether the load is overridden.
            mWebViewProtocol.shouldOverrideUrlLoading(url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden after each page finishes, if this layout has one.
            if (CRWebGameCenterFragment.this.pbLoadProgress != null)
                CRWebGameCenterFragment.this.pbLoadProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Reacts to marker words inside URLs the page navigates to, and shows or hides the loading
     * overlay without loading a new page.
     */
    class WebViewProtocol extends ProtocolWebBaseImp {


        private LoadingView mLoadingView;
        private Context mContext;
        PullToRefreshLinearlayoutView mPullScrollview;
        WebView mWebView;

        public WebViewProtocol(Context context, PullToRefreshLinearlayoutView mPullScrollview, WebView mWebView, LoadingView mLoadingView) {
            this.mLoadingView = mLoadingView;
            this.mContext = context;
            this.mPullScrollview = mPullScrollview;
            this.mWebView = mWebView;
        }


        public void shouldOverrideUrlLoading(String url) {

            // These are plain substring checks, and the marker is spelled "starAnimation". A URL
            // holding both markers first sets the loading status, then the stop branch hides it
            // again.
            if (url.contains("starAnimation")) {
                //显示加载动画

                if (mLoadingView != null) {
                    mLoadingView.setStatus(LoadingView.STATUS_LOADING);
                }
            }

            if (url.contains("stopAnimation")) {

                if (mLoadingView != null) {
                    mLoadingView.hide();

                    if (CRWebGameCenterFragment.this.pbLoadProgress != null) CRWebGameCenterFragment.this.pbLoadProgress.setVisibility(View.GONE);
                    // The pull view and web view are shown again only when mLoadingView is
                    // non-null, because these lines sit inside that check.
                    mPullScrollview.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

        }
    }


}
