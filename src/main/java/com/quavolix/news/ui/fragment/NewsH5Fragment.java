/*
 * Hosts a news detail page in which a web view is stacked above a native review list inside one
 * DetailScrollView. onCreate reads the arguments and starts preloadWebPage as a background task.
 * That task builds the URL parameters, preloads through WebModule and, when it finishes, calls
 * loadWebIfReady; initView also calls loadWebIfReady, and the hasStartedLoad flag lets only one of
 * the two calls start the page. Review data loads separately through ListLoader into
 * onReviewListLoaded, which fills the header with praise, recommendations, tags and the ad slot.
 * The loading view fades once hideLoadingIfReady finds the needed flags set, and a delayed handler
 * message scrolls to the reviews after both the data and the page have loaded.
 */
package com.quavolix.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.loader.listener.ReviewDetailLoadListener;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.ui.NovelChapterDetailActivity;
import com.quavolix.news.ui.adapter.NewsH5RecommendAdapter;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.helper.NewsDetailCollectHelper;
import com.quavolix.news.ui.helper.NewsDetailShareHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.helper.PraiseCommendHelper;
import com.quavolix.news.ui.helper.ReviewListHelper;
import com.quavolix.news.ui.helper.UrlEnvHelper;
import com.quavolix.news.ui.webloader.DirectWebLoader;
import com.quavolix.news.ui.webloader.KeyValue;
import com.quavolix.news.ui.webloader.ModuleWebLoader;
import com.quavolix.news.ui.webloader.NewsLoader;
import com.quavolix.news.ui.model.ReviewDataSource;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.view.ConfigurableDividerDecoration;
import com.quavolix.news.view.ImageScrollListener;
import com.quavolix.news.view.NewsPraiseCommendView;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.quavolix.news.view.NewsTagLayout;
import com.quavolix.news.view.NewsTagTableLayout;
import com.quavolix.news.view.NewsWebViewJsHandler;
import com.quavolix.news.view.TwoToneDividerDecoration;
import com.quavolix.news.view.detail.DetailRecyclerView;
import com.quavolix.news.view.detail.DetailScrollView;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.webmodule.WebCache;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleApiCallback;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsH5Fragment extends PeriodBaseFragment {
    /**
     * Argument key for isFromUri; when it is true, bindReviewData points the comment input at the
     * news itself as soon as the reviews arrive.
     */
    protected static final String FROM_URI_KEY = "isFromUri";
    /**
     * 定位到评论区
     */
    public static final String LOCATE_TO_COMMENT_KEY = "locate_to_comment";
    /**
     * 设置SourceType用：发表评论时使用
     */
    public static final String BECOME_RECOMM_TYPE_KEY = "key_become_recomm_type";
    /**
     * These three keys are read in onCreate with a default of -1 when absent; sourceType and
     * newsType are later sent by recordPageStat.
     */
    public static final String ENTRANCE_KEY = "entrance";
    public static final String SOURCE_TYPE_KEY = "sourceType";
    public static final String NEWS_TYPE_KEY = "newsType";

    protected DetailX5WebView webView;
    protected LoadingView loadingView;
    protected NewsShareHelper inputBarController;
    /**
     * Created lazily by createPageLoader inside loadWebIfReady, and replaced by a DirectWebLoader
     * when a ModuleWebLoader's load returns false.
     */
    protected NewsLoader pageLoader;
    /**
     * 新闻的网络数据对象
     */
    protected NewsDetailReviewListModel reviewListData;
    /**
     * 进入页面时的时间戳
     */
    protected long createTime = System.currentTimeMillis();
    /**
     * Saved web scroll offset for this newsId, read in initView and restored after
     * LOAD_DATA_SUCCESS unless the page must jump to the comments; reload sets it back to 0.
     */
    protected int lastPosition;
    /**
     * Registers its JS handlers in initWebView and unregisters them in onDestroy; it is given
     * createTime so the events it raises can be matched to this page.
     */
    protected NewsWebViewJsHandler webViewLayer;
    /**
     * 加载骨架页面是否完成
     */
    protected boolean isWebCacheLoaded = false;
    /**
     * 加载网络数据是否完成
     */
    protected boolean isPageLoaded = false;

    /**
     * Pages reviews from ReviewDataSource into reviewList; built in initDataLoader, refreshed by
     * reload and by GenericEventData, destroyed in onDestroy.
     */
    protected com.lorrodex.loader.ListLoader<NewsDetailReviewListModel, NewsReviewModel> dataLoader;
    /**
     * 新闻的id
     */
    protected int newsId;
    /**
     * 页面要加载的链接
     */
    protected String url;
    protected CommonInputBar inputBar;
    /**
     * Once true, onEventMainThread(NewsWebViewEvent) ignores every further event; only reload
     * clears it.
     */
    protected boolean isDataLoaded;
    protected DetailScrollView scrollView;
    /**
     * 标题栏相关
     */
    protected View titleBarLayout;
    protected View moreView;
    protected View searchView;
    protected View followButton;
    private View authorLayout;

    /**
     * locateToComment is consumed once by delayHandler and also cleared when the review load
     * fails, so the jump to the comments happens at most once per flag.
     */
    protected boolean isFromUri = false;
    protected boolean locateToComment;
    int becomeRecommType;
    public int entrance;

    /**
     * Captured on the main thread in onCreate and then used by the background preload task for the
     * user identity, the URL environment parameter and the preload call.
     */
    private Context appContext;

    @Override
    protected int getLayout() {
        return R.layout.frg_news_h5;
    }

    /**
     * @param apiUrl          加载网页使用的api
     * @param locateToComment 是否定位到评论区
     */
    public static NewsH5Fragment newInstance(
            int newsId, String url, String apiUrl, String topParams,
            boolean isFromUri, boolean locateToComment, int becomeRecommType, int entrance,
            int sourceType, int newsType
    ) {
        // Every key written here has to match the literal or constant that onCreate reads back.
        NewsH5Fragment fragment = new NewsH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("apiurl", apiUrl);
        bundle.putInt("newsId", newsId);
        bundle.putString("topParams", topParams);
        bundle.putBoolean(FROM_URI_KEY, isFromUri);
        bundle.putBoolean(LOCATE_TO_COMMENT_KEY, locateToComment);
        bundle.putInt(BECOME_RECOMM_TYPE_KEY, becomeRecommType);
        bundle.putInt(ENTRANCE_KEY, entrance);
        bundle.putInt(SOURCE_TYPE_KEY, sourceType);
        bundle.putInt(NEWS_TYPE_KEY, newsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Start of the load timing; recordPageStat sends it with the current time once the page
        // first reports finishing.
        attachTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getContext();
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        newsId = bundle.getInt("newsId", 0);
        isFromUri = bundle.getBoolean(FROM_URI_KEY);
        locateToComment = bundle.getBoolean(LOCATE_TO_COMMENT_KEY);
        becomeRecommType = bundle.getInt(BECOME_RECOMM_TYPE_KEY, 0);
        // becomeRecommType defaults to 0 and entrance to -1 when the caller leaves them out.
        entrance = bundle.getInt(ENTRANCE_KEY, -1);
        sourceType = bundle.getInt(SOURCE_TYPE_KEY, -1);
        newsType = bundle.getInt(NEWS_TYPE_KEY, -1);
        // Started before any view exists; the WebModuleLoadCallback below returns the webView
        // field at the moment it is called, so it sees null until bindViews has run.
        preloadWebPage();

        // Registered under the same path and object that onDestroy removes, so the two calls must
        // stay in step.
        UiInterpreter.getInstance().addListener("/followStatus/changed", linkInterceptor);

        if (CommonConfig.isLiteApp()) {
            // Has to run before initView, because initRecyclerView reads isHideCommendView when it
            // sets the praise view's visibility.
            setHideCommendView(true);
        }
    }

    protected void preloadWebPage() {
        // onExcute does the URL work and the preload; onFinish then calls loadWebIfReady, which is
        // the second way into the load besides initView.
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                LogUtil.log("preDealUrl",
                        "模板化预加载线程开始执行");
                // With an empty url hasPreloaded stays false, so loadWebIfReady never starts a
                // page; bindViews shows the no-data status instead.
                if (StringUtils.isEmpty(url))
                    return null;

                int userIdentify = UserManager.getInstance().getUserIdentify(appContext);
                // The parameters depend on the user identity; they are stored because
                // loadWebIfReady and the page loader append them again.
                webUrlParams = WebViewController.getInstance().getWebUrlParams(url, userIdentify);
                webModule.setCallBack(new WebModuleLoadCallback() {
                    @Override
                    public CustomWebView getWebView() {
                        LogUtil.log("preDealUrl",
                                "getWebView():" + (webModule == null ? "Null" : "Not Null"));
                        return webView;
                    }
                });
                // loadUrl is url followed by webUrlParams and then passed through
                // UrlEnvHelper.appendEnvParam, while the cache check and the preload key use the
                // bare url.
                String url_1 = url + webUrlParams;
                String loadUrl = UrlEnvHelper.appendEnvParam(appContext, url_1);
                boolean hasCache = WebCache.getInstance().hasCache(url);
                webModule.setApiCallBack(new WebModuleApiCallback() {
                    @Override
                    public void onCacheFinish(String url, String data) {
                        // Only non-null cached data counts; the hide check is posted to the main
                        // looper so the loading view is changed on the UI thread.
                        if (data != null) {
                            isWebCacheLoaded = true;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "H5 web load cache finish:" + isPageLoaded + "," + isWebCacheLoaded);
                                    hideLoadingIfReady();
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiFinish(String url, String data, String cacheUrl) {
                        // Either api data or a cache URL counts as success; when both are null the
                        // loading view shows the no-network status if there is no connection,
                        // otherwise the no-data status.
                        if (data != null || cacheUrl != null) {
                            isWebCacheLoaded = true;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "H5 web load api finish:" + isPageLoaded + "," + isWebCacheLoaded);
                                    hideLoadingIfReady();
                                }
                            });
                        }else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "H5 web load api fail:" + isPageLoaded + "," + isWebCacheLoaded);
                                    if(!NetworkUtils.hasNetwork(getActivity())){
                                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                                    }else {
                                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiFail() {

                    }
                });
                // Whatever preload returns decides two things: whether createPageLoader builds a
                // ModuleWebLoader, and whether hideLoadingIfReady waits for both flags.
                // hasPreloaded is set whatever the result, which unlocks loadWebIfReady.
                isPreloading = webModule.preload(appContext, loadUrl, url, true, false, hasCache);
                hasPreloaded = true;
                LogUtil.log("preDealUrl", isPreloading + "===>url:" + loadUrl + "====>hasCache:" + hasCache);
                return null;
            }

            @Override
            public void onFinish(Object data) {
                loadWebIfReady();

            }
        });

    }

    /**
     * Does nothing unless the loading view exists and is still visible. In preload mode both flags
     * are needed: after onCacheFinish alone, isWebCacheLoaded is true and isPageLoaded false, so
     * the view stays; the later LOAD_ON_PAGE_FINISH sets isPageLoaded and the view fades. Without
     * preloading it fades on the first call.
     */
    public void hideLoadingIfReady() {
        if (loadingView == null || loadingView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isPreloading) {
            boolean readyToAnim = isWebCacheLoaded && isPageLoaded;
            if (readyToAnim) {
                loadingView.fadeHide();
            }
        } else {
            loadingView.fadeHide();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // screenWidth is used as the scroll distance past which the back-to-top button appears in
        // updateFloatingButtons.
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
        lastPosition = NewsActionHelper.getInstance().getScrollPosition(newsId);
        initTitleBar();
        // bindViews must come before the init calls below, since they all use scrollView,
        // recyclerView, inputBar or webView.
        bindViews(view);

        initScrollListener();
        initRecyclerView();
        initInputBar();
        // initDataLoader already calls loadData, so the review request starts here, in parallel
        // with the web load.
        initDataLoader();

        initWebView();
        // Covers the case where the background preload finished before the views were bound, so
        // its onFinish call found no web view.
        loadWebIfReady();

        // When isBbjApp is true, a bottom collect bar takes the place of the input bar that
        // bindViews hides, and the share helper is linked to it.
        if (NewsConfigUtil.isBbjApp()) {
            bottomBarPresenter = new NewsDetailCollectHelper(view, R.id.bbj_bottom_layout);
            bottomBarPresenter.setListener(bottomBarListener);
            inputBarController = new NewsDetailShareHelper(getActivity(), inputBar, newsId, createTime, reloadListener);
            ((NewsDetailShareHelper) inputBarController).setCollectHelper(bottomBarPresenter);
        } else {
            inputBarController = new NewsShareHelper(getActivity(), inputBar, newsId, createTime, reloadListener);
        }
        // On a change to the reviews, the scroll view moves to the review area and the list moves
        // to its first item after the header views.
        headerPresenter = new ReviewListHelper(emptyView, newsId, reviewList, adapter, inputBar, createTime) {
            @Override
            public void onReviewsChanged() {
                scrollView.locateReview();
                layoutManager.scrollToPositionWithOffset(adapter.getHeaderLayoutCount(), 0);
            }
        };
        headerPresenter.setListener(praiseHelper);
        headerPresenter.register();

        // Removed again in onDestroy.
        ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
        initTitleBarClick();
    }

    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int type, Object data) {
            // For the type codes -701 and -5000, the back-to-top button is shown when the unread
            // count is above zero, unless the activity is finishing; any other type refreshes the
            // title message count. A null activity would throw here and be caught below.
            if (-701 == type || -5000 == type) {
                try {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (com.oblatia.framework.ui.biz.BizHelper.getInstance().getUnreadCount() > 0) {
                        getAKeyTopView().showBase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                refreshTitleStatus();
            }
        }
    };
    /**
     * Set by onReviewListLoaded; delayHandler needs it before it will scroll.
     */
    boolean hasLoadedData = false;
    int refreshMessageWhat = 10001;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * fragment. The flag is cleared before the scroll, so a second message does nothing.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessageWhat) {
                if (locateToComment && hasLoadedData) {
                    locateToComment = false;
                    scrollToReviewArea(false);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A tap on the back-to-top button scrolls the combined page to its top.
        getAKeyTopView().setCallback(new AKeyTopView.Callback2() {
            @Override
            public void onTriggered() {
                EventTracker.trackEvent(getContext(),"");
                scrollView.scrollToTop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTitleStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Drops the long-click listener set in initWebView.
            webView.setOnLongClickListener(null);
        }
    }

    protected void initTitleBar() {
        // The skin inflater has to be set before the custom title bar is inflated. moreView starts
        // hidden and is shown only when the loaded data carries share_body.
        titleBarCommon.setInflater(SkinManager2.getInstance(getContext()).getLayoutInflater());
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        moreView = titleBarCommon.findViewById(R.id.imv_more);
        searchView = titleBarCommon.findViewById(R.id.iv_news_detail_search);
        followButton = titleBarCommon.findViewById(R.id.myh_follow_btn);
        authorLayout = titleBarCommon.findViewById(R.id.news_h5_author_ll);
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new BackClickListener());
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(new MoreClickListener());
        searchView.setOnClickListener(searchClickListener);

        titleBarLayout = titleBarCommon.findViewById(R.id.rl_h5_titlebar);
        if (NewsConfigUtil.isBbjApp()) {
            titleBarLayout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.news_bbj_F5F5F5));
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Runs the page's goBack function if it is defined, then finishes the activity
            // regardless.
            webView.loadUrl("javascript:if (typeof goBack !== \"undefined\") { \n" +
                    "  goBack();\n" +
                    "}");
            getActivity().finish();
        }
    }

    private class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The more button opens the share helper with true as its first argument; the share
            // button and the bottom bar pass false.
            inputBarController.show(true, "");
        }
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String,Object> params = new HashMap<>();
            params.put("pos_id",19);
            // Opens the /circles/search route through UiInterpreter with a pos_id parameter.
            UiInterpreter.getInstance().open("","/circles/search",params);
        }
    };

    private NewsShareHelper.RefreshListener reloadListener =
            new NewsShareHelper.RefreshListener() {
                @Override
                public void onRefresh(View v) {
                    // Called by the share helper when it asks for a refresh; see reload for what
                    // is reset.
                    reload();
                }
            };

    private void bindViews(View rootView) {
        scrollView = (DetailScrollView) rootView.findViewById(R.id.layout_news_detail_h5_scroll_view);

        webView = (DetailX5WebView) rootView.findViewById(R.id.layout_news_detail_h5_webview);
        // When the hardware preference is off, the web view gets LAYER_TYPE_NONE instead of its
        // default layer.
        if (!NewsHomePreferences.getInstance(AppContext.getContext()).isWebOpenHardware()) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        LogUtil.d(TAG, "isHardwareAccelerated:" + webView.isHardwareAccelerated());
        recyclerView = (DetailRecyclerView) rootView.findViewById(R.id.layout_news_detail_h5_rv);
        inputBar = (CommonInputBar) rootView.findViewById(R.id.layout_news_detail_h5_input_bar);
        if (NewsConfigUtil.isBbjApp()) {
            inputBar.setVisibility(View.GONE);
        }

        loadingView = (LoadingView) rootView.findViewById(R.id.layout_news_detail_h5_loadingView);
        loadingView.setOnClickListener(new RetryClickListener());
        // With an empty url the no-data status is shown at once, because preloadWebPage will never
        // start a load.
        if (StringUtils.isEmpty(url)) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    private void initScrollListener() {
        scrollView.setOnScrollListener(new DetailScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int scrollHeight) {
                NewsH5Fragment.this.onScrollChanged(scrollY, scrollHeight);
            }
        });
    }

    private int lastScrollY;

    /**
     * Stores the offset, updates the back-to-top button and, at the very bottom, reports the ad
     * display. For example, with a scrollHeight of 2000 and y of 2000 the ad report runs; a height
     * of 0 never triggers it.
     */
    protected void onScrollChanged(int y, int height) {
        lastScrollY = y;
        updateFloatingButtons(height);

        if (crRequestConfig != null) {
            // Sets a list view status of 3 on the request config on every scroll, once an ad
            // config exists.
            crRequestConfig.setListViewStatus(3);
        }
        if (height != 0 && y == height) {//滚到最底部
            reportAdDisplay();
        }
    }

    NewsPraiseCommendView praiseCommendView;
    PraiseCommendHelper praiseHelper;
    private int screenWidth;
    private int screenHeight;

    protected void initInputBar() {
        // The source type for posted comments comes from the becomeRecommType argument.
        commentHelper = new NewsReviewInputHelper(inputBar);
        commentHelper.setSourceType(becomeRecommType);
        commentHelper.setTarget(newsId, createTime);
        inputBar.setCommentClickListener(new CommentClickListener());
        inputBar.setShareClickListener(new ShareClickListener());
        //收藏点击
        inputBar.setCollectInterceptor(new CollectButton.CollectInterceptor() {
            @Override
            public boolean intercept(boolean collected) {
                // The collect button uses the value from onCollectClicked; it is false when there
                // is no data yet or no connection.
                return onCollectClicked(collected);
            }
        });
    }

    private class CommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            scrollToReviewArea(true);
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            inputBarController.show(false, "");
        }
    }

    /**
     * Nothing happens before the review data arrives. needMove is read before scrollToReview
     * changes scrollY: if the page was still above the review top, the list is also moved to its
     * first review. With no reviews, only a tap from the input bar sets the reply target to the
     * news.
     */
    final void scrollToReviewArea(boolean isInputBar) {
        if (null == reviewListData) {
            return;
        }
        if (getReviewCount() > 0) {
            boolean needMove = scrollView.getScrollY() < scrollView.getReviewTop();
            scrollView.scrollToReview();
            if (needMove) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(adapter.getHeaderLayoutCount(), 0);
            }
        } else if (isInputBar) {
            commentHelper.setReplyTarget(newsId, null, null, createTime);
        }
    }

    /**
     * Gives 0 until the first review page is bound.
     */
    private int getReviewCount() {
        if (reviewListData == null) {
            return 0;
        }
        return reviewListData.review_count;
    }

    /**
     * One-shot guard for loadWebIfReady; reload does not clear it and uses pageLoader.refresh
     * instead.
     */
    protected boolean hasStartedLoad = false;
    private AbstractInterceptor linkInterceptor = new AbstractInterceptor() {
        @Override
        public boolean interceptor(RouteInfo routeInfo) {
            // The route is intercepted when NewsActionHelper.checkLogin returns false.
            return !NewsActionHelper.getInstance().checkLogin((Context) getActivity());
        }
    };

    public void onEventMainThread(KeyValue event) {
    }

    /**
     * Events from other pages are skipped by comparing their timestamp with createTime. Page
     * statistics are recorded on the first finish or success while isPageLoaded is false; because
     * both cases then set it, the statistics are sent once.
     */
    public void onEventMainThread(NewsWebViewEvent event) {
        if (isDataLoaded) {
            return;
        }
        LogUtil.d(TAG, "on NewsWebViewEvent event.type="
                + event.getType() + ",mLastPosition=" + lastPosition);
        if (event.getTimestamp() == createTime) {
            final NewsWebViewEvent.EventType type = event.getType();
            if (!isPageLoaded && (type == NewsWebViewEvent.EventType.LOAD_ON_PAGE_FINISH || type == NewsWebViewEvent.EventType.LOAD_DATA_SUCCESS))
                recordPageStat();
            switch (type) {
                case LOAD_ON_PAGE_FINISH:
                    LogUtil.d(TAG, "H5 web load data finish:" + isPageLoaded + "," + isWebCacheLoaded);
                    isPageLoaded = true;
                    // A page-finish event hides the loading view only in preload mode, while
                    // LOAD_DATA_SUCCESS always tries to hide it.
                    if (isPreloading) {
                        hideLoadingIfReady();
                    }
                    break;
                case LOAD_DATA_SUCCESS:
                    isPageLoaded = true;
                    isDataLoaded = true;
                    hideLoadingIfReady();
                    // When the page must jump to the comments, the delayed message does the scroll
                    // once the reviews are loaded; otherwise the saved web offset is restored.
                    if (locateToComment) {
                        sendDelayedLoadMessage();
                    } else {
                        webView.restorePosition(lastPosition);
                    }
                    break;
                case LOAD_DATA_FAIL:
                    if (!NetworkUtils.hasNetwork(getActivity())) {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }else {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    }
                    break;
            }
            if (recyclerView != null) {
                // Runs after every event that belongs to this page, whatever its type.
                recyclerView.refreshLayout();
            }
        }
    }


    public void onEventMainThread(GenericEventData data) {
        // Any GenericEventData reloads the review list from its first page.
        dataLoader.refresh();
    }

    @Override
    public void onDestroy() {
        // Must run before the web view is destroyed, because it reads the web view's scroll
        // offset.
        saveScrollPosition();
        super.onDestroy();

        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        headerPresenter.unregister();
        webViewLayer.unregisterHandlers();
        TaskManager.getInstance().cancel("");
        ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
        dataLoader.destroy();

        UiInterpreter.getInstance().removeListener("/followStatus/changed", linkInterceptor);

        // Releases the input bar panel and clears the field.
        releaseInputBar();
    }

    protected void releaseInputBar() {
        if (null != inputBar) {
            inputBar.releasePanel();
            inputBar = null;
        }
    }

    /**
     * 保存滚动位置
     */
    protected void saveScrollPosition() {
        // The offset is saved only when the loading view is gone, meaning the page was shown;
        // otherwise the earlier saved value is kept.
        if (loadingView.getVisibility() != View.GONE) {
            return;
        }
        NewsActionHelper.getInstance().saveScrollPosition(newsId, webView.getWebScrollY());
    }

    private RecyclerView recommendRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<NewsReviewModel> reviewList;
    private NewsDetailAdapter adapter;
    private LinearLayout recommendLayout;
    private View headerView;
    private View emptyView;
    private boolean hasCheckedFlag;
    private NewsTagLayout tagLayout;
    private NewsTagTableLayout tagTableLayout;
    private RelativeLayout adContainer;
    NewsReviewInputHelper commentHelper;
    private ReviewDataSource reviewModel;
    private DetailRecyclerView recyclerView;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private ReviewListHelper headerPresenter;
    private CRRequestConfig crRequestConfig;
    private String webUrlParams;

    /**
     * Builds the review list with one header view that holds the praise view, recommendations,
     * tags, the ad slot and the empty hint.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TwoToneDividerDecoration(getContext()));
        recyclerView.addOnScrollListener(new ImageScrollListener(getActivity()));
        reviewList = new ArrayList<>();
        // In the lite app the adapter gets its own empty list, so the reviews that
        // ReviewDataSource puts into reviewList are never shown.
        List<NewsReviewModel> emptyList = CommonConfig.isLiteApp() ? new ArrayList<NewsReviewModel>() : reviewList;
        adapter = new NewsDetailAdapter(this, emptyList, newsId, createTime);
        adapter.bindToRecyclerView(recyclerView);
        headerView = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(
                R.layout.layout_news_detail_h5_header, recyclerView, false);
        // Kept hidden until onReviewListLoaded runs, and hidden again by reload.
        headerView.setVisibility(View.GONE);

        adContainer = (RelativeLayout) headerView.findViewById(R.id.layout_news_detail_h5_header_ad_rl);

        emptyView = headerView.findViewById(R.id.layout_news_detail_h5_header_empty_tv);
        emptyView.setOnClickListener(new EmptyViewClickListener());
        recommendLayout = (LinearLayout) headerView.findViewById(R.id.layout_news_detail_h5_header_recommend_ll);
        tagLayout = (NewsTagLayout) headerView.findViewById(R.id.news_h5_header_tag_layout);

        View tagTableEmptyView = headerView.findViewById(R.id.layout_news_tag_table);
        tagTableLayout = (NewsTagTableLayout) headerView.findViewById(R.id.news_h5_header_tag_table_layout);
        tagTableLayout.setEmptyView(tagTableEmptyView);
        recommendRecyclerView = (RecyclerView) headerView.findViewById(R.id.news_h5_header_recommend_rv);
        praiseCommendView = (NewsPraiseCommendView) headerView.findViewById(R.id.news_praise_commend_view);
        // hideCommendView has already been set in onCreate for the lite app.
        if (isHideCommendView()) {
            praiseCommendView.setVisibility(View.GONE);
        } else {
            praiseCommendView.setVisibility(View.VISIBLE);
        }
        praiseHelper = new PraiseCommendHelper(getActivity(), praiseCommendView,
                newsId);
        praiseHelper.setOnCommendClickListener(new CommendClickListener());
        if (NewsConfigUtil.isBbjApp()) {
            headerView.findViewById(R.id.news_detail_divider).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.news_detail_bottom_divider).setVisibility(View.GONE);
        }

        ConfigurableDividerDecoration divider = new ConfigurableDividerDecoration();
        // Recommendation rows get a 12dp left inset on their divider.
        divider.setLeftInset(DensityUtil.dp2px(getContext(), 12.0F));
        divider.initPaint();
        recommendRecyclerView.addItemDecoration(divider);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is added before the adapter is set on the list.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * Defaults to true; setAdEnabled can turn off loadAd.
     */
    private boolean adEnabled = true;

    protected void loadAd() {
        // Nothing is requested when ads are turned off here or CRController reports them disabled.
        if (!isAdEnabled() || CRController.getInstance().isDisableAD()) {
            return;
        }
        CRController.getInstance().addPageRefresh(CR_ID.NEWS_DETAIL_HEADER.value(), hashCode());
        Intent intent = getActivity().getIntent();
        // catId is read from the uri-call-param JSON at params.catid; for {"params":{"catid":5}}
        // it is 5, and it stays -1 when the extra is missing, the key is absent or the JSON cannot
        // be parsed.
        int catId = -1;
        try {
            if (UriCallParams.hasUriCallParam(intent)) {
                String uriCallParam = intent.getStringExtra("uri-call-param");
                catId = new JSONObject(uriCallParam).getJSONObject("params").optInt("catid", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log(TAG, ("" + catId));
        LogUtil.log(TAG, (""));
        crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.NEWS_DETAIL_HEADER)
                .withAd_pos(CR_ID.NEWS_DETAIL_HEADER_ITEM)
                .withNews_id(newsId)
                .withCat_id(catId)
                .withLocalKucunKey(hashCode())
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        if (!ViewUtil.interceptJump(getActivity(), crModel)) {
                            (ProtocolInterpreter.getDefault()).create(INewsModuleOperateStub.class).handleClickAD(getContext(), crModel);
                        }
                    }
                })
                .build());
        crRequestConfig.setLayoutInflater(getActivity(), SkinManager2.getInstance(getContext()).getLayoutInflater());
        // This local value shadows the field: it is taken from the host activity's mSourceType for
        // the two known activity types, and is 0 otherwise.
        int sourceType = 0;
        if (getActivity() instanceof NewsDetailH5Activity) {
            sourceType = ((NewsDetailH5Activity) getActivity()).mSourceType;
        } else if (getActivity() instanceof NovelChapterDetailActivity) {
            sourceType = ((NovelChapterDetailActivity) getActivity()).mSourceType;
        }
        LogUtil.d(TAG, "loadMYAd.sourceType=" + sourceType);
        crRequestConfig.setEnableNewsDetailHeaderAD(adContainer, sourceType);
        CRController.getInstance().requestQuavolixAD(crRequestConfig, null);
    }

    /**
     * Reports only when the ad container is on screen and already holds an ad_area view.
     */
    private void reportAdDisplay() {
        if (!isAdAreaVisible()) {
            return;
        }
        View view = adContainer.findViewById(R.id.ad_area);
        if (null == view) {
            return;
        }
        ViewUtil.checkReportDisplayArea(view);
    }

    /**
     * getLocalVisibleRect fills the rect with the container's visible part and returns whether any
     * part is visible.
     */
    private boolean isAdAreaVisible() {
        if (null == adContainer || null == scrollView) {
            return false;
        }
        Rect rect = new Rect();
        scrollView.getHitRect(rect);
        boolean isVisible = adContainer.getLocalVisibleRect(rect);
        return isVisible;
    }

    protected void initWebView() {
        // The web view is not focusable, and every long press is consumed, so no default
        // long-press action runs.
        webView.getView().setFocusable(false);
        webView.getView().setFocusableInTouchMode(false);
        webView.getView().clearFocus();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.enableDetailMode(true);
        webViewLayer = new NewsWebViewJsHandler(getContext(), webView, createTime);
        // The handlers must be registered before the page loads; onDestroy unregisters them.
        webViewLayer.registerHandlers();
    }

    private void initDataLoader() {
        loadMoreHelper = new RecyclerLoadMoreHelper(recyclerView);
        // The footer stays hidden until onReviewListLoaded knows whether there are any reviews.
        loadMoreHelper.setFooterVisible(false);
        reviewModel = new ReviewDataSource(getContext(), reviewList, newsId);
        reviewModel.setBbjMode(NewsConfigUtil.isBbjApp());
        dataLoader = new com.lorrodex.loader.ListLoader<>(reviewModel);
        dataLoader.setLoadMoreHelper(loadMoreHelper);
        dataLoader.addLoadListener(new ReviewDetailLoadListener<NewsDetailReviewListModel>(getActivity(), newsId) {
            @Override
            public void onLoadFailure(Throwable e) {
                super.onLoadFailure(e);
                // On a failed load the jump to the comments is cancelled, so delayHandler never
                // scrolls.
                locateToComment = false;
            }
        });

        dataLoader.setOnLoadSuccessListener(new com.lorrodex.loader.listener.OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean hasMore, NewsDetailReviewListModel reviewListModel) {
                onReviewListLoaded(reviewListModel);
            }
        });
        loadData();
    }

    /**
     * The null check covers a retry tap made before initDataLoader has run.
     */
    protected void loadData() {
        if (null == dataLoader) {
            return;
        }
        dataLoader.load();
    }

    /**
     * 当数据加载完成后调用
     */
    protected void onReviewListLoaded(NewsDetailReviewListModel data) {
        hasLoadedData = true;
        if (reviewListData == null) {
            if (data != null) {
                reviewListData = data;
                praiseHelper.setReviewListModel(reviewListData);
                adapter.setBlocked(data.isNoTalking());
                bindReviewData(data);
                bindRecommend(data.news_recommend);
                // has_search selects the table tag layout, otherwise the flowing tag layout; the
                // tracking below follows the same choice.
                if (data.has_search) {
                    tagTableLayout.setTags(data.tag);
                } else {
                    tagLayout.setTags(data.tag);
                }
                if (NewsConfigUtil.isBbjApp()) {
                    loadMoreHelper.setFooterVisible(false);
                } else {
                    // The footer is shown only when there are reviews and isBbjApp is false.
                    loadMoreHelper.setFooterVisible(!reviewModel.isEmpty());
                }
                inputBarController.updateFromReview(data);
                headerPresenter.setReviewListModel(data);
                if (null != data.share_body) {
                    // moreView has to become visible before updateMoreButton, which reads its
                    // visibility.
                    moreView.setVisibility(View.VISIBLE);
                    updateMoreButton();
                }
                if (data.is_show_ad) {
                    loadAd();
                }
            }
            // The header is shown even when the result is null.
            headerView.setVisibility(View.VISIBLE);
            if (reviewModel.isEmpty() && !NewsConfigUtil.isBbjApp()) { //无评论显示评论占位
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            if (isPageLoaded) {
                sendDelayedLoadMessage();
            }
        }

        if (CommonConfig.isLiteApp() && data != null) {
            bottomBarPresenter.setCollected(data.is_favorite);
        }

        // The tag event carries the newsId and the list of tag names, and is attached to whichever
        // tag layout was filled.
        HashMap<String, Object> params = new HashMap<>();
        params.put("newsId", newsId);
        ArrayList<Object> tags = new ArrayList<>();
        if (data.tag != null) for (NewsDetailReviewListModel.TagModel o : data.tag)
            tags.add(o.name);
        params.put("tags", tags);
        QuavolixBiAgent.trackEvent(data.has_search ? tagTableLayout : tagLayout, QuavolixBiConfig.builder()
                .fragment(this)
                .pageName("news_topicDetail_tags_" + newsId)
                .extraData(params)
                .build()
        );

        HashMap<String, Object> praiseParams = new HashMap<>();
        praiseParams.put("newsId", newsId);
        // The praise state and review count are added only once data has been bound.
        if (reviewListData != null) {
            praiseParams.put("is_praise", reviewListData.is_praise);
            praiseParams.put("review_count", reviewListData.review_count);
        }
        QuavolixBiAgent.trackEvent(praiseCommendView, QuavolixBiConfig.builder()
                .fragment(this)
                .pageName("news_topicDetail_praise_" + newsId)
                .extraData(praiseParams)
                .build()
        );
    }

    private void sendDelayedLoadMessage() {
        // The 500 ms delay gives the list time to lay out before delayHandler scrolls.
        delayHandler.sendEmptyMessageDelayed(refreshMessageWhat, 500L);
    }

    private void refreshTitleStatus() {
        try {
            // The result is expected to be an Object array of length 2 whose first item is the
            // unread count; other lengths are ignored. Exceptions in the callback and in the call
            // are printed, not thrown.
            NewsModuleFacade.getInstance().fetchMsgCount(new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    try {
                        Object[] resu = (Object[]) obj;
                        if (resu != null) {
                            if (resu.length != 2) {
                                return;
                            }
                            int unReadCount = (int) resu[0];
                            if (getActivity() instanceof PeriodBaseActivity) {
                                ((PeriodBaseActivity) getActivity()).showMessageBox(unReadCount);
                            }

                            // lastScrollY is passed as the height here, so past the threshold the
                            // equal case runs and showOrStartCountdown is called.
                            updateFloatingButtons(lastScrollY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息框可见时隐藏回到顶部按钮，否则按滚动位置更新其状态
     */
    protected void updateFloatingButtons(int height) {
        if (getActivity() instanceof PeriodBaseActivity
                && ((PeriodBaseActivity) getActivity()).getmMsgBoxRelativeLayout().getVisibility() == View.VISIBLE) {
            getAKeyTopView().hideBase();
            return;
        }
        if (lastScrollY >= screenWidth) {
            getAKeyTopView().showBase();
            if (lastScrollY > height) {
                getAKeyTopView().setFaded(true);
            } else if (lastScrollY < height) {
                getAKeyTopView().setFaded(false);
            } else {
                getAKeyTopView().showOrStartCountdown();
            }
        } else {
            getAKeyTopView().hideBase();
        }
    }

    /**
     * Search is shown only outside the bbj app and while moreView is visible. It then needs either
     * a follow button that is present but hidden, or, when the follow button is missing or
     * visible, an author layout that is present but not visible.
     */
    public void updateMoreButton() {
        if (null == searchView) {
            return;
        }
        boolean bbjApp = NewsConfigUtil.isBbjApp();
        int visibility = View.GONE;
        if (!bbjApp) {
            if (null != moreView && moreView.getVisibility() == View.VISIBLE) {
                if (null == followButton || followButton.getVisibility() == View.VISIBLE) {
                    if (null != authorLayout && authorLayout.getVisibility() != View.VISIBLE) {
                        visibility = View.VISIBLE;
                    }
                } else {
                    visibility = View.VISIBLE;
                }
            }
        }
        searchView.setVisibility(visibility);
    }

    /**
     * 绑定评论数据
     */
    private void bindReviewData(NewsDetailReviewListModel data) {
        if (null == data) {
            return;
        }
        // The input bar gets the collect state and the comment count; the praise helper gets the
        // comment count and the praise state.
        inputBar.setCollectVisible(data.is_favorite);
        inputBar.setCommentCount(data.review_count);
        if (isFromUri) {
            commentHelper.setReplyTarget(newsId, null, null, createTime);
        }

        praiseHelper.setCommendCount(data.review_count);
        praiseHelper.setPraiseState(data.is_praise, data.praise_count);
    }

    /**
     * 绑定推荐数据
     */
    private void bindRecommend(List<NewsDetailRecommendModel> list) {
        // A null or empty list hides the recommendation block; otherwise a new adapter is built,
        // carrying the entrance value.
        if (list == null || list.size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            NewsH5RecommendAdapter recommendAdapter = new NewsH5RecommendAdapter(this, list, getEntrance());
            recommendAdapter.bindToRecyclerView(recommendRecyclerView);
            recommendRecyclerView.setAdapter(recommendAdapter);
        }
    }

    private class CommendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears any reply target, so the next comment goes to the news.
            commentHelper.clearReplyTarget();
        }
    }

    private class EmptyViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping the empty hint points the input at the news itself.
            commentHelper.setReplyTarget(newsId, null, null, createTime);
        }
    }


    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps are ignored while loading. After the first start, loadWebIfReady does nothing
            // because hasStartedLoad stays true, so in practice only the review data is requested
            // again.
            if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                loadWebIfReady();
                loadData();
            }
        }
    }

    private class TitleBarDebugClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only works inside NewsDetailH5Activity; it logs the loader template status, the
            // source type, the visibility values and the api URL, and shows them as a toast only
            // in the test environment.
            if (!(getActivity() instanceof NewsDetailH5Activity)) {
                return;
            }
            NewsDetailH5Activity activity = ((NewsDetailH5Activity) getActivity());
            String content = pageLoader.getTemplateStatus() + ",\n" + activity.mSourceType + "," + webView.getVisibility() + "," + webView.getView().getVisibility() + "\n" + activity.mApiUrl;
            Log.e(TAG, content);
            if (ConfigManager.getInstance(getContext()).isTestEnvironment()) {
                ToastUtils.show(getContext(), "只在测试环境弹。。。。" + content);
            }
        }
    }


    private
    @NonNull
    NewsLoader createPageLoader() {
        // isPreloading is read at the moment the loader is built; only a successful module preload
        // gets the ModuleWebLoader.
        if (isPreloading) {
            LogUtil.d(TAG, "load by WebViewAdvantagedLoader");
            return new ModuleWebLoader(this, loadingView, webView,
                    webModule, lastPosition, createTime);
        } else {
            LogUtil.d(TAG, "load by directly");
            return new DirectWebLoader(this, loadingView, webView, createTime);
        }
    }

    /**
     * Runs after the preload task and after initView. Both the views and an available web view are
     * required; the loader is created on the first call that passes those checks, and the load
     * itself waits for hasPreloaded and a non-empty url.
     */
    protected final void loadWebIfReady() {
        if (webView == null || loadingView == null) {
            return;
        }

        if (!webView.isAvailable()) {
            return;
        }
        if (pageLoader == null) {
            pageLoader = createPageLoader();
        }


        if (!hasPreloaded || StringUtils.isEmpty(url)) {
            return;
        }
        if (!hasStartedLoad) {
            hasStartedLoad = true;
            String completeUrl = url + webUrlParams;
            LogUtil.log(TAG, "" + (completeUrl));
            pageLoader.setExtraParam(webUrlParams);
            // If the module loader reports that it could not load, a DirectWebLoader is made with
            // the same parameters and loads instead; its own result is not checked.
            if (!pageLoader.load()) {
                //交由Directly处理
                if (pageLoader instanceof ModuleWebLoader) {
                    pageLoader = null;
                    pageLoader = new DirectWebLoader(this, loadingView, webView, createTime);
                    pageLoader.setExtraParam(webUrlParams);
                    pageLoader.load();
                }
            }
            // The cache check uses the full URL with parameters, not the bare url used by the
            // preload.
            cacheIfPresent(completeUrl);
        }
    }

    protected boolean isPreloading;
    protected boolean hasPreloaded;
    /**
     * Created with the fragment; its callbacks are set in the preload task.
     */
    private WebModule webModule = new WebModule();

    protected void cacheIfPresent(String completeUrl) {
        if (StringUtils.isEmpty(completeUrl)) {
            return;
        }
        // The news data is posted only when WebCacheHelper already holds the full URL.
        if (WebCacheHelper.getInstance().hasCache(completeUrl)) {
            NewsActionHelper.getInstance().postNewsData(completeUrl);
        }
    }

    /**
     * Both come from the arguments with a default of -1 and are sent with the page statistics.
     */
    protected int sourceType, newsType;
    /**
     * 加载网页开始时间
     */
    protected long attachTime = 0;
    private NewsDetailCollectHelper bottomBarPresenter;

    /**
     * Returns false when no review data is loaded yet, and shows a toast and returns false when
     * there is no connection; otherwise it returns whatever collectNews returns.
     */
    private boolean onCollectClicked(boolean collected) {
        if (reviewListData == null) {
            return false;
        }
        if (NetworkUtils.isConnected(getActivity())) {
            return NewsActionHelper.getInstance().collectNews(getActivity(), newsId, collected, createTime, "");
        } else {
            ToastUtils.showResource(getContext(), R.string.not_network);
            return false;
        }
    }

    private NewsDetailCollectHelper.CollectClickCallback bottomBarListener = new NewsDetailCollectHelper.CollectClickCallback() {
        @Override
        public boolean onCollectClick(View view, NewsDetailCollectHelper.CollectState state) {
            // Share opens the share helper and returns true. The collect button and collect text
            // track the event and return onCollectClicked's result, and any other view returns
            // true.
            int viewId = view.getId();
            if (viewId == NewsDetailCollectHelper.SHARE_BUTTON_ID) {
                inputBarController.show(false, "");
            } else if (viewId == NewsDetailCollectHelper.COLLECT_BUTTON_ID
                    || viewId == NewsDetailCollectHelper.COLLECT_TEXT_ID) {
                NewsDetailCollectHelper.trackCollectEvent(state.collected);
                return onCollectClicked(state.collected);
            }
            return true;
        }
    };

    private void initTitleBarClick() {
        // Clicks on the title bar go to TitleBarDebugClickListener.
        titleBarCommon.setOnClickListener(new TitleBarDebugClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the page through the JS bridge that it is shown; onStop sends onPageHide.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), "onPageShow", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), "onPageHide", "");
    }

    public DetailX5WebView getWebView() {
        return webView;
    }

    /**
     * Set from onCreate for the lite app and read once in initRecyclerView.
     */
    boolean hideCommendView;


    public boolean isHideCommendView() {
        return hideCommendView;
    }

    public void setHideCommendView(boolean hideCommendView) {
        this.hideCommendView = hideCommendView;
    }


    /**
     * Resets the view and data state before refreshing. Clearing reviewListData lets
     * onReviewListLoaded rebind the header, and clearing isDataLoaded lets web events through
     * again. The page loader refreshes instead of reloading, because hasStartedLoad stays true.
     */
    public void reload() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        headerView.setVisibility(View.GONE);
        lastPosition = 0;
        lastScrollY = 0;
        scrollView.scrollToTop();
        reviewListData = null;
        praiseHelper.setReviewListModel(reviewListData);
        isDataLoaded = false;
        webView.stopLoading();
        pageLoader.refresh();
        dataLoader.refresh();
    }

    private AKeyTopView aKeyTopView;

    /** The page's back-to-top button, built over the page as the video page builds its own. */
    AKeyTopView getAKeyTopView() {
        // Built once, on first use; a full-size collapsed layout and the inflated button layout
        // are both added over the activity content, so the activity must be attached.
        if (aKeyTopView == null) {
            RelativeLayout collapsedLayout = new RelativeLayout(getContext());
            aKeyTopView = new AKeyTopView(getContext(), collapsedLayout, null);
            View view = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_news_home_a_key_top, null);
            aKeyTopView.bindViews(view);
            ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
            content.addView(collapsedLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return aKeyTopView;
    }

    /**
     * Passed to the recommendation adapter in bindRecommend.
     */
    public int getEntrance() {
        return entrance;
    }

    /**
     * H5上报
     */

    private void recordPageStat() {
        // Sends the newsId, the source and news types, the url and the time span from onAttach to
        // now.
        NewsReviewController.getInstance().postLoadingStatistics(getContext(), newsId, sourceType, newsType, url, attachTime, System.currentTimeMillis());
    }

}
