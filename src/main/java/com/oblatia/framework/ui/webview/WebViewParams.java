/*
 * Holds the display, behaviour, sharing and statistics options for one WebView page, and builds
 * them through the nested fluent Builder. A caller gets a Builder from newBuilder() and chains its
 * with… calls. Each call stores one value and returns the same builder. The caller then calls
 * build(). build() runs the private constructor, which copies every builder field into the new
 * instance through the matching setter, then passes the finished instance to the WebViewController
 * singleton before returning it. After that, the public setters and the three public fields let
 * any holder change options in place, so one instance is mutable state shared by all code that
 * holds it.
 */
package com.oblatia.framework.ui.webview;

import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;

import java.util.HashMap;

/**
 * Instances come only from Builder.build(), because the only constructor is private. That
 * constructor assigns every field from the builder, so the initial values written on this class's
 * fields are always overwritten. The defaults a caller actually sees are the ones on the Builder's
 * fields.
 */
public class WebViewParams {
	/**
	 * This field is public, so other code can assign it directly as well as through setNewsId.
	 * Both paths write the same int, which is 0 unless withNewsId or setNewsId supplied a value.
	 */
	public int mNewsId;//添加新闻信息记录，用于新闻 提交 浏览日志
	private String mPath;//记录当前路径，方便日志跟踪
	private String mUrl;
	private String mTitle;
	private boolean mUseWebTitle;
	private boolean mIgnoreNight;
	private boolean mRefresh = false;
	private boolean mShowTitleBar = true;
	private boolean mShowLeftCool = true;
	private boolean keepScreenOn;//是否保持屏幕常亮
	private boolean mShowBottomBar = false;
	private boolean mShowHeaderHost = false;
	private boolean mShowBackarrowAsClose = false;
	private boolean mSingleBackFinish;
	private boolean mGestureFinish = false;
	private String mShareImageUrl;
	private String mShareTitle;
	private String mShareContent;
	private String mShareUrl;
	private String mLocation;
    private boolean isSkipCacheIfNotHit = false;
	/**
	 * Holds any caller-supplied value by reference. This class stores and returns it without
	 * inspecting it, so null is accepted.
	 */
	private Object mObject;//可自定义
	private PageLoadStatistics mPageLoadStatistics;
	private WebViewParamsExtra mWebViewParamsExtra;
	private boolean isShowLoadingViewIfNoNetwork = true;//动效  无网络显示，默认开启
	private boolean isHandleLoadingView = true;//动效，默认不交由外部处理
	private boolean isAutoPlay = true;//音视频默认自动播放
	private AdPageLoadStatistics adPageLoadStatistics;
	/**
	 * Public like mNewsId, so direct assignment bypasses setWebViewToolParams. The reference is
	 * the same object the builder held, not a copy.
	 */
	public WebViewToolParams webViewToolParams;
	private boolean isDownloadApk;//是否涉及下载
	private boolean isImmersive;//是否沉浸式标志

	public boolean isThirdUrl() {
		return isThirdUrl;
	}

	/**
	 * 是否为三方域名
	 *
	 * @param isThirdUrl
	 */
	public void setIsThirdUrl(boolean isThirdUrl) {
		this.isThirdUrl = isThirdUrl;
	}

	/**
	 * Declared after its accessors but behaves like any other field. The false here is replaced in
	 * the constructor by the builder's isThirdUrl, which also defaults to false.
	 */
	private boolean isThirdUrl = false;

	public boolean isNoUseNewWebviewStyle() {
		return isNoUseNewWebviewStyle;
	}

	/**
	 * 是否不用使用新的WebView样式
	 *
	 * @param isNoUseNewWebviewStyle
	 */
	public void setIsNoUseNewWebviewStyle(boolean isNoUseNewWebviewStyle) {
		this.isNoUseNewWebviewStyle = isNoUseNewWebviewStyle;
	}

	private boolean isNoUseNewWebviewStyle = false;//默认为false，即用新的WebView样式

	private boolean isHideBottomNavigationBar = false;//默认为false，即不隐藏底部NavigationBar

	private String mNavBarStyle;//webview头部navbar样式
	/**
	 * An int rather than a boolean. It is stored and returned unchanged with no range check, and
	 * is 0 when the builder's withHideNavBarBottomLine was never called.
	 */
	private int mHideNavBarBottomLine;//是否隐藏顶部状态栏的分割线
	private boolean finishIfClickBack = false;
	private String statusBarColor;
	private String titleBarColor;
	private int statusBarAlpha;
	/**
	 * Stays null when the builder's withStatusBarInfo is never called, so readers of
	 * getStatusBarInfo must handle null. When it is set, this is the caller's own HashMap object.
	 * Entries the caller adds or removes after build therefore show up here as well.
	 */
	private HashMap<String, Integer> statusBarInfo = null;
	private boolean isFromWebPure = false;//是否来源于纯WebView的协议
	private boolean isFromWebMiniTool = false;//是否来源于小工具独立App的协议
	/**
	 * Also public, so it can be replaced directly. A null from the builder is kept as null.
	 */
	public SharePageInfo sharePageInfo;
	/**
	 * An int code rather than a flag. It is 0 unless withEmbedJsCode or setEmbedJsCode set it, and
	 * no range check is applied here.
	 */
	private int embedJsCode;//嵌入本地js代码的标记
	private String specialJsEmbedUrl;//特殊协议携带的url
	private boolean hideDownloadUi = false;//是否隐藏下载界面

	private int backStyle; //返回键样式

	private boolean isVerticalAnim = false;//页面原型动画是否垂直展示

	/**
	 * Holds whatever int the builder's withOrientation received, 0 if none. No mapping to screen
	 * modes happens in this class.
	 */
	private int mOrientation;//页面方向，竖屏 横屏 自动

	public boolean isImmersive() {
		return isImmersive;
	}

	public void setImmersive(boolean immersive) {
		isImmersive = immersive;
	}

	public boolean isShowCloseButton() {
		return isShowCloseButton;
	}

	public void setShowCloseButton(boolean showCloseButton) {
		isShowCloseButton = showCloseButton;
	}

	private boolean isShowCloseButton = true;

	public boolean isDownloadApk() {
		return isDownloadApk;
	}

	public void setDownloadApk(boolean downloadApk) {
		isDownloadApk = downloadApk;
	}

	public boolean isHideBottomNavigationBar() {
		return isHideBottomNavigationBar;
	}

	public void setIsHideBottomNavigationBar(boolean isHideBottomNavigationBar) {
		this.isHideBottomNavigationBar = isHideBottomNavigationBar;
	}

	/**
	 * Returns the live map reference, not a copy, so changes made through the returned map change
	 * this instance's state.
	 */
	public HashMap<String, Integer> getStatusBarInfo() {
		return statusBarInfo;
	}

	public void setStatusBarInfo(HashMap<String, Integer> statusBarInfo) {
		this.statusBarInfo = statusBarInfo;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		isAutoPlay = autoPlay;
	}

	public String getNavBarStyle() {
		return mNavBarStyle;
	}

	public void setNavBarStyle(String navBarStyle) {
		this.mNavBarStyle = navBarStyle;
	}

	public int getHideNavBarBottomLine() {
		return mHideNavBarBottomLine;
	}

	public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
		this.mHideNavBarBottomLine = hideNavBarBottomLine;
	}

	public WebViewParamsExtra getWebViewParamsExtra() {
		return mWebViewParamsExtra;
	}

	public boolean isFinishIfClickBack() {
		return finishIfClickBack;
	}

	public void setFinishIfClickBack(boolean finishIfClickBack) {
		this.finishIfClickBack = finishIfClickBack;
	}

	public void setWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
		this.mWebViewParamsExtra = webViewParamsExtra;
	}

	public boolean isHandleLoadingView() {
		return isHandleLoadingView;
	}

	public void setHandleLoadingView(boolean handleLoadingView) {
		isHandleLoadingView = handleLoadingView;
	}

	public boolean isShowLoadingViewIfNoNetwork() {
		return isShowLoadingViewIfNoNetwork;
	}

	public void setShowLoadingViewIfNoNetwork(boolean showLoadingViewIfNoNetwork) {
		isShowLoadingViewIfNoNetwork = showLoadingViewIfNoNetwork;
	}

	public AdPageLoadStatistics getAdPageLoadStatistics() {
		return adPageLoadStatistics;
	}

	public void setAdPageLoadStatistics(AdPageLoadStatistics adPageLoadStatistics) {
		this.adPageLoadStatistics = adPageLoadStatistics;
	}

	/**
	 * mSimple reaches this getter only through Builder.withSimple at construction or setSimple
	 * afterwards. Its value is 0 when neither was called.
	 */
	public int getSimple() {
		return mSimple;
	}

	public void setSimple(int mSimple) {
		this.mSimple = mSimple;
	}

	/**
	 * Declared after its accessors and fully overwritten by the constructor like the other fields.
	 */
	private int mSimple;

	public String getStatusBarColor() {
		return statusBarColor;
	}

	public void setStatusBarColor(String statusBarColor) {
		this.statusBarColor = statusBarColor;
	}

	public String getTitleBarColor() {
		return titleBarColor;
	}

	public void setTitleBarColor(String titleBarColor) {
		this.titleBarColor = titleBarColor;
	}

	public boolean isKeepScreenOn() {
		return keepScreenOn;
	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		this.keepScreenOn = keepScreenOn;
	}

	public int getStatusBarAlpha() {
		return statusBarAlpha;
	}

	public void setStatusBarAlpha(int statusBarAlpha) {
		this.statusBarAlpha = statusBarAlpha;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setOrientation(int orientation) {
		this.mOrientation = orientation;
	}

	public int getEmbedJsCode() {
		return embedJsCode;
	}

	/**
	 * 是否需要加载js代码
	 *
	 * @param embedJsCode
	 */
	public void setEmbedJsCode(int embedJsCode) {
		this.embedJsCode = embedJsCode;
	}

	public String getSpecialJsEmbedUrl() {
		return specialJsEmbedUrl;
	}

	public void setSpecialJsEmbedUrl(String specialJsEmbedUrl) {
		this.specialJsEmbedUrl = specialJsEmbedUrl;
	}

	public void setHideDownloadUi(boolean hideDownloadUi) {
		this.hideDownloadUi = hideDownloadUi;
	}

	/**
	 * Uses a get prefix for a boolean, as getVerticalAnim does. Code looking for an is… accessor
	 * will not find one for these two fields.
	 */
	public boolean getHideDownloadUi() {
		return this.hideDownloadUi;
	}

	public void setVerticalAnim(boolean verticalAnim) {
		isVerticalAnim = verticalAnim;
	}

	public boolean getVerticalAnim() {
		return isVerticalAnim;
	}

	/**
	 * Private, unlike every other setter here. backStyle can therefore be set only during
	 * construction from Builder.withBackStyle and cannot be changed later by outside code.
	 */
	private void setBackStyle(int backStyle) {
		this.backStyle = backStyle;
	}

	public int getBackStyle() {
		return backStyle;
	}

	/**
	 * Each call returns a new, independent Builder holding the Builder defaults. The Builder
	 * constructor is private, so outside code gets builders only through this method.
	 */
	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Copies each builder field through its setter. Every setter assigns only its own field, so
	 * the order of these calls does not change the result. Reference values such as the statistics
	 * objects, mObject, the status bar map and the extra params are shared with the builder, not
	 * copied. A later withObject on the same builder replaces the builder's reference but leaves
	 * this instance's value unchanged.
	 */
	private WebViewParams(Builder builder) {
		setUrl(builder.mUrl);
		setTitle(builder.mTitle);
		setUseWebTitle(builder.mUseWebTitle);
		setIgnoreNight(builder.mIgnoreNight);
		setRefresh(builder.mRefresh);
		setShowTitleBar(builder.mShowTitleBar);
		setShowLeftCool(builder.mShowLeftCool);
		setShowBottomBar(builder.mShowBottomBar);
		setShowHeaderHost(builder.mShowHeaderHost);
		setShowBackarrowAsClose(builder.mShowBackarrowAsClose);
		setSingleBackFinish(builder.mSingleBackFinish);
		setGestureFinish(builder.mGestureFinish);
		setShareImageUrl(builder.mShareImageUrl);
		setShareTitle(builder.mShareTitle);
		setShareContent(builder.mShareContent);
		setShareUrl(builder.mShareUrl);
		setLocation(builder.mLocation);
		setObject(builder.mObject);
		setSharePageInfo(builder.sharePageInfo);
		setWebViewToolParams(builder.webViewToolParams);
		setNewsId(builder.mNewsId);
		setPageLoadStatistics(builder.mPageLoadStatistics);
		setPath(builder.mPath);
		setSkipCacheIfNotHit(builder.isSkipCacheIfNotHit);
		// The nav bar style string is stored exactly as given, and may be null.
		setNavBarStyle(builder.mNavBarStyle);//支持自定义导航栏状态
		setHideNavBarBottomLine(builder.mHideNavBarBottomLine);//是否显示顶部分割线
		setWebViewParamsExtra(builder.mWebViewParamsExtra);
		setShowLoadingViewIfNoNetwork(builder.isShowLoadingViewIfNoNetwork);
		setHandleLoadingView(builder.isHandleLoadingView);
		setFinishIfClickBack(builder.finishIfClickBack);
		setAutoPlay(builder.isAutoPlay);
		setDownloadApk(builder.isDownloadApk);
		setImmersive(builder.isImmersive);
		setShowCloseButton(builder.isShowCloseButton);
		//是否为三方域名
		setIsThirdUrl(builder.isThirdUrl);
		//是否使用这个isNoUseNewWebviewStyle 为false即采用新的样式
		setIsNoUseNewWebviewStyle(builder.isNoUseNewWebviewStyle);
		setFromWebPure(builder.isFromWebPure);
		setFromWebMiniTool(builder.isFromWebMiniTool);
		setStatusBarAlpha(builder.statusBarAlpha);
		// The only caller of the private setBackStyle, which makes construction the one point
		// where backStyle is fixed.
		setBackStyle(builder.backStyle);
		setStatusBarColor(builder.statusBarColor);
		setTitleBarColor(builder.titleBarColor);
		setKeepScreenOn(builder.keepScreenOn);
		// Passes the builder's map reference through unchanged, so the builder and the instance
		// point at the same map or both hold null.
		setStatusBarInfo(builder.statusBarInfo);
		setOrientation(builder.mOrientation);
		//底部导航栏
		setIsHideBottomNavigationBar(builder.isHideBottomNavigationBar);
		// mSimple defaults to 0 here when withSimple was never called on the builder.
		setSimple(builder.mSimple);
		setAdPageLoadStatistics(builder.adPageLoadStatistics);
		//设置嵌入本地Js代码
		setEmbedJsCode(builder.embedJsCode);
		setSpecialJsEmbedUrl(builder.specialJsEmbedUrl);
		setHideDownloadUi(builder.hideDownloadUi);
		// The last copy step. After this the instance is complete, which build() relies on before
		// handing it to the controller.
		setVerticalAnim(builder.isVerticalAnim);
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public PageLoadStatistics getPageLoadStatistics() {
		return mPageLoadStatistics;
	}

	public void setPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
		this.mPageLoadStatistics = pageLoadStatistics;
	}

	public boolean isSkipCacheIfNotHit() {
		return isSkipCacheIfNotHit;
	}

	public void setSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
		isSkipCacheIfNotHit = skipCacheIfNotHit;
	}

	public int getNewsId() {
		return mNewsId;
	}

	public void setNewsId(int newsId) {
		this.mNewsId = newsId;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public boolean isUseWebTitle() {
		return mUseWebTitle;
	}

	public void setUseWebTitle(boolean isUseWebTitle) {
		this.mUseWebTitle = isUseWebTitle;
	}

	public boolean isIgnoreNight() {
		return mIgnoreNight;
	}

	public void setIgnoreNight(boolean ignoreNight) {
		this.mIgnoreNight = ignoreNight;
	}

	public boolean isRefresh() {
		return mRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.mRefresh = isRefresh;
	}

	public boolean isShowTitleBar() {
		return mShowTitleBar;
	}

	public void setShowTitleBar(boolean isShowTitleBar) {
		this.mShowTitleBar = isShowTitleBar;
	}

	public boolean isShowLeftCool() {
		return mShowLeftCool;
	}

	public void setShowLeftCool(boolean isShowLeftCool) {
		this.mShowLeftCool = isShowLeftCool;
	}

	public boolean isShowBottomBar() {
		return mShowBottomBar;
	}

	public void setShowBottomBar(boolean isShowBottomBar) {
		this.mShowBottomBar = isShowBottomBar;
	}

	public boolean isShowHeaderHost() {
		return mShowHeaderHost;
	}

	public void setShowHeaderHost(boolean isShowHeaderHost) {
		this.mShowHeaderHost = isShowHeaderHost;
	}

	public boolean isShowBackarrowAsClose() {
		return mShowBackarrowAsClose;
	}

	public void setShowBackarrowAsClose(boolean isShowBackarrowAsClose) {
		this.mShowBackarrowAsClose = isShowBackarrowAsClose;
	}

	public boolean isSingleBackFinish() {
		return mSingleBackFinish;
	}

	public void setSingleBackFinish(boolean singleBackFinish) {
		this.mSingleBackFinish = singleBackFinish;
	}

	public boolean isGestureFinish() {
		return mGestureFinish;
	}

	public void setGestureFinish(boolean gestureFinish) {
		this.mGestureFinish = gestureFinish;
	}

	public String getShareImageUrl() {
		return mShareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.mShareImageUrl = shareImageUrl;
	}

	public String getShareTitle() {
		return mShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.mShareTitle = shareTitle;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	public Object getObject() {
		return mObject;
	}

	public void setObject(Object object) {
		this.mObject = object;
	}

	public String getLocation() {
		return mLocation;
	}

	public SharePageInfo getSharePageInfo() {
		return sharePageInfo;
	}

	public void setSharePageInfo(SharePageInfo sharePageInfo) {
		this.sharePageInfo = sharePageInfo;
	}

	public WebViewToolParams getWebViewToolParams() {
		return webViewToolParams;
	}

	public void setWebViewToolParams(WebViewToolParams webViewToolParams) {
		this.webViewToolParams = webViewToolParams;
	}

	/**
	 * Placed apart from getLocation, but it is the ordinary setter for mLocation and writes the
	 * same field the constructor fills.
	 */
	public void setLocation(String location) {
		this.mLocation = location;
	}

	public boolean isFromWebPure() {
		return isFromWebPure;
	}

	public void setFromWebPure(boolean fromWebPure) {
		isFromWebPure = fromWebPure;
	}

	public boolean isFromWebMiniTool() {
		return isFromWebMiniTool;
	}

	public void setFromWebMiniTool(boolean fromWebMiniTool) {
		isFromWebMiniTool = fromWebMiniTool;
	}

	/**
	 * Collects values through chained calls. Each call overwrites one field and returns this same
	 * builder. Calling a method twice keeps the last value, for example
	 * withTitle("a").withTitle("b") yields title "b". build() may be called repeatedly, and each
	 * call creates a new WebViewParams from the values current at that moment.
	 */
	public static final class Builder {
		/**
		 * Same meaning as the matching field on WebViewParams. It is null until withPath is
		 * called.
		 */
		private String mPath;//记录当前路径，方便日志跟踪
		private WebViewParamsExtra mWebViewParamsExtra;
		private int mNewsId;//添加新闻信息记录，用于新闻 提交 浏览日志
		private PageLoadStatistics mPageLoadStatistics;
		private String mUrl;
		private String mTitle;
		private boolean mUseWebTitle;
		private boolean mIgnoreNight;
		/**
		 * The builder defaults that reach callers: title bar and left control shown, bottom bar
		 * and header host hidden, back arrow not shown as close, gesture finish off.
		 */
		private boolean mRefresh = false;
		private boolean mShowTitleBar = true;
		private boolean mShowLeftCool = true;
		private boolean mShowBottomBar = false;
		private boolean mShowHeaderHost = false;
		private boolean mShowBackarrowAsClose = false;
		/**
		 * No initializer, so it starts false, like mUseWebTitle and mIgnoreNight above it.
		 */
		private boolean mSingleBackFinish;
		private boolean mGestureFinish = false;
		private String mShareImageUrl;
		private String mShareTitle;
		private String mShareContent;
		private String mShareUrl;
		private String mLocation;
		private Object mObject;
		/**
		 * These boolean defaults that start true all reach the built instance unchanged unless the
		 * matching with… method is called. The close button default on the next lines is also
		 * true.
		 */
		private boolean isShowLoadingViewIfNoNetwork = true;//动效  无网络显示，默认开启
		private boolean isHandleLoadingView = true;//动效，默认不交由外部处理
		private boolean isAutoPlay = true;//音视频默认自动播放
		private boolean isShowCloseButton = true;
		private boolean isThirdUrl = false;
		private boolean isNoUseNewWebviewStyle = false;
		private boolean isFromWebPure = false;//是否来源于纯WebView的协议
		private boolean isFromWebMiniTool = false;//是否来源于小工具独立App的协议
		/**
		 * Set through setKeepScreenOn, the only builder method named with a set prefix. It still
		 * returns the builder for chaining.
		 */
		private boolean keepScreenOn = false;
		private boolean isHideBottomNavigationBar = false;
		/**
		 * No initializer, so it starts false, and the built instance shows the download interface
		 * unless withHideDownloadUi(true) is called.
		 */
		private boolean hideDownloadUi;

		/**
		 * Private, so builders are obtained only through WebViewParams.newBuilder().
		 */
		private Builder() {

		}

		//指定协议传入的URL
		private String specialJsEmbedUrl;
		public Builder withSpecialJsEmbedurl(String url){
			// Stores the string unchecked, including null or empty. The constructor copies it into
			// specialJsEmbedUrl.
			this.specialJsEmbedUrl = url;
			return this;
		}

		//标记为是否指定某个协议需要加载本地的js文件
		private int embedJsCode;
		public Builder withEmbedJsCode(int embedJsCode){
			// Stores the int as given. Leaving this uncalled yields 0 in the built instance.
			this.embedJsCode = embedJsCode;
			return this;
		}

		public Builder withUrl(String url) {
			// The URL is stored as given. It is the value the built instance holds when build()
			// passes it to WebViewController.
			this.mUrl = url;
			return this;
		}
		
		/**
		 * Starts at 0 and is copied into WebViewParams.mSimple by the constructor.
		 */
		private int mSimple;
		/**
		 * 是否带插件的,
		 * @param simple
		 * @return
		 */
		public Builder withSimple(int simple){
			this.mSimple = simple;
			return this;
		}
		/**
		 * 是否在无网络时 显示加载异常样式,默认开启
		 *
		 * @param isShowLoadingViewIfNoNetwork
		 * @return
		 */
		public Builder withIsShowLoadingViewIfNoNetwork(boolean isShowLoadingViewIfNoNetwork) {
			// Passing false here replaces the true default. The built instance's
			// isShowLoadingViewIfNoNetwork then returns false.
			this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
			return this;
		}

		/**
		 * 是否交由外部处理加载动效,默认交由库内部处理
		 *
		 * @param isHandleLoadingView
		 * @return
		 */
		public Builder withIsHandleLoadingView(boolean isHandleLoadingView) {
			// The default is true. Only an explicit false changes what isHandleLoadingView returns
			// on the built instance.
			this.isHandleLoadingView = isHandleLoadingView;
			return this;
		}

		/**
		 * 音视频是否默认自动播放,默认自动播放
		 *
		 * @param IsAutoPlay
		 * @return
		 */
		public Builder withIsAutoPlay(boolean IsAutoPlay) {
			// The parameter name starts with a capital letter but is an ordinary boolean. It
			// replaces the default of true.
			this.isAutoPlay = IsAutoPlay;
			return this;
		}

		/**
		 * Starts false. The constructor copies it through setFinishIfClickBack.
		 */
		private boolean finishIfClickBack = false;

		public Builder withFinishIfClickBack(boolean finishIfClickBack) {
			this.finishIfClickBack = finishIfClickBack;
			return this;
		}

		private String mNavBarStyle;

		public Builder withNavBarStyle(String navBarStyle) {
			this.mNavBarStyle = navBarStyle;
			return this;
		}

		/**
		 * An int that starts at 0. withHideNavBarBottomLine stores it without any check.
		 */
		private int mHideNavBarBottomLine;

		public Builder withHideNavBarBottomLine(int hideNavBarBottomLine) {
			this.mHideNavBarBottomLine = hideNavBarBottomLine;
			return this;
		}

		public Builder withWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
			// The reference is kept, so the built instance and this builder share the same
			// WebViewParamsExtra object.
			this.mWebViewParamsExtra = webViewParamsExtra;
			return this;
		}

		public Builder withTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder withUseWebTitle(boolean useWebTitle) {
			this.mUseWebTitle = useWebTitle;
			return this;
		}

		public Builder withIgnoreNight(boolean ignoreNight) {
			this.mIgnoreNight = ignoreNight;
			return this;
		}

		public Builder withRefresh(boolean refresh) {
			this.mRefresh = refresh;
			return this;
		}

		public Builder withShowTitleBar(boolean showTitleBar) {
			this.mShowTitleBar = showTitleBar;
			return this;
		}

		public Builder withShowLeftCool(boolean showLeftCool) {
			this.mShowLeftCool = showLeftCool;
			return this;
		}

		public Builder withShowBottomBar(boolean showBottomBar) {
			this.mShowBottomBar = showBottomBar;
			return this;
		}

		public Builder withShowHeaderHost(boolean showHeaderHost) {
			this.mShowHeaderHost = showHeaderHost;
			return this;
		}

		public Builder withShowBackarrowAsClose(boolean showBackarrowAsClose) {
			this.mShowBackarrowAsClose = showBackarrowAsClose;
			return this;
		}

		/**
		 * 是否为三方域名
		 *
		 * @param mIsThirdUrl 默认为false，true：三方域名
		 * @return
		 */
		public Builder withIsThirdUrl(boolean mIsThirdUrl) {
			// Stored into the builder's isThirdUrl field, which the constructor passes to
			// setIsThirdUrl.
			this.isThirdUrl = mIsThirdUrl;
			return this;
		}

		/**
		 * 是否不使用新的webview
		 *
		 * @param isNoUseNewWebviewStyle 默认为false，即使用新的webview样式
		 * @return
		 */
		public Builder withIsNoUseNewWebviewStyle(boolean isNoUseNewWebviewStyle) {
			this.isNoUseNewWebviewStyle = isNoUseNewWebviewStyle;
			return this;
		}

		public Builder withIsFromWebPureProtocol(boolean isFromWebPure) {
			this.isFromWebPure = isFromWebPure;
			return this;
		}

		public Builder withIsFromWebMiniToolProtocol(boolean isFromWebMiniTool) {
			this.isFromWebMiniTool = isFromWebMiniTool;
			return this;
		}

		/**
		 * 隐藏底部NavigationBar
		 *
		 * @param isHideBottomNavigationBar 默认为false，即不隐藏底部NavigationBar
		 */
		public Builder withIsHideBottomNavigationBar(boolean isHideBottomNavigationBar) {
			this.isHideBottomNavigationBar = isHideBottomNavigationBar;
			return this;
		}

		public Builder withSingleBackFinish(boolean singleBackFinish) {
			this.mSingleBackFinish = singleBackFinish;
			return this;
		}

		public Builder withGestureFinish(boolean gestureFinish) {
			this.mGestureFinish = gestureFinish;
			return this;
		}

		public Builder withShowCloseButton(boolean showCloseButton) {
			this.isShowCloseButton = showCloseButton;
			return this;
		}

		public Builder withShareImageUrl(String shareImageUrl) {
			this.mShareImageUrl = shareImageUrl;
			return this;
		}

		public Builder withShareTitle(String shareTitle) {
			this.mShareTitle = shareTitle;
			return this;
		}

		public Builder withShareContent(String shareContent) {
			this.mShareContent = shareContent;
			return this;
		}

		public Builder withShareUrl(String shareUrl) {
			this.mShareUrl = shareUrl;
			return this;
		}

		public Builder withLocation(String location) {
			this.mLocation = location;
			return this;
		}

		public Builder withObject(Object object) {
			this.mObject = object;
			return this;
		}
		/**
		 * Starts null. The built instance's public sharePageInfo gets this same reference.
		 */
		private SharePageInfo sharePageInfo;

		public Builder withSharePageInfo(SharePageInfo sharePageInfo) {
			this.sharePageInfo = sharePageInfo;
			return this;
		}
		/**
		 * Declared here but set by withWebViewToolParams further down. It starts null when that
		 * method is never called.
		 */
		private WebViewToolParams webViewToolParams;

		public Builder withNewsId(int newsId) {
			this.mNewsId = newsId;
			return this;
		}

		public Builder withPath(String path) {
			this.mPath = path;
			return this;
		}

		public Builder withPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
			this.mPageLoadStatistics = pageLoadStatistics;
			return this;
		}

		/**
		 * Starts false. The constructor copies it into WebViewParams.isSkipCacheIfNotHit.
		 */
		private boolean isSkipCacheIfNotHit = false;

		public Builder withSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
			this.isSkipCacheIfNotHit = skipCacheIfNotHit;
			return this;
		}

		private boolean isDownloadApk;

		public Builder withIsDownloadApk(boolean isDownloadApk) {
			this.isDownloadApk = isDownloadApk;
			return this;
		}

		private boolean isImmersive;

		public Builder withIsImmersive(boolean isImmersive) {
			this.isImmersive = isImmersive;
			return this;
		}

		public Builder setKeepScreenOn(boolean keepScreenOn) {
			// Named with a set prefix unlike its neighbours, but chains the same way, for example
			// withUrl(u).setKeepScreenOn(true).build().
			this.keepScreenOn = keepScreenOn;
			return this;
		}
		private String titleBarColor;

		public Builder withTitleBarColor(String attr){
			titleBarColor = attr;
			return this;
		}

		private String statusBarColor;

		public Builder withStatusBarColor(String attr){
			statusBarColor = attr;
			return this;
		}

		/**
		 * An int that starts at 0 and is stored without any range check.
		 */
		private int statusBarAlpha;
		public Builder withStatusBarAlpha(int attr){
			statusBarAlpha = attr;
			return this;
		}

		/**
		 * Starts null. The map passed to withStatusBarInfo is kept by reference all the way into
		 * the built instance.
		 */
		private HashMap<String, Integer> statusBarInfo = null;
		public Builder withStatusBarInfo(HashMap<String, Integer> attr){
			statusBarInfo = attr;
			return this;
		}

		private int mOrientation;

		public Builder withOrientation(int orientation) {
			this.mOrientation = orientation;
			return this;
		}
		/**
		 * Starts null. The same object reaches getAdPageLoadStatistics on the built instance.
		 */
		private AdPageLoadStatistics adPageLoadStatistics;

		public Builder withAdPageLoadStatistics(AdPageLoadStatistics adPageLoadStatistics) {
			this.adPageLoadStatistics = adPageLoadStatistics;
			return this;
		}

		public Builder withWebViewToolParams(WebViewToolParams webViewToolParams) {
			this.webViewToolParams = webViewToolParams;
			return this;
		}

		public Builder withHideDownloadUi(boolean attr) {
			this.hideDownloadUi = attr;
			return this;
		}

		/**
		 * Starts 0. Because WebViewParams.setBackStyle is private, this field is the only route by
		 * which a back style value gets in.
		 */
		private int backStyle;
		/**
		 * 返回按键的样式
		 * @return
		 */
		public Builder withBackStyle(int attr){
			// Stores the int unchecked. The value is fixed once build() runs.
			backStyle = attr;
			return this;
		}

		/**
		 * Starts false, so the built instance's getVerticalAnim returns false unless true is
		 * passed here.
		 */
		private boolean isVerticalAnim = false;
		/**
		 * 是否垂直显示页面，默认水平展示
		 * @param isVerticalAnim true是垂直展示，false是水平展示
		 * @return
		 */
		public Builder withVerticalAnim(boolean isVerticalAnim){
			this.isVerticalAnim = isVerticalAnim;
			return this;
		}

		/**
		 * For example, newBuilder().withUrl(u).withTitle(t).build() gives an instance with url u
		 * and title t. Title bar, close button, autoplay and loading view handling are true. The
		 * other booleans are false, the ints are 0, and the references are null, apart from
		 * whatever the controller call changes.
		 */
		public WebViewParams build() {
			// All fields are copied before the controller call, so WebViewController receives a
			// fully filled instance. The object returned to the caller is this same instance,
			// including any changes that call makes through the public setters.
			WebViewParams params = new WebViewParams(this);
			//交由WebViewController对参数中的URL做处理
			WebViewController.getInstance().wrapperParamsOutQuavolixDontmainUrl(params);
			// Returns the same object the controller received, not a copy.
			return params;
		}
	}
}
