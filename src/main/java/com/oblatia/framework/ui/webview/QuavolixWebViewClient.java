/*
 * Runs an X5 WebView page through its life cycle for the app. It decides which navigations the app
 * handles itself instead of the WebView, serves subresources from local module files or a web
 * cache, and shows or hides the loading, error and title-bar views as pages start, fail and
 * finish. shouldOverrideUrlLoading sends each URL through blacklist, APK download, UiInterpreter,
 * OldWebViewProtocol, share-scheme and schema checks before letting the WebView load it. Both
 * shouldInterceptRequest overloads lead to interceptRequest, which tries statistics, module files
 * and then the cache in handleInterceptRequest. onPageStarted and onPageFinished open and close a
 * page-load statistics session through startLoadStatistics and setUrls. onPageFinished also
 * injects the bridge script through loadJs.
 */
package com.oblatia.framework.ui.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.helper.EcoItemUrlHelper;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.preload.PrefetchResourcesTool;
import com.oblatia.framework.ui.webview.protocol.OldWebViewProtocol;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.FileIntentUtils;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps per-page state in fields: the error flag, the statistics session, the cache
 * switch and the module path memo. A setter therefore affects only the callbacks that run after it
 * is called.
 */
public class QuavolixWebViewClient extends WebViewClient {

	private static final String TAG = "webview-QuavolixWebViewClient";

	/**
	 * Public host activity, used for dialogs, toasts, permission requests and as the context for
	 * cache and network checks.
	 */
	public Activity mContext;

	private WebView mWebview;
	private PullToRefreshLinearlayoutView mPullRefreshView;
	private TextView tvTitle;
	/**
	 * Starting URL of the page. It keys the hidden-UI APK lookup and the download extra. It also
	 * supplies the origin for schema rules, the third-party cache check and the decision to inject
	 * the bridge script.
	 */
	private String mOriginUrl;
	private TextView mRightTv;
	private ImageView ivRightMore;
	private ImageView ivLeftClose;
	/**
	 * 是否展示更多
	 */
	private boolean isShowMore;
	/**
	 * 是否展示分享按钮
	 */
	private boolean bShowShare;
	private boolean isFromWebPureProtocol = false;
	/**
	 * Public. getCurrentUrl falls back to the WebView's URL while this is empty. setCurrentUrl
	 * only replaces an existing http value.
	 */
	public String mCurrentUrl;
	private int mCount = 0;
	/**
	 * Set by onReceivedError and read by onPageFinished, which clears it either at once or 1000 ms
	 * later.
	 */
	public boolean isError = false;
	/**
	 * Starts from WebViewController's global cache switch. canInterceptRequest can turn it off for
	 * the rest of this client's life, but never turns it back on.
	 */
	private boolean isCacheEnable = true;
	/**
	 * Ordered set of URLs seen in one statistics session. A URL added twice keeps its first
	 * position, and endPageLoadStatistics reports the last element as landing_url.
	 */
	private Set<String> setUrls = new LinkedHashSet<String>();
	/**
	 * Turned to false by any onReceivedError. Nothing in this class sets it back to true, so one
	 * failure marks every later end record with status 0.
	 */
	private boolean loadSuccess = true;
	/**
	 * True means the next onPageStarted (with statistics active) opens a new session. It is reset
	 * to true only when onPageFinished closes a session.
	 */
	private boolean startLoadStatistics = true;
	private PageLoadStatistics pageLoad;
	private AdPageLoadStatistics adpageLoad;
	/**
	 * When no adpageLoad is set, a value of 1 makes loadJs inject the bridge without checking the
	 * URL.
	 */
	private int embedJsCode;
	private String specialJsEmbedUrl;
	private boolean isShowHeaderHost;
	private boolean needClearHistory = false;
	/** 是否强制加载js */
	private boolean isForceLoadJs = false;
	private boolean isSkipCacheIfNotHit = false;
	/** 非WiFi时是否等待下载 */
	private boolean isShowWaitDownload;
	private boolean isNotFinishWithPromptDialog;
	/** 是否不提示下载 */
	private boolean isNotPromptWithAllowDownload;
	/** 是否显示没有网络 **/
	private boolean isShowLoadingViewIfNoNetwork = true;
	/** 是否控制隐藏显示加载控件 **/
	private boolean isHandleLoadingView = true;
	private boolean mHideDownloadUI;
	/**
	 * Memo from a requested URL to the local module file that serves it. Only non-null lookups are
	 * stored, so a miss asks WebModuleUtils again on the next request.
	 */
	private Map<String, String> mModuleCacheMap = new ConcurrentHashMap<String, String>();
	private LoadingView mLoadingView;
	private Fragment mFragment;
	private WebModule mWebModule;

	private WebViewBottomBarController mWebViewBottomBarController = null;

	/**
	 * Optional. When set, onPageFinished pushes the WebView's back and forward availability to it.
	 */
	public void setWebViewBottomBarController(WebViewBottomBarController mWebViewBottomBarController) {
		this.mWebViewBottomBarController = mWebViewBottomBarController;
	}

	//当前外链apk下载的控制类
	private WebApkDownloadController mWebApkDownloadController = null;

	/**
	 * Download controller that handleWifiDownload, startDownload and showIsDownloadDialog use for
	 * status checks, reset and deferred downloads.
	 */
	public void setWebApkDownloadController(WebApkDownloadController controller) {
		mWebApkDownloadController = controller;
	}

	public ImageView getIvLeftClose() {
		return ivLeftClose;
	}

	public void setIvLeftClose(ImageView ivLeftClose) {
		this.ivLeftClose = ivLeftClose;
	}

	/**
	 * onPageFinished registers this fragment on the default EventBus if it is not registered yet.
	 * It also checks whether the fragment is a WebViewFragment before the page-show dispatch.
	 */
	public void setFragment(Fragment fragment) {
		this.mFragment = fragment;
	}

	/**
	 * With a module whose isUseModule is true, local module files and the cache take part in
	 * request interception, and onPageFinished calls loadApi.
	 */
	public void setWebModule(WebModule module) {
		this.mWebModule = module;
	}

	public String getOriginUrl() {
		return mOriginUrl;
	}

	public boolean isHandleLoadingView() {
		return isHandleLoadingView;
	}

	public void setHandleLoadingView(boolean isHandleLoadingView) {
		this.isHandleLoadingView = isHandleLoadingView;
	}

	public boolean isError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public void setOriginUrl(String mOriginUrl) {
		this.mOriginUrl = mOriginUrl;
	}

	public void setRightTv(TextView mRightTv) {
		this.mRightTv = mRightTv;
	}

	public void setRightIv(ImageView rightIv) {
		this.ivRightMore = rightIv;
	}

	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	/**
	 * When true, onPageFinished does not hide the loading view itself. It shows the left close
	 * button instead if the device is offline.
	 */
	public void setIsFromWebPureProtocol(boolean isFromWebPureProtocol) {
		this.isFromWebPureProtocol = isFromWebPureProtocol;
	}

	public void setBShowShare(boolean bShowShare) {
		this.bShowShare = bShowShare;
	}

	public boolean isNeedClearHistory() {
		return needClearHistory;
	}

	/**
	 * Read once by doUpdateVisitedHistory, which clears the flag and then wipes the back stack on
	 * the next history update.
	 */
	public void setNeedClearHistory(boolean needClearHistory) {
		this.needClearHistory = needClearHistory;
	}

	/**
	 * Created in the base constructor. Its rule check can still block a navigation that every
	 * earlier step in shouldOverrideUrlLoading let through.
	 */
	private WebViewSchemaManager webViewSchemaManager;

	public WebViewParamsExtra getWebViewParamsExtra() {
		return webViewParamsExtra;
	}

	public void setWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
		this.webViewParamsExtra = webViewParamsExtra;
	}

	private WebViewParamsExtra webViewParamsExtra;

	public boolean isForceLoadJs() {
		return isForceLoadJs;
	}

	public void setForceLoadJs(boolean isForceLoadJs) {
		this.isForceLoadJs = isForceLoadJs;
	}

	public boolean isShowLoadingViewIfNoNetwork() {
		return isShowLoadingViewIfNoNetwork;
	}

	public void setShowLoadingViewIfNoNetwork(boolean isShowLoadingViewIfNoNetwork) {
		this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
	}

	public boolean isNotPromptWithAllowDownload() {
		return isNotPromptWithAllowDownload;
	}

	public void setNotPromptWithAllowDownload(boolean isNotPromptWithAllowDownload) {
		this.isNotPromptWithAllowDownload = isNotPromptWithAllowDownload;
	}

	public boolean isNotFinishWithPromptDialog() {
		return isNotFinishWithPromptDialog;
	}

	public void setNotFinishWithPromptDialog(boolean isNotFinishWithPromptDialog) {
		this.isNotFinishWithPromptDialog = isNotFinishWithPromptDialog;
	}

	public boolean isShowWaitDownload() {
		return isShowWaitDownload;
	}

	public void setShowWaitDownload(boolean isShowWaitDownload) {
		this.isShowWaitDownload = isShowWaitDownload;
	}

	public boolean isSkipCacheIfNotHit() {
		return isSkipCacheIfNotHit;
	}

	public void setSkipCacheIfNotHit(boolean isSkipCacheIfNotHit) {
		this.isSkipCacheIfNotHit = isSkipCacheIfNotHit;
	}

	/**
	 * Base constructor. Every other constructor calls it first, so the cache switch and the schema
	 * manager are always set up.
	 */
	public QuavolixWebViewClient(Activity context, WebView webView) {
		this.mContext = context;
		this.mWebview = webView;
		startLoadStatistics = true;
		isCacheEnable = WebViewController.getInstance().isOpenCache();
		webViewSchemaManager = new WebViewSchemaManager();
	}

	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView) {
		this(context, webView);
		this.mLoadingView = loadingView;
	}

	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle) {
		this(context, webView);
		this.mLoadingView = loadingView;
		this.mPullRefreshView = pullToRefreshView;
		this.tvTitle = tvTitle;
	}

	/**
	 * Passing a non-null pageLoad turns on the start/end page-load statistics in onPageStarted,
	 * shouldOverrideUrlLoading and onPageFinished.
	 */
	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad) {
		this(context, webView, loadingView, pullToRefreshView, tvTitle);
		this.pageLoad = pageLoad;
	}

	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad,
	                            AdPageLoadStatistics adpageLoad) {
		this(context, webView, loadingView, pullToRefreshView, tvTitle);
		this.pageLoad = pageLoad;
		this.adpageLoad = adpageLoad;
	}

	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad,
	                            AdPageLoadStatistics adpageLoad, int embedJsCode) {
		this(context, webView, loadingView, pullToRefreshView, tvTitle);
		this.pageLoad = pageLoad;
		this.adpageLoad = adpageLoad;
		this.embedJsCode = embedJsCode;
	}

	public QuavolixWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad,
	                            AdPageLoadStatistics adpageLoad,
	                            int embedJsCode, String specialJsEmbedUrl) {
		this(context, webView, loadingView, pullToRefreshView, tvTitle);
		this.pageLoad = pageLoad;
		this.adpageLoad = adpageLoad;
		this.embedJsCode = embedJsCode;
		this.specialJsEmbedUrl = specialJsEmbedUrl;
	}


	/**
	 * Logs the error and leaves the decision to the superclass. Any exception, including one from
	 * toString on a null error, is swallowed.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
		try {
			LogUtil.d(TAG, "onReceivedSslError sslError-------->:" + sslError.toString());
			super.onReceivedSslError(view, sslErrorHandler, sslError);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Set before the share check, so even a failing share link marks the statistics session as
		// failed.
		loadSuccess = false;
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			// A failing share deep link is passed to UiInterpreter and does not count as a page
			// error.
			if (!StringUtils.isNull(failingUrl) && failingUrl.contains("oblatia:///share/do")) {
				UiInterpreter.getInstance().open(failingUrl);
				return;
			}
			isError = true;
			LogUtil.d(TAG, "onReceivedError errorCode-------->:" + errorCode + "------>description：" + description + "   failingUrl: " + failingUrl);
			// A null module counts as not using a module, so the loading view manager runs unless
			// a module is active.
			if (mWebModule != null ? !mWebModule.isUseModule() : true) {
				WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(), isError, mLoadingView, "");
			}
			// The WebView and the pull-to-refresh container get the opposite visibility of the
			// loading view. While it shows they are GONE, otherwise they are VISIBLE. Without a
			// loading view nothing changes.
			if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
				if (mWebview != null) {
					mWebview.setVisibility(View.VISIBLE);
				}
				if (mPullRefreshView != null) {
					mPullRefreshView.setVisibility(View.VISIBLE);
				}
			} else if (mLoadingView != null) {
				if (mWebview != null) {
					mWebview.setVisibility(View.GONE);
				}
				if (mPullRefreshView != null) {
					mPullRefreshView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public void setNeedToastWithoutNetWork(boolean isNeedToastWithoutNetWork) {
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		LogUtil.d(TAG, "doUpdateVisitedHistory:" + url + "==>isReload:" + isReload);
		// One-shot: the flag is cleared first, so only this one history update wipes the back
		// stack.
		if (isNeedClearHistory()) {
			setNeedClearHistory(false);
			view.clearHistory();
		}
	}

	/**
	 * Prefers the recorded URL. It asks the WebView only when the record is empty and a view is
	 * given.
	 */
	public String getCurrentUrl(WebView view) {
		if (StringUtils.isNull(mCurrentUrl) && view != null) {
			return view.getUrl();
		} else {
			return mCurrentUrl;
		}
	}

	public void setCurrentUrl(String url) {
		// 只有已记录的当前url为http地址时才更新
		if (!StringUtils.isNull(mCurrentUrl) && mCurrentUrl.startsWith("http")) {
			mCurrentUrl = url;
		}
	}


	@Override
	public void onLoadResource(WebView webView, final String url) {
		super.onLoadResource(webView, url);
		// Reports every resource load to the statistics protocol together with the ad statistics,
		// embed code and origin URLs.
		ProtocolInterpreter.getDefault().create(StatisticsFactory.class).onLoadResource(webView, adpageLoad, embedJsCode, mOriginUrl, specialJsEmbedUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// Records every navigation URL while statistics are active, including about:blank and
			// URLs blocked later.
			if (pageLoad != null) {
				setUrls.add(url);
			}

			if (url.contains("about:blank")) {
				return true;
			}
			setCurrentUrl(url);
			LogUtil.i(TAG, "---->shouldOverrideUrlLoading:" + url);
			// 黑名单中的网站禁止跳转
			if (WebViewController.getInstance().getWebViewManager().isInBlackList(url)) {
				return true;
			}
			if (url.contains(".apk")) {
				handleWifiDownload(url);
				return true;
			}

			try {
				// A URL that UiInterpreter opens is handled in-app, and share statistics are
				// reported for it.
				if (UiInterpreter.getInstance().open(url)) {
					pageShareStatistics(url);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean res;
			// A new protocol object is built for each call. Note the inverted result: false from
			// handleShouldOverrideUrl means the protocol took the URL, so the WebView must not
			// load it.
			OldWebViewProtocol protocol = new OldWebViewProtocol(mContext, mWebview, mLoadingView, mPullRefreshView, tvTitle, mOriginUrl);
			res = protocol.handleShouldOverrideUrl(mContext, url);
			if (!res) {
				LogUtil.d(TAG, "---->shouldOverrideUrlLoading：" + res);
				return true;
			}

			// This scheme is produced by the script injected in onPageFinished. Decoding restores
			// the JSON text before EcoAliTaejs adds the item id from the current page URL.
			if (!TextUtils.isEmpty(url) && url.contains("meiyouecoshare:///")) {
				try {
					url = URLDecoder.decode(url, "UTF-8");
					WebViewDO webViewDo = new WebViewDO();
					webViewDo.setUrl(view.getUrl());
					webViewDo.setObject(EcoAliTaejs.addItemIdAndOther(url, view.getUrl()));
					WebViewListener listener = WebViewController.getInstance().getWebViewListener();
					if (listener != null)
						listener.handleClickShare(mContext, webViewDo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return true;
			}

			if (ifHitSchemaRule(url)) {
				LogUtil.d(TAG, "命中拦截规则，return true:" + url);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, and it blocks the navigation.
		return true;
	}

	/**
	 * Uses the stored origin URL, or the WebView's original URL when none is stored. It returns
	 * false when there is no manager or the check throws.
	 */
	public boolean ifHitSchemaRule(String url) {
		try {
			if (webViewSchemaManager != null) {
				String originalUrl = mOriginUrl == null ? mWebview.getOriginalUrl() : mOriginUrl;
				return webViewSchemaManager.ifHitSchemaRule(mContext, url, originalUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void handleWifiDownload(final String url) {
		// With the download UI hidden, the lookup is keyed by the page's origin URL, not the APK
		// URL. An APK that has already downloaded is handed to the package installer with a
		// new-task intent, and nothing else runs.
		if (mHideDownloadUI) {
			DownloadApkInfo downloadApkInfo = ApkDownloadManager.getInstance().getApkInfo(mOriginUrl);
			if (downloadApkInfo != null) {
				if (downloadApkInfo.isDownloaded()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					FileIntentUtils.setIntentDataAndType(AppContext.getContext(), intent, "application/vnd.android.package-archive", new File(downloadApkInfo.getFilePath()), true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getContext().startActivity(intent);
					return;
				} else if (TextUtils.equals(url, downloadApkInfo.getUrl()) && mWebApkDownloadController.getDownloadStatus() == 1) {
					ToastUtils.show(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
				}
			}
		}
		if (mWebApkDownloadController != null) {
			// Only controller statuses -1, 2 and 3 let the download go on. Any other status ends
			// the method here. Without a controller this check is skipped.
			if (mWebApkDownloadController.getDownloadStatus() == -1 || mWebApkDownloadController.getDownloadStatus() == 3 ||
					mWebApkDownloadController.getDownloadStatus() == 2) {

			} else {
				return;
			}
		}
		// An APK already downloaded for this exact URL is not fetched again.
		if (StringUtils.isNotEmpty(url)) {
			DownloadApkInfo apkInfo = ApkDownloadManager.getInstance().getApkInfo(url);
			if (apkInfo != null) {
				if (apkInfo.isDownloaded()) {
					return;
				}
			}
		}
		// Off WiFi the user is asked first, unless prompts are turned off and the controller
		// already reports this URL in its download state. On WiFi the download starts directly.
		if (!NetworkUtils.isWifi(mContext) && !(isNotPromptWithAllowDownload && mWebApkDownloadController.isDownloadState(url))) {
			showIsDownloadDialog(url);
		} else {
			apkDownload(url);
		}
	}

	public void apkDownload(final String mUrl) {
		// Needs the external storage write permission. If the user denies it, nothing happens and
		// no download starts.
		boolean isPermissions = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!isPermissions) {
			final String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
			PermissionManager.getInstance().requestPermissions(mContext, mPermissions, new PermissionCallback() {
				@Override
				public void onGranted() {
					startDownload(mUrl);
				}

				@Override
				public void onDenied(String where) {

				}
			});
		} else {
			startDownload(mUrl);
		}
	}

	public void startDownload(final String mUrl) {
		DownloadExtra downloadExtra = new DownloadExtra();
		// Type 1 plus the origin URL go with the request. The controller's APK info is reset to
		// null before the download manager starts the new download.
		downloadExtra.type = 1;
		downloadExtra.originUrl = mOriginUrl;
		if (mWebApkDownloadController != null) {
			mWebApkDownloadController.initDownloadApkInfo(null);
		}
		WebViewController.getInstance().getWebViewDownloadManager().download(mUrl, downloadExtra, getWebViewParamsExtra());
		ToastUtils.show(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
	}

	/**
	 * 显示非WiFi环境下载提示
	 *
	 * @param mUrl
	 */
	private void showIsDownloadDialog(final String mUrl) {
		// With both flags set, the controller gets a listener that starts the download directly
		// without a permission check. The confirm dialog is still shown. Its OK button goes
		// through apkDownload, so the permission is checked first.
		if (isNotFinishWithPromptDialog && isShowWaitDownload) {
			mWebApkDownloadController.waitDownload(new WebApkDownloadController.WaitDownloadListener() {
				@Override
				public void startDownload() {
					QuavolixWebViewClient.this.startDownload(mUrl);
				}
			});
		}
		ConfirmDialog dialog = new ConfirmDialog(mContext, "应用下载", "您当前为非WIFI环境，点击确认继续下载。");
		dialog.setContentPadding(40, 0, 20, 20);
		dialog.setContentGravity(Gravity.LEFT);
		dialog.setButtonOkText(R.string.confirm);
		dialog.setButtonCancleText(R.string.cancel);
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onOk() {
				apkDownload(mUrl);
			}

			@Override
			public void onCancle() {
			}
		});
		dialog.show();
	}

	public void setCacheEnable(boolean isCacheEnable) {
		this.isCacheEnable = isCacheEnable;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// On Lollipop and later the request overload does the interception, so this overload only
		// defers to the superclass. Older versions go through interceptRequest with no request
		// object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return super.shouldInterceptRequest(view, url);
		} else {
			return interceptRequest(url, view, null);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return interceptRequest(request.getUrl().toString(), view, request);
	}

	/**
	 * Returns null when the file is missing or cannot be opened. The stream it opens is handed to
	 * the response.
	 */
	private WebResourceResponse getResponseFromFile(String url, String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			try {
				return getResponseFromIn(url, new FileInputStream(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 从url获取模板文件，并生成一个WebResourceResponse对象
	 *
	 * @param url
	 * @param original
	 * @return
	 */
	private WebResourceResponse getWebResourceResponseFromString(String original, String url) {
		try {
			String moduleUrl = url;
			Uri uri = Uri.parse(moduleUrl);
			String path = uri.getPath();
			// Refuses any path outside the original page's directory.
			if (!isInModuleDir(original, path)) {
				return null;
			}
			WebResourceResponse response = getResponseFromFile(moduleUrl, path);
			if (response != null) {
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean isInModuleDir(String original, String path) throws IOException {
		if (StringUtils.isEmpty(original) || StringUtils.isEmpty(path)) {
			return false;
		}
		String originalPath = Uri.parse(original).getPath();
		if (StringUtils.isEmpty(originalPath)) {
			return false;
		}
		File baseDir = new File(originalPath).getCanonicalFile().getParentFile();
		if (baseDir == null) {
			return false;
		}
		String base = baseDir.getPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return new File(path).getCanonicalPath().startsWith(base);
	}

	/**
	 * 根据url查看是否在模板中，如果有的话，则通过本地模板的文件生成一个webview的输入流；
	 * 如果没有的话，使用模板时按缓存策略处理
	 *
	 * @param url     为一个可能需要拦截网络请求的地址
	 * @param webView webview的实例
	 * @return WebResourceResponse的实例 成功则不为空
	 */
	private WebResourceResponse interceptRequest(String url, WebView webView, WebResourceRequest webResourceRequest) {
		// Host overrides are applied first, so statistics, module lookups and cache keys all see
		// the rewritten URL.
		final String realUrl = HostConfig.applyHostOverride(url);
		setClickEvent(realUrl);
		LogUtil.d("webviewmodule", "loadrequest start" + System.currentTimeMillis());
		// A response from the statistics protocol wins over both module files and the cache.
		WebResourceResponse webResourceResponse = ProtocolInterpreter.getDefault().create(StatisticsFactory.class).shouldInterceptRequest(realUrl, adpageLoad, embedJsCode, specialJsEmbedUrl);
		if (webResourceResponse != null) {
			return webResourceResponse;
		}
		try {
			if (mWebModule != null && mWebModule.isUseModule()) {
				// Module file requests are served from disk only when the path stays inside the
				// file's own directory.
				if (StringUtils.startsWith(realUrl, "file://")) {
					WebResourceResponse response = getWebResourceResponseFromString(realUrl, realUrl);
					if (response != null) {
						LogUtil.d(TAG, "加载模板的缓存");
						return response;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mWebModule != null && mWebModule.isUseModule() && webResourceRequest != null) { // 需要拦截的新模板方式的缓存

			// The Referer names the page that asked for the resource. It is used to find a local
			// module copy of that resource.
			String hasRemoteUrl = webResourceRequest.getRequestHeaders().get("Referer");

			if (!StringUtils.isEmpty(hasRemoteUrl)) { // 没有Referer的不处理
				/** 为本地文件的 */
				if (StringUtils.startsWith(hasRemoteUrl, "file://")) {
					WebResourceResponse response = getWebResourceResponseFromString(hasRemoteUrl, realUrl);
					if (response != null) {
						LogUtil.d(TAG, "加载模板的缓存");
						return response;
					}
				} else {
					// Checks the memo first. A new non-null lookup is stored under the rewritten
					// URL.
					String moduleUrl = mModuleCacheMap.get(realUrl);
					if (StringUtils.isEmpty(moduleUrl)) {
						moduleUrl = WebModuleUtils.getInstance().hasContainURL(mContext, hasRemoteUrl, webResourceRequest.getUrl());
						if (moduleUrl != null) {
							mModuleCacheMap.put(realUrl, moduleUrl);
						}
					}

					if (moduleUrl != null) {
						WebResourceResponse response = getResponseFromFile(realUrl, moduleUrl);
						if (response != null) {
							LogUtil.d(TAG, "加载模板的缓存");
							return response;
						}
					}
				}
			}
		}

		// 使用模板时才走缓存拦截
		if (mWebModule != null && mWebModule.isUseModule()) {
			// Requests the cache may not take are handed to the superclass overload that matches
			// how this call arrived.
			if (!canInterceptRequest(realUrl, webResourceRequest)) {
				if (webResourceRequest == null) {
					return super.shouldInterceptRequest(webView, realUrl);
				} else {
					return super.shouldInterceptRequest(webView, webResourceRequest);
				}
			}
			return handleInterceptRequest(realUrl, webView, webResourceRequest);
		} else {
			if (webResourceRequest == null) {
				return super.shouldInterceptRequest(webView, realUrl);
			} else {
				return super.shouldInterceptRequest(webView, webResourceRequest);
			}
		}
	}

	private void setClickEvent(final String realUrl) {

	}

	/**
	 * webview是否可加载api数据,如果返回false,则子类需要自行处理加载模板
	 *
	 * @return
	 */
	protected boolean needLoadApi() {
		return true;
	}

	/**
	 * Decides whether a request may go through the local cache. Every refusal returns false, and
	 * so does an exception.
	 */
	public boolean canInterceptRequest(String url, WebResourceRequest webResourceRequest) {
		try {
			if (!isCacheEnable) {
				return false;
			}
			// The imycache_off marker and the ignore list both turn off caching for every later
			// request on this client.
			if (url.contains("imycache_off")) {
				isCacheEnable = false;
				return false;
			}
			// Only GET requests are cacheable.
			if (webResourceRequest != null && !webResourceRequest.getMethod().equalsIgnoreCase("get")) {
				return false;
			}
			if (WebViewController.getInstance().isInIgnoreCacheList(url)) {
				isCacheEnable = false;
				return false;
			}
			if (isRejectUrl(url, webResourceRequest)) {
				return false;
			}
			// Only URLs that WebViewUrlUitl accepts as resources get this far.
			if (!WebViewUrlUitl.isResUrl(url)) {
				return false;
			}
			String finalUrl;
			// A null origin is checked as an empty string by both the inner-URL test and the
			// prefetch test.
			if (mOriginUrl == null) {
				finalUrl = "";
			} else {
				finalUrl = mOriginUrl;
			}
			boolean isThirdUrl = !FitParamsConfig.getInstance().isInnerUrl(finalUrl);
			boolean needIntercept = PrefetchResourcesTool.getInstance().canInterceptRequest(finalUrl, url);
			LogUtil.d(TAG, "canInterceptRequest  isThirdUrl : " + isThirdUrl + " , needIntercept : " + needIntercept + " , url : " + url);
			// For a third-party origin, the prefetch tool must approve each URL. An inner origin
			// skips that approval.
			if (isThirdUrl && !needIntercept) {
				return false;
			}
			if (url.contains("imycache_on")) {
				return true;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	public static boolean isRejectUrl(String url, WebResourceRequest webResourceRequest) {
		if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
			return true;
		}
		if (url.contains("imycache_off")) {
			return true;
		}
		Map<String, String> map = WebViewUrlUitl.getParamMapByUri(Uri.parse(url));
		if (map.get("ajax") != null && StringUtils.toInt(map.get("ajax")) == 1) {
			return true;
		}
		if (webResourceRequest != null) {
			if (webResourceRequest.getMethod().equalsIgnoreCase("post")) {
				return true;
			} else if (webResourceRequest.getRequestHeaders().get("X-Requested-With") != null) {
				return true;
			}
		}
		if (WebViewUrlUitl.isMediaUrl(url)) {
			return true;
		}
		return false;
	}

	/**
	 * Single entry point for fetching a missed cache entry.
	 */
	public InputStream regainIn(Context context, String url) {
		return regainInWhenNews(context, url);
	}

	/**
	 * 资讯页缓存策略处理
	 */
	public InputStream regainInWhenNews(Context context, String url) {
		// Fetches through WebViewCacheManager, and returns null for URLs that isRejectUrl refuses.
		if (isRejectUrl(url, null)) {
			return null;
		}
		return WebViewCacheManager.getInstance(context).downloadForWebview(url);
	}

	public WebResourceResponse handleInterceptRequest(String url, WebView mWebView, WebResourceRequest webResourceRequest) {
		try {

			// Returning null here lets the WebView fetch the resource itself.
			if (!WebCacheHelper.getInstance().getConfig().enableCacheWebView) {
				return null;
			}
			// The normalised URL is used as the cache key, for the download on a miss and for the
			// MIME type.
			String urlString = WebViewCacheManager.interceptorUrl(url);
			Context context = mContext.getApplicationContext();
			InputStream in = WebViewCacheManager.getInstance(context).readCache(urlString);
			if (in == null) {
				LogUtil.d(TAG, "没有命中资源=>urlString : " + urlString);
				// With skipCacheIfNotHit set, a miss goes straight to the superclass without
				// downloading. A missing network is only logged, and the download is still tried.
				if (!isSkipCacheIfNotHit()) {
					if (!NetworkUtils.isNetworkAvailable(context)) {
						LogUtil.d(TAG, "cache is null And network fail,url=" + urlString);
					}
					LogUtil.d(TAG, "没有命中资源,进行下载=>>" + urlString);
					in = regainIn(context, urlString);
				}
			} else {
				LogUtil.d(TAG, "有命中文件资源 url:" + urlString);
			}

			// When neither the cache nor the download produced a stream, the superclass overload
			// that matches the call handles the request.
			if (in == null) {
				if (webResourceRequest == null) {
					return super.shouldInterceptRequest(mWebView, urlString);
				} else {
					return super.shouldInterceptRequest(mWebView, webResourceRequest);
				}
			} else {
				return  getResponseFromIn(urlString, in);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the MIME type from the URL and always declares UTF-8. It adds a wildcard CORS header,
	 * creating the header map when the response has none.
	 */
	public WebResourceResponse getResponseFromIn(String urlString, InputStream in) {
		LogUtil.d("webviewmodule", "getResponseFromIn" + System.currentTimeMillis());
		LogUtil.d(TAG, "handleInterceptRequest 命中资源=>>" + urlString);
		String mimeType = WebViewUrlUitl.getMimeType(urlString);
		WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, "UTF-8", in);
		Map<String, String> tempMap = resourceResponse.getResponseHeaders();
		if (tempMap == null) {
			tempMap = new HashMap<String, String>();
			resourceResponse.setResponseHeaders(tempMap);
		}
		tempMap.put("Access-Control-Allow-Origin", "*");
		return resourceResponse;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mWebViewBottomBarController != null && view != null) {
			mWebViewBottomBarController.updateBottomBarState(view.canGoBack(), view.canGoForward());
		}
		LogUtil.d(TAG, "onPageFinished");
		// Static flag shared by every client, cleared by the first page that finishes.
		WebViewController.isFirstTimeUseX5 = false;
		if (mWebview instanceof CustomWebView) {
			((CustomWebView) mWebview).setPageFinished(true);
		}
		// needLoadApi lets a subclass stop this render call after the page loads.
		if (mWebModule != null && needLoadApi()) {
			LogUtil.d(TAG, "WebModule onPageFinish 后执行loadApi进行渲染");
			mWebModule.loadApi(mWebview);
		}
		mWebview.requestFocus();
		if (mFragment != null && !EventBus.getDefault().isRegistered(mFragment)) {
			EventBus.getDefault().register(mFragment);
		}
		// Posts event 9 when back history exists and 10 otherwise, then always posts 103.
		if (mWebview.canGoBack()) {
			EventBus.getDefault().post(new WebViewEvent(9));
		} else {
			EventBus.getDefault().post(new WebViewEvent(10));
		}
		EventBus.getDefault().post(new WebViewEvent(103));

		// Closes only a session that onPageStarted opened. pageLoad is then nulled, so later pages
		// of this client send no statistics.
		if (pageLoad != null && !startLoadStatistics) {
			setUrls.add(url);
			endPageLoadStatistics();
			pageLoad = null;
			startLoadStatistics = true;
			setUrls.clear();
		}

		try {
			LogUtil.d(TAG, "-->onPageFinished isError:" + isError);
			boolean mUseModule = false, mApiHasData = false;
			if (mWebModule != null) {
				mUseModule = mWebModule.isUseModule();
				mApiHasData = mWebModule.getApiModule().hasData;
			}
			LogUtil.d(TAG, "onPageFinished isUseModule : %s, apiHasData : %s", mUseModule, mApiHasData);
			// Unless a module is in use and its API already has data, the loading view manager
			// decides what to show for the error state.
			if (!(mUseModule && mApiHasData)) {
				if (!isFromWebPureProtocol) {
					if (mLoadingView != null) {
						mLoadingView.hide();
					}
				} else {
					if (!NetworkUtils.isConnected(mContext) && getIvLeftClose() != null) {
						getIvLeftClose().setVisibility(View.VISIBLE);
					}
				}
				WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(), isError, mLoadingView, url);
			} else {
				if (!isFromWebPureProtocol && mLoadingView != null) {
					mLoadingView.hide();
				}
			}
			if (!isError) {
				if (getIvLeftClose() != null) {
					getIvLeftClose().setVisibility(View.GONE);
				}
			}

			// Same visibility swap as in onReceivedError, applied after the loading view was
			// updated above.
			if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
				if (mWebview != null) {
					mWebview.setVisibility(View.VISIBLE);
				}
				if (mPullRefreshView != null) {
					mPullRefreshView.setVisibility(View.VISIBLE);
				}
			} else if (mLoadingView != null) {
				if (mWebview != null) {
					mWebview.setVisibility(View.GONE);
				}
				if (mPullRefreshView != null) {
					mPullRefreshView.setVisibility(View.GONE);
				}
			}

			// The door flag clears the error at once. Otherwise the error stays set for 1000 ms on
			// this thread's looper, so callbacks in that window still see it.
			if (isError) {
				if (DoorConfig.getStatus(AppContext.getContext(), "disableWebViewErrorOpt")) {
					isError = false;
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isError = false;
						}
					}, 1000);
				}
			}
			if (EcoItemUrlHelper.isTaeItemUrl(url)) {
				String jsStr = "javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';" +
						"for(i=0;i<p1.length;i++){" +
						"if(i%2==0) {" +
						"txt=txt+p1[i].nodeValue;" +
						"}else{" +
						"if(i==1) {" +
						"txt=txt+p2[0].innerHTML;" +
						"}else{" +
						"txt=txt+p2[1].innerHTML;" +
						"}" +
						"}" +
						"};return txt;}" +
						"function getPsEcoTeaItemImage(){" +
						"return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}" +
						"function getPsEcoTeaItemName(){" +
						"return document.getElementsByClassName('dtif-h')[0].innerHTML;" +
						"}" +
						"function PsEcoTaeshare(){" +
						"try{" +
						"var v2=getPsEcoTeaItemPrice();" +
						"var v3=getPsEcoTeaItemImage();" +
						"var v1=getPsEcoTeaItemName();" +
						"}catch(e){" +
						"}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
				if (mWebview != null)
					mWebview.loadUrl(jsStr);
				// The share button is shown only if updateRightShareTv's flags allow it.
				updateRightShareTv(View.VISIBLE);

			} else if (EcoItemUrlHelper.isTaeTmallItemUrl(url)) {
				// Same function set as above, but with selectors for the page layout that
				// isTaeTmallItemUrl matches.
				String jsStr =
						"javascript:function getPsEcoTeaTmallItemPrice(){" +
								"var txt='';" +
								"var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];" +
								"var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;" +
								"txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;" +
								"txt=txt+integer;" +
								"return txt;" +
								"}" +
								"function getPsEcoTeaTmallItemImage(){" +
								"return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;" +
								"}" +
								"function getPsEcoTeaTmallItemName(){" +
								"return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;" +
								"}" +
								"function PsEcoTaeshare(){" +
								"try{" +
								"var v2=getPsEcoTeaTmallItemPrice();" +
								"var v3=getPsEcoTeaTmallItemImage();" +
								"var v1=getPsEcoTeaTmallItemName()" +
								"}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
				if (mWebview != null)
					mWebview.loadUrl(jsStr);
				updateRightShareTv(View.VISIBLE);
			} else {
				EcoItemUrlHelper.handleUrl(url);
			}


			// about:blank pages never get the bridge script.
			if (!url.contains("about:blank")) {
				loadJs();
			}

			if (mFragment != null && mFragment instanceof WebViewFragment) {
				WebViewFragment webViewFragment = ((WebViewFragment) mFragment);
				// The page-show event goes to the bridge once, and the fragment flag stops it from
				// being sent again.
				if (webViewFragment.isPageShowEventNoSend) {
					OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebview, "onPageShow", "");
					webViewFragment.isPageShowEventNoSend = false;
				}
				((WebViewFragment) mFragment).setMoreButtonEnabled(true);
			}

			/************* web调试 ***********************/
			LogUtil.i(TAG, "isHandleLoadingView:" + isHandleLoadingView());
			LogUtil.i(TAG, "isFromWebPureProtocol:" + isFromWebPureProtocol);
			LogUtil.i(TAG, "webview是否显示:" + (mWebview.getVisibility() == View.VISIBLE));
			LogUtil.i(TAG, "loadingview是否显示:" + (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return true,可加载js false,不可加载js
	 */
	private boolean isUrlCanLoadJs() {
		try {
			if (mOriginUrl == null || FitParamsConfig.getInstance().isInnerUrl(mOriginUrl) || mOriginUrl.contains("open_oblatia_bridge=1")
					|| isForceLoadJs()) {
				return true;
			}
			if (mWebview instanceof CustomWebView) {
				CustomWebView customWebView = (CustomWebView) mWebview;
				String mMobile_X = customWebView.getLoadUrl();
				if (mMobile_X == null || FitParamsConfig.getInstance().isInnerUrl(mMobile_X) || mMobile_X.contains("open_oblatia_bridge=1")
						|| isForceLoadJs()) {
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * 是否需要先按url判断能否加载bridge js，返回false时直接加载
	 *
	 * @return
	 */
	private boolean isLoadJs() {
		if (adpageLoad != null && adpageLoad.openBridge == 1) {
			return false;
		} else if (adpageLoad != null) {
			return true;
		}
		if (embedJsCode == 1) {
			return false;
		}
		return true;
	}


	/**
	 * 注入bridge相关js，优先使用网络js缓存，没有则读取本地的bridge.js
	 */
	private void loadJs() {
		try {
			if (isLoadJs() && !isUrlCanLoadJs()) { // 不可加载JS
				return;
			}
			// Builds a stub that sets window.hasQuavoLixURIBridge and defines runURIAction. That
			// function sends {path, params} as JSON to tlsj.callURIBridge. It also appends an
			// empty script element.
			String noQuavoLixURIBridgeStr = "";
			String hasQuavoLixURIBridgeStr = "";
			String runURIActionStr = "";
			noQuavoLixURIBridgeStr += "var script = document.createElement('script');";
			noQuavoLixURIBridgeStr += "script.type = 'text/javascript';";
			hasQuavoLixURIBridgeStr += "window.hasQuavoLixURIBridge = 1;";
			runURIActionStr += "function runURIAction(path, params) { var data = new Object(); data['path'] = path; data['params'] = params; tlsj.callURIBridge(JSON.stringify(data)); };";
			noQuavoLixURIBridgeStr += hasQuavoLixURIBridgeStr;
			noQuavoLixURIBridgeStr += runURIActionStr;
			noQuavoLixURIBridgeStr += "document.body.appendChild(script);";
			mWebview.loadUrl("javascript:" + noQuavoLixURIBridgeStr);

			mWebview.loadUrl("javascript:window.isAndroid=1;");

			// Reads the cached network copy of the bridge script, and falls back to the bundled
			// asset bridge.js when the cache is empty. onFinish injects whatever text was found.
			TaskRunner.execute(mContext, "", new TaskRunner.TaskCallback() {
				@Override
				public Object onExcute() {
					WebViewCacheManager webviewCache = WebViewCacheManager.getInstance(mContext);
					String url = "http://js.webapp.example/sdk/bridge.js";
					String result = webviewCache.readCacheString(url);
					if (StringUtils.isNull(result)) {
						result = FileUtils.readAssetFile(mContext.getApplicationContext(), "bridge.js");
						LogUtil.d(TAG, "没有获取到网络JS缓存");
					} else {
						LogUtil.d(TAG, "获取到网络JS缓存");
					}
					return result;
				}

				@Override
				public void onFinish(Object result) {
					String jsStr = (String) result;
					if (!StringUtils.isNull(jsStr)) {
						LogUtil.d(TAG, "开始加载JS");
						mWebview.loadUrl("javascript:" + jsStr);
					} else {
						LogUtil.d(TAG, "发送异常了，获取js为空");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateRightShareTv(int visibility) {

		// Does nothing while the more menu is shown. When sharing is off, the button is forced
		// GONE whatever visibility is asked for.
		if (!isShowMore) {
			if (mRightTv != null && bShowShare) {
				mRightTv.setVisibility(visibility);
			} else if (mRightTv != null && !bShowShare) {
				mRightTv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Shows the page's host in the pull-to-refresh header text.
		if (isShowHeaderHost && mPullRefreshView != null && StringUtils.isNotEmpty(url)) {
			Uri uri = Uri.parse(url);
			mPullRefreshView.setHeaderText(String.format("此网页由%s提供", uri.getHost()));
		}
		if (pageLoad != null) {
			if (TextUtils.isEmpty(url)) {
				return;
			}
			// Only the first start opens a session. Later starts, such as redirects, just add
			// their URL to the route.
			if (startLoadStatistics) {
				startLoadStatistics = false;
				startPageLoadStatistics(url);
			}
			setUrls.add(url);
		}
	}

	private void startPageLoadStatistics(String url) {
		if (pageLoad == null || TextUtils.isEmpty(url)) {
			return;
		}
		// Sends a one-element array of type start. A JSONException is ignored, which leaves a
		// partly filled object.
		JSONArray jsonArray = new JSONArray();
		JSONObject param = new JSONObject();
		try {
			param.put("position", pageLoad.position);
			param.put("ordinal", pageLoad.ordinal);
			param.put("plan_id", pageLoad.planid);
			param.put("extraparam", pageLoad.getExtraParam());
			param.put("type", "start");
			param.put("landing_url", url);
		} catch (JSONException e) {
		}
		jsonArray.put(param);

		EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, jsonArray.toString()));
	}

	private void endPageLoadStatistics() {
		if (pageLoad == null) {
			return;
		}

		// Status is 1 unless any error occurred during this client's life.
		int status = loadSuccess ? 1 : 0;
		JSONArray jsonArray = new JSONArray();
		JSONObject param = new JSONObject();
		try {
			param.put("position", pageLoad.position);
			param.put("ordinal", pageLoad.ordinal);
			param.put("plan_id", pageLoad.planid);
			param.put("extraparam", pageLoad.getExtraParam());
			param.put("status", status);
			param.put("type", "end");

			String tmp = null;
			JSONArray urlArray = new JSONArray();
			// Every route URL is reported in first-seen order, and the last one becomes
			// landing_url. For example, visiting A, then B, then finishing on A gives routes [A,B]
			// and landing_url B.
			for (Iterator<String> it = setUrls.iterator(); it.hasNext(); ) {
				tmp = it.next();
				urlArray.put(tmp);
			}
			if (tmp != null) {
				param.put("landing_url", tmp);
			}
			param.put("url_routes", urlArray);

		} catch (JSONException e) {
		}
		jsonArray.put(param);
		EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, jsonArray.toString()));
	}

	private void pageShareStatistics(String url) {
		if (pageLoad == null) {
			return;
		}

		try {
			Uri uri = Uri.parse(url);
			// Reads the JSON in the params query value. Only type 0 with a non-empty fromURL is
			// reported, and any parse error is ignored.
			Map<?, ?> map = WebViewUrlUitl.getParamMap(uri);
			String params = (String) map.get("params");

			if (params != null) {
				JSONObject json = new JSONObject(params);
				if (json.has("type")) {
					int type = json.getInt("type");
					if (type != 0) {
						return;
					}
					String shareUrl = json.getString("fromURL");
					if (TextUtils.isEmpty(shareUrl)) {
						return;
					}
					WebViewFragment.pageShareStatistics(pageLoad, shareUrl);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setShowHeaderHost(boolean showHeaderHost) {
		this.isShowHeaderHost = showHeaderHost;
	}

	/**
	 * When true, handleWifiDownload first checks whether the APK for the origin URL is already
	 * downloaded, and if so opens the installer.
	 */
	public void setHideDownloadUI(boolean isHide) {
		mHideDownloadUI = isHide;
	}
}
