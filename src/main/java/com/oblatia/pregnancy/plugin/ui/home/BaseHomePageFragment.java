/*
 * Abstract base for a home-page fragment that shows one of two layouts, chosen in initView from
 * the controller's role mode and module flag: a pull-to-refresh ListView holding module rows and a
 * news feed, or a single header RecyclerView holding home data and topic feeds. Data arrives
 * through EventBus onEventMainThread handlers. A HomeRefreshEvent fills the feeds or module
 * adapter and then requests topic feeds or news, and those results append talks and start ad
 * requests. Module, news and topic ad requests run at once only when the host's current tab key is
 * the home tab key; otherwise a need flag is set, and requestPendingAd replays it when a
 * LabelHolder or MainTabChangedEvent reports the home page again. Scroll listeners and event
 * handlers share state such as talkList, besideAdConfig, newsAdConfig and needReloadFeeds, while
 * subclasses supply the header, adapters, ad view and refresh handling through the abstract
 * methods.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.PregnancyHomeRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.crsdk.wallet.ybb.BaseHomePageFragmentWallet;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.ExposureController;
import com.quavolix.news.ui.news_home.controler.NewsHomeCacheManager;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.item.RecommendTopicEntry;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.item.SizePair;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsCallbacks;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.MenstrualRefreshEvent;
import com.oblatia.app.common.event.PageEvent;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.bean.LabelHolder;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.touchstatics.ExactLinearLayoutManager;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.DateChangedEvent;
import com.oblatia.pregnancy.event.HomeTaskListEvent;
import com.oblatia.pregnancy.event.IntentEvent;
import com.oblatia.pregnancy.event.NameCountEvent;
import com.oblatia.pregnancy.event.TimestampEvent;
import com.oblatia.pregnancy.event.ToggleEvent;
import com.oblatia.pregnancy.event.VoteEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.event.HomeModuleStateEvent;
import com.oblatia.pregnancy.plugin.event.HomeNewsEvent;
import com.oblatia.pregnancy.plugin.event.HomeOperationEvent;
import com.oblatia.pregnancy.plugin.event.HomeTabEvent;
import com.oblatia.pregnancy.plugin.event.MainTabChangedEvent;
import com.oblatia.pregnancy.plugin.event.ModuleHeightChangedEvent;
import com.oblatia.pregnancy.plugin.event.NewsRefreshFinishEvent;
import com.oblatia.pregnancy.plugin.event.TitleAlphaEvent;
import com.oblatia.pregnancy.plugin.event.ViewScrollEvent;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.home.mother.MotherHomeConfig;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyRxFragment;
import com.oblatia.pregnancy.plugin.ui.widget.CircleRefreshView;
import com.oblatia.pregnancy.plugin.ui.widget.HeaderRecyclerView;
import com.oblatia.pregnancy.plugin.ui.widget.HomeNewsFooter;
import com.oblatia.pregnancy.plugin.ui.widget.TitleRefreshLayout;
import com.oblatia.pregnancy.plugin.ui.widget.WaveAnimation;
import com.oblatia.pregnancy.plugin.ui.widget.lm.HRecyclerView;
import com.oblatia.pregnancy.plugin.ui.widget.lm.ScrollZoomLayoutManager;
import com.oblatia.pregnancy.plugin.ui.widget.pullListview.PullToMiddleRefreshListView;
import com.oblatia.pregnancy.plugin.ui.widget.pullListview.RefreshView;
import com.oblatia.pregnancy.plugin.utils.ResourceUtils;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

@RequiresWallet(BaseHomePageFragmentWallet.class)
public abstract class BaseHomePageFragment extends PregnancyRxFragment {
    /**
     * Serves two purposes: the load-more threshold of the header list, and the last-visible
     * position in scrollToTop above which a smooth scroll is cut short by an immediate jump to the
     * top.
     */
    private static final int SCROLL_THRESHOLD = 5;
    /**
     * Delay in milliseconds before a TopicFeedsEvent is applied when the header list exists, so
     * the refresh-complete state is shown first.
     */
    private static final int DEFAULT_DELAY = 1000;
    /**
     * True selects the ListView layout (module header plus news feed); false selects
     * headerRecyclerView with feedsAdapter. Role mode 3 always forces true.
     */
    boolean isModuleMode;
    /**
     * Assigned only when role mode is not 3, so it keeps its default false for role 3; when true
     * it enables load-more and topic feed refreshes.
     */
    boolean hasTopicFeeds;
    protected View headerView;
    protected HeaderRecyclerView headerRecyclerView;
    protected HomeFeedsAdapter feedsAdapter;
    /**
     * When this is a FeedsRecyclerAdapter, getCurrentAdapter prefers it over feedsAdapter and its
     * top ad count shifts the floating-title boundary; no code in this class assigns it.
     */
    protected RecyclerView.Adapter feedsRecyclerAdapter;
    protected View moduleHeaderView;
    protected HomeModuleRecyclerViewAdapter moduleAdapter;
    /**
     * Zero means no check has run yet; checkDateChanged seeds it with the current time on its
     * first call.
     */
    protected long lastDateCheckTime;
    protected boolean enableRefresh = true;
    private boolean visibleState;
    protected TextView backToTodayView;
    protected PullToMiddleRefreshListView newsListView;
    protected View newsHeadView;
    protected PregnancyTalkAdapter newsFeedAdapter;
    protected HomeNewsFooter newsFooter;
    protected RefreshView refreshView;
    /**
     * Ad-wrapping adapter returned by requestQuavolixAD for the news list; when set,
     * getNewsAdapter returns it instead of newsFeedAdapter.
     */
    protected BaseAdapter newsAdapter;
    protected TitleRefreshLayout floatTitleLayout;
    protected CircleRefreshView zoomHeaderHelper;
    protected HRecyclerView hRecyclerView;
    private int spaceViewHeight;
    /**
     * Action bar height plus status bar height in pixels, i.e. the screen y at which the news tag
     * counts as having reached the title bar.
     */
    protected int newsHeadOffset;
    boolean hasPendingTopicRefresh = true;
    protected Activity hostActivity;
    protected int tabIndex;
    @Inject
    HomeFragmentController mHomeFragmentController;
    /**
     * Used only to log the time elapsed between a request and the event that answers it; several
     * handlers reset it.
     */
    long lastRequestTime = System.currentTimeMillis();

    protected ScrollZoomLayoutManager zoomLayoutManager;

    /**
     * Starts at -1 and becomes 0 once the first matching HomeRefreshEvent is handled.
     */
    protected int refreshStatus = -1;
    protected boolean pullRefresh;
    /**
     * Day index for the current role, first read from the controller in loadInitialData and later
     * updated by TabSelectedEvent when its role matches.
     */
    protected int dayIndex;
    protected int roleMode;
    protected int tabPosition; // 该页面在tab中的index
    protected int selectedIndex; // 当前选中的tab index
    /**
     * While true, the next onHiddenChanged(false) or HomeOperationEvent of type 4 or 7 reports the
     * beside ad as shown; postBesideAdShow clears it.
     */
    protected boolean besideAdPending;
    /**
     * Copied in startRefresh: true for tab switches through setCurrentPosition, false for
     * refreshData; requestModuleAd reads it to disable the beside ad.
     */
    private boolean disableBesideAd = false;
    /**
     * Backing list of newsFeedAdapter: pull results are inserted at the front, all other results
     * are appended at the end.
     */
    protected List<TalkModel> talkList = new ArrayList<>();
    /**
     * While true, checkAdInCenter is skipped in both lists; scrolling the news list to item 4 or
     * beyond sets it, and completed topic or news loads clear it.
     */
    private boolean needReloadFeeds = true;
    private CRModel besideAdModel;
    protected int cycleLength;
    private int newsHeadHeight;
    private int lastNewsOffset = 0;
    private boolean newsHeadAtTop = false;
    private CRRequestConfig besideAdConfig;
    private CRRequestConfig newsAdConfig;
    /**
     * Picked in turn with emptyHintIndex % 3 as the refresh message when a news refresh returns
     * nothing.
     */
    private String[] newsEmptyHints = {"", "", ""};

    private int emptyHintIndex = 0;
    private LinearLayout circleRefreshView;
    private boolean ybb4HomeNew;
    /**
     * Last position passed to setCurrentPosition, compared with the next one to derive
     * scrollForward.
     */
    private int lastPosition;
    private boolean scrollForward;
    /**
     * Position of the last appended news batch; passed to newsAdConfig.setNewsTabInfo, whose flag
     * is true when it equals 4.
     */
    private int newsTabType;
    protected boolean pendingTabChange = false;
    /**
     * Fixed ad count reported by the news FeedsAdapter after a first ad load; load-more requests
     * stop while the item count is not above it.
     */
    private int topicAdCount = 0;
    private RecyclerView moduleRecyclerView;
    private PregnancyHomeRecyclerAdapter moduleRecyclerAdapter;
    /**
     * Incremented by every news ad request, first load and load-more alike, and sent as the
     * request round.
     */
    private int roundCount = 0;
    /**
     * True while the module header is shown; updateNewsHeadScroll clears it when the first visible
     * news row reaches 4, and ViewScrollEvent action 1 sets it again after 200 ms.
     */
    private boolean moduleAdEnabled = true;
    /**
     * Each of these three flags records an ad request deferred because the home tab was not
     * current; requestPendingAd clears and replays them.
     */
    private boolean needRequestModuleAd;
    private boolean needRequestNewsAd;
    private boolean needRequestTopicAd;
    /**
     * HomeRefreshEvent is handled only when its param equals this one; refreshNews sets its tag to
     * -1 and its position to tabPosition.
     */
    protected HomeDataRequestParam requestParam = new HomeDataRequestParam();
    protected int pageRound = 0;
    /**
     * Captured once when the fragment object is built and never refreshed, so day comparisons use
     * that date.
     */
    private Calendar today = Calendar.getInstance();
    private boolean hasPendingTopicRefreshFlag = false;
    private View newsHeadRoot;
    private TextView newsModuleName;
    private AKeyTopView aKeyTopHelper;
    /**
     * Raw y of the previous touch event, used to tell finger direction on ACTION_MOVE.
     */
    private float lastTouchY;
    /**
     * Set from LabelHolder events; while true, onResume, onPause and TabSelectedEvent leave the ad
     * list visibility alone.
     */
    private boolean isHiddenFromUser;
    /**
     * Its callbacks are removed in onDestroyView, unlike the fresh Handler instances created in
     * the topic and news handlers.
     */
    protected Handler mainHandler = new Handler();
    protected boolean isDarkMode = true;
    /**
     * Reused buffer for getLocationOnScreen so each scroll callback avoids a new array.
     */
    int[] newsLocation = new int[2];


    /**
     * Calls onShown or onHidden only on a real change; repeating the same value does nothing.
     */
    protected void setVisibleState(boolean visibleState) {
        if (this.visibleState == visibleState) return;
        this.visibleState = visibleState;
        if (this.visibleState) {
            onShown();
        } else {
            onHidden();
        }
    }

    protected abstract void onShown();

    protected abstract void onHidden();

    @Cost
    abstract void initAdView();

    public boolean isYbb4HomeNew() {
        return ybb4HomeNew;
    }

    public void setYbb4HomeNew(boolean ybb4HomeNew) {
        this.ybb4HomeNew = ybb4HomeNew;
    }

    @Cost
    abstract void handleRefreshEvent(HomeFragmentController.HomeRefreshEvent event);

    protected abstract HomeRecyclerViewAdapter createHomeDataProvider();

    protected abstract HomeModuleRecyclerViewAdapter createModuleAdapter();

    protected abstract void onPositionChanged(int pos);

    protected abstract String getTitleForPosition(int pos);
    /**
     * Builds the scroll-to-top helper over a new full-size RelativeLayout and adds both that
     * layout and the inflated button view to the root. Called only in non-module, non-embedded
     * mode, so getAKeyTopHelper stays null in every other layout.
     */
    private void initAKeyTop() {
        RelativeLayout layout = new RelativeLayout(getActivity());
        aKeyTopHelper = new AKeyTopView(getActivity(), layout, null);
        View view = SkinManager2.getInstance(getActivity()).getLayoutInflater().inflate(R.layout.layout_home_a_key_top, null);
        aKeyTopHelper.bindViews(view);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getRootView().addView(layout, lp);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getRootView().addView(view, lp1);
    }

    @Override
    @Cost
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Cost
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView runs, so updateBackground already sees the dark-mode setting.
        isDarkMode = MotherHomeConfig.getInstance().isDarkMode();
    }

    /**
     * 调整“一键到顶”区域的底部边距
     */
    @Override
    @Cost
    public void onFire() {
        super.onFire();
        // The helper exists only in the RecyclerView layout outside embedded mode, hence the null
        // check; the bottom margin is set to 0 dp.
        if (getAKeyTopHelper() != null) {
            android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) getAKeyTopHelper().baseLayout.getLayoutParams();
            param.bottomMargin = DensityUtil.dp2px(getActivity(), 0.0F);
            getAKeyTopHelper().baseLayout.setLayoutParams(param);
        }
    }

    /**
     * 页面显示事件，刷新列表
     */
    @Cost
    public void onEventMainThread(PageEvent event) {
        // Calls the onHomeShown hook first, then redraws whichever adapter getCurrentAdapter
        // picks.
        onHomeShown();
        notifyTopicDataChanged();
    }

    public AKeyTopView getAKeyTopHelper() {
        return aKeyTopHelper;
    }

    /**
     * 根据第一个可见位置显示或隐藏悬浮标题
     */
    private void updateTopVisibility(int pos) {
        // Positions up to the end of the fixed positions plus any top ads belong to the header
        // area. Example: 3 positions and 1 top ad hide the floating title for positions 0 to 3 and
        // show it from position 4 on.
        int topAdCount = 0;
        if (feedsRecyclerAdapter != null && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
            topAdCount = ((FeedsRecyclerAdapter) feedsRecyclerAdapter).getTopAdCount();
        }
        if (pos < feedsAdapter.getPositionCount() + topAdCount) {
            floatTitleLayout.setVisibility(View.GONE);
        } else {
            floatTitleLayout.setVisibility(View.VISIBLE);
        }
           }

    private void updateScrollTopButton(int pos) {
        // Uses the last visible position. Example: with 3 fixed positions the button shows once
        // position 14 or later is on screen, since 14 > 13.
        if (pos > feedsAdapter.getPositionCount() + 10) {
            getAKeyTopHelper().showBase();
        } else {
            getAKeyTopHelper().hideBase();
        }
    }

    /**
     * 滑动到顶部
     * @param saveTraffic
     */
    private void scrollToTop(boolean saveTraffic) {
        // saveTraffic jumps straight to the top; otherwise a smooth scroll starts, and the last
        // visible position is captured now so that the check after 300 ms judges how far the list
        // was when the scroll began. Example: starting with position 12 visible, 12 > 5, so after
        // 300 ms the list jumps to 0.
        getAKeyTopHelper().hideBase();
        if (headerRecyclerView != null && headerRecyclerView.getChildCount() > 0) {
            if (saveTraffic) {
                headerRecyclerView.scrollToPosition(0);
            } else {
                headerRecyclerView.smoothScrollToPosition(0);
                final int pos = ((LinearLayoutManager) headerRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //计算一个阈值，如果是达到阈值就立即回到顶部
                        if (pos > SCROLL_THRESHOLD) {
                            headerRecyclerView.scrollToPosition(0);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * 更新底部indicator
     */
    protected void updateBottomIndicator() {
        if (headerView != null) {
            View indicator = headerView.findViewById(R.id.bottom_indicator);
            if (indicator != null) {
                indicator.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * 更新返回当前按钮事件
     */
    private void updateBackToToday(boolean show) {
        // Also pushes the visibility to the controller so other views that read it stay in step.
        if (show) {
            backToTodayView.setVisibility(View.VISIBLE);
            backToTodayView.setText(getString(R.string.goback_to_today));
        } else {
            backToTodayView.setVisibility(View.GONE);
        }
        mHomeFragmentController.setBackToTodayVisible(show);
    }

    protected void updateDateTitle(int selectedIndex) {
        // The title comes from getDateTitle, which picks its format by role mode.
        mHomeFragmentController.setDateTitle(getDateTitle(selectedIndex));
    }

    protected void updateBackToTodayVisibility(int selectedIndex) {
        // Role 3: the selected page is the baby's birthday plus selectedIndex days; the button
        // hides only when that date has today's year and day of year.
        if (mHomeFragmentController.getRoleMode() == 3) {
            Calendar birthday = mHomeFragmentController.getBabyBirthday();
            birthday.add(Calendar.DAY_OF_YEAR, selectedIndex);
            if (birthday.get(Calendar.YEAR) == today.get(Calendar.YEAR) && birthday.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                updateBackToToday(false);
            } else {
                updateBackToToday(true);
            }
        } else if (mHomeFragmentController.getRoleMode() == 1) {

            boolean show;
            // A missing due date falls back to the current time so the date arithmetic below still
            // runs.
            Calendar yuChanQi = mHomeFragmentController.getYuChanQi();
            if (yuChanQi == null) {
                yuChanQi = Calendar.getInstance();
            }
            Calendar today = (Calendar) yuChanQi.clone();
            // Start of pregnancy is taken as the due date minus 280 days; todayIndex is the day
            // count between that start and today.
            today.add(Calendar.DAY_OF_YEAR, -280);
            int todayIndex = DateUtils2.daysBetweenCalendars(today, this.today);
            // The selected page's date is the start plus selectedIndex + 1 days, and
            // selectedOffset is its day count against today.
            today.add(Calendar.DAY_OF_YEAR, selectedIndex + 1);
            int selectedOffset = DateUtils2.daysBetweenCalendars(today, this.today);
            // When today is the start day itself the button hides only at offset -1; before
            // cycleLength + 1 days it hides only at offset 0.
            if (todayIndex == 0) {
                updateBackToToday(selectedOffset != -1);
                return;
            }
            if (todayIndex < cycleLength + 1) {
                updateBackToToday(selectedOffset != 0);
                return;
            }
            // The last page of the cycle never shows the button; other pages show it unless their
            // offset is 0.
            if (selectedIndex == cycleLength - 1) {
                updateBackToToday(false);
            } else {
                show = selectedOffset != 0;
                updateBackToToday(show);
            }
        } else {
            updateBackToToday(false);
        }
    }

    private void setupViews(View view) {
        // Subclass views are set up before the background, indicator and ad view are applied to
        // the same header.
        setupSubViews(view);
        updateBackground();
        updateBottomIndicator();
        initAdView();
    }

    /**
     * 更新顶部背景色
     */
    protected void updateBackground() {
        // Dark mode uses one color; otherwise embedded mode and full mode use different colors.
        // After recoloring, an existing wave view reloads its alternate bitmaps.
        if (headerView != null) {
            View root = headerView.findViewById(R.id.baselayout_vg_root);
            if (root == null)
                return;
            if (isDarkMode) {
                root.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_e));
              } else {
                root.setBackgroundColor(SkinManager.getInstance().getColor(isEmbeddedMode() ? R.color.white_an : R.color.red_bn));
            }

            View waveView = root.findViewById(R.id.wave_animation);

            if (waveView != null) {
                ((WaveAnimation) waveView).loadAltBitmaps();
            }
        }
    }

    @Override
    @Cost
    protected int getLayout() {
        return R.layout.cp_home_recyclerview;
    }

    @Override
    @Cost
    protected void initView(View view) {
        // Order matters: the header must exist before setupViews and initZoomLayout, and
        // zoomHeaderHelper must exist before either list is initialised because both attach it.
        // loadInitialData only posts the first refresh, so it runs after this method returns.
        roleMode = mHomeFragmentController.getRoleMode();
        circleRefreshView = (LinearLayout) view.findViewById(R.id.circleRefreshView);
        circleRefreshView.setVisibility(View.VISIBLE);
        if(mHomeFragmentController.getRoleMode()==3){
            isModuleMode = true;
        }else {
            isModuleMode = mHomeFragmentController.isShowModule();
          hasTopicFeeds = mHomeFragmentController.hasTopicFeeds();
        }
        titleBarCommon.setCustomTitleBar(-1);
        headerView = createHeaderView();
        setupViews(headerView);
        loadInitialData();
        initZoomLayout();

        if (isModuleMode) {
            // Outside embedded mode the controller title is set to the news module name and the
            // current date title.
            if(!isEmbeddedMode()) {
                String module = mHomeFragmentController.getNewsModuleName();
                mHomeFragmentController.updateTitle(module,getDateTitle(selectedIndex));

            }
            // The module adapter must be created before initListView, because createModuleHeader
            // hands it to the module recycler adapter.
            moduleAdapter = createModuleAdapter();
            newsListView = (PullToMiddleRefreshListView) view.findViewById(R.id.refreshListView);
            initListView(view);
            if (headerRecyclerView != null) {
                headerRecyclerView.setVisibility(View.GONE);
            }
            newsListView.setVisibility(View.VISIBLE);
        } else {
                if(!isEmbeddedMode()) {
                    // Only the full RecyclerView layout gets the scroll-to-top button, which
                    // triggers an animated scroll.
                    initAKeyTop();
                    getAKeyTopHelper().setCallback(new AKeyTopView.Callback2() {
                        @Override
                        public void onTriggered() {
                            scrollToTop(false);
                        }
                    });
                }
            // feedsAdapter must exist before initRecyclerView, which wires the floating-title
            // refresh listener into it.
            feedsAdapter = new HomeFeedsAdapter(this, getActivity(), createHomeDataProvider());
            headerRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);

            floatTitleLayout = (TitleRefreshLayout) view.findViewById(R.id.rl_float_title);
            initRecyclerView();
            if (newsListView != null) {
                newsListView.setVisibility(View.GONE);
            }
            headerRecyclerView.setVisibility(View.VISIBLE);
            headerRecyclerView.setAdapter(feedsAdapter);
        }
    }

    private void initZoomLayout() {
        // Prefers the refresh view found in the fragment layout and falls back to the one inside
        // the header; the zoom view to hide always comes from the header.
        LinearLayout zoomView = circleRefreshView;
        if(zoomView==null) {
            zoomView = (LinearLayout) headerView.findViewById(R.id.circleRefreshView);
        }
        View zoomToHide = headerView.findViewById(R.id.zoomView);
        zoomHeaderHelper = new CircleRefreshView(getContext(), zoomView, zoomToHide);
    }

    /**
     * 初始化主列表
     */
    private void initRecyclerView() {
        // Item animations are off and the header, refresh and scroll callbacks are attached before
        // any data arrives; a pull refresh calls refreshData(true).
        headerRecyclerView.setLayoutManager(new ExactLinearLayoutManager(hostActivity));
        headerRecyclerView.setItemAnimator(null);
        headerRecyclerView.setHeaderView(headerView);
        headerRecyclerView.setHasFixedSize(true);
        headerRecyclerView.setScrollCallback(zoomHeaderHelper);
        headerRecyclerView.setTag(R.id.listview_header, "header_tag");
        headerRecyclerView.setRefreshListener(new HeaderRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(true);
            }
        });
        headerRecyclerView.setFocusable(false);
        headerRecyclerView.setFocusableInTouchMode(false);

        headerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When idle, image loading resumes, an "ad_stop_scroll" string event is posted and
                // ad display areas are checked; any other state pauses image requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resumeRequests(hostActivity, recyclerView);
                    EventBus.getDefault().post("ad_stop_scroll");
                    ViewUtil.checkReportDisplayArea(headerRecyclerView, false);
                } else {
                    ImageLoader.getInstance().pauseRequests(hostActivity, recyclerView);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && getAKeyTopHelper() != null) {
                    getAKeyTopHelper().setFaded(true);
                }
                // Ad list status codes set here: 2 when idle, 1 while dragging; onScrolled sets 3
                // during any movement.
                try {
                    // 0 停止滚动
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && besideAdConfig != null) {
                        besideAdConfig.setListViewStatus(2);
                    }
                    // 1 手指拖动中
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && besideAdConfig != null) {
                        besideAdConfig.setListViewStatus(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
             }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In embedded mode the floating title and scroll-to-top button are not updated,
                // since neither exists there.
                LinearLayoutManager layoutManager = (LinearLayoutManager) headerRecyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                if (!isEmbeddedMode()) {
                    updateTopVisibility(pos);
                    updateScrollTopButton(lastPos);
                }

                if (besideAdConfig != null) {
                    besideAdConfig.setListViewStatus(3);
                }
                // Skipped while needReloadFeeds is true, i.e. until a topic feed load has
                // completed.
                if (feedsAdapter.getDelegate() != null && !needReloadFeeds) {
                    feedsAdapter.getDelegate().checkAdInCenter();
                }
            }
        });

        // Embedded mode stops here: no load-more, touch handling, floating refresh or exposure
        // tracking is attached.
        if(isEmbeddedMode()) return;
        if (hasTopicFeeds) {
            // Load-more asks the controller for the next page of topic feeds; a loading footer is
            // attached only when topic feeds exist.
            headerRecyclerView.setLoadMoreThreshold(SCROLL_THRESHOLD);
            headerRecyclerView.setLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                    mHomeFragmentController.loadTopicFeeds(Direction.NEXT);
                }
            });
            headerRecyclerView.setFooterView(new LoadingMoreFooter(getActivity()));
        }
        //主列表添加touch监听,根据滑动处理一键到顶的显示和隐藏
        headerRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // offset is positive when the finger moves up (y decreases), which blocks the
                // button; moving down unblocks it. Returning false lets the list still consume
                // every event.
                float y = event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTouchY = y;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Calling performClick on ACTION_UP keeps the click contract that a custom
                        // touch listener is expected to honour.
                        headerRecyclerView.performClick();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int offset = (int) (lastTouchY - y);
                        if (offset != 0) {
                            if (offset < 0) {
                                getAKeyTopHelper().setBlocked(false);
                            } else {
                                getAKeyTopHelper().setBlocked(true);
                            }
                        }
                        lastTouchY = y;
                        break;
                    }
                }
                return false;
            }
        });

        //悬浮刷新
        final TitleRefreshLayout.RefreshListener refreshListener = new TitleRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).handleHomePagePullRefresh();
                //添加友盟统计
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("")
                        .addAttribute("", "")
                );
                // The target is the first topic row, after the fixed positions and any top ads,
                // the same boundary updateTopVisibility uses.
                int position = 0;
                if (feedsRecyclerAdapter != null && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
                    position = feedsAdapter.getPositionCount() + ((FeedsRecyclerAdapter) feedsRecyclerAdapter).getTopAdCount();
                } else {
                    position = feedsAdapter.getPositionCount();
                }
                headerRecyclerView.scrollToPosition(position);
                //隐藏悬浮标题
                floatTitleLayout.setVisibility(View.GONE);
            }
        };
        feedsAdapter.setRefreshLayout(floatTitleLayout);
        feedsAdapter.setRefreshListener(refreshListener);
        floatTitleLayout.setController(mHomeFragmentController);
        floatTitleLayout.setListener(refreshListener);
        floatTitleLayout.setBottomDividerVisibility(View.GONE);
        // Real-time exposure of the floating title is tracked under the topics page name; the
        // callback never skips an exposure and does nothing on exposure.
        QuavolixBiAgent.trackEvent(floatTitleLayout, QuavolixBiConfig.newBuilder()
                .setFragment(this)
                .setActivity(getActivity())
                .setUseBack(true)
                .setPageName("yq_home_topics_0")
                .setExposureType(QuavolixBiType.TYPE_EXPOSURE_REAL_TIME)
                .setListener(new ExposureCallback() {
                    @Override
                    public boolean shouldSkipExposure(String pageName, QuavolixBiEntity entity) {
                        return false;
                    }

                    @Override
                    public void onExposed(boolean visible, String pageName, QuavolixBiEntity entity) {
                    }
                }).build());
    }

    public void onEventMainThread(HomeTabEvent event) {
        onTabEvent(event);
    }

    public void setCurrentPosition(int pos, boolean refresh) {
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>setCurrentItem===>pos:" + pos + "===>refresh:" + refresh);
        // scrollForward compares with the previous call only; the first call compares with 0.
        scrollForward = pos > lastPosition;
        lastPosition = pos;
        final int role = mHomeFragmentController.getRoleMode();
        mHomeFragmentController.onPositionSelected(pos, role);
        EventBus.getDefault().post(new NewsHomeSelectedEvent());
        EventBus.getDefault().post(new HomeFragmentController.TabSelectedEvent(pos, role, scrollForward));
        HashMap<String, String> param = new HashMap<>();
        // The attribute is the week for the page. Example: pos 45 gives (45 % 280 + 1) / 7 = 46 /
        // 7 = 6; pos 279 gives 280 / 7 = 40.
        param.put("", String.valueOf((pos % 280 + 1) / 7));
        param.put("", String.valueOf(role));
        EventTracker.trackEventMap(getActivity(), "", param);
        onPositionChanged(pos);
        // Tab switches refresh with the beside ad disabled, unlike refreshData.
        startRefresh(refresh, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the many callbacks that need an Activity even when getActivity may not be
        // ready.
        this.hostActivity = activity;
    }

    /**
     * 是否为内嵌模式，默认返回false，子类可覆盖
     *
     * @return
     */
    public boolean isEmbeddedMode() {
        // When true, this fragment skips the scroll-to-top button, floating title, news header and
        // footer, and handles refresh completion itself.
        return false;
    }

    protected RecyclerView.Adapter getCurrentAdapter() {
        // Precedence: the ad recycler adapter, then feedsAdapter, then moduleAdapter, which is
        // null in the RecyclerView layout.
        if (feedsRecyclerAdapter == null) {
            if (feedsAdapter != null) {
                LogUtil.info("");
                return feedsAdapter;
            }
            LogUtil.info("getHomeData ===>getAdapter===>Module模块适配器");
            return moduleAdapter;
        }
        LogUtil.info("getHomeData ===>getAdapter===>广告适配器");
        return (RecyclerView.Adapter) feedsRecyclerAdapter;
    }

    @Cost
    abstract void onDataRefreshed();


    @Override
    @Cost
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters are released, then pending mainHandler callbacks such as the delayed first
        // refresh are dropped so they cannot reach torn-down views.
        if (feedsAdapter != null) {
            feedsAdapter.release();
        }

        if (moduleAdapter != null) {
            moduleAdapter.release();
        }

        mainHandler.removeCallbacksAndMessages(null);

        if (besideAdConfig != null) {
            besideAdConfig.setIsDestoryed(true);
        }
        // The page id is chosen by plan B the same way as in requestModuleAd and postBesideAdShow,
        // and hashCode() matches the key registered there.
        int pageId = HomeFragmentManager.isPlanB() ?
                CR_ID.PREGNANCY_HOME_PLAN_B.value() : CR_ID.PREGNANCY_HOME.value();
        if(headerRecyclerView!=null)
            CRController.getInstance().removePageRefreshRecyclerView(pageId, hashCode(), headerRecyclerView);
        if(moduleRecyclerView!=null)
            CRController.getInstance().removePageRefreshRecyclerView(pageId, hashCode(), moduleRecyclerView);
        besideAdConfig = null;
        if(newsFeedAdapter!=null)
        newsFeedAdapter.release();
      }

    @Override
    @Cost
    public void onResume() {
        super.onResume();
        if (feedsRecyclerAdapter != null && !isHiddenFromUser && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
            ((FeedsRecyclerAdapter) feedsRecyclerAdapter).changeListViewVisiable(false);
        }
    }

    @Override
    @Cost
    public void onPause() {
        super.onPause();
        if (feedsRecyclerAdapter != null && !isHiddenFromUser && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
            ((FeedsRecyclerAdapter) feedsRecyclerAdapter).changeListViewVisiable(false);
        }
    }

    /**
     * 检测日期是否有变化
     *
     * @return
     */
    protected boolean checkDateChanged() {
        // The first call only seeds the time and so returns false. A later call on a different day
        // posts a date-changed intent event and returns true; lastDateCheckTime is not moved, so
        // every later call keeps returning true.
        if (lastDateCheckTime == 0) {
            lastDateCheckTime = System.currentTimeMillis();
        }
        if (!DateUtils2.isSameDayMillis(lastDateCheckTime, System.currentTimeMillis())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DATE_CHANGED);
            EventBus.getDefault().post(new IntentEvent(hostActivity, intent));
            return true;
        }
        return false;
    }

    private boolean isFirstItemAd() {
        // Only role mode 3 can have a leading ad; there the first element of the home data is
        // itself a list whose first item is tested for data type 4.
        if(mHomeFragmentController.getRoleMode()!= 3){
            return false;
        }
        if (feedsAdapter != null && feedsAdapter.getHomeData() != null
                && feedsAdapter.getHomeData().get(0) != null
                && ((List) feedsAdapter.getHomeData().get(0)).get(0) != null) {

            if (((IHomeData) ((List) feedsAdapter.getHomeData().get(0)).get(0)).getDataType() == 4) return
                    true;
        }
        return false;
    }

  private void requestTopicAd() {
        LogUtil.info("getHomeData ===>requestADForTopic");
    }

    @Cost
    public void onEventMainThread(HomeFragmentController.HomeRefreshEvent event) {
        // Events for another request param are ignored, as are events that arrive after the role
        // mode changed away from the one captured in initView.
        if (!event.requestParam.equals(requestParam)) return;
        int role = mHomeFragmentController.getRoleMode();
        if (this.roleMode != role) {
            LogUtil.info("getHomeData ===>BaseHomePageFragment===> mRole=" + this.roleMode + " | Mode=" + role + " return");
            return;
        }
        refreshStatus = 0;
        final long cost = System.currentTimeMillis() - lastRequestTime;
        lastRequestTime = System.currentTimeMillis();
        LogUtil.info("getHomeData ===>HomePagerAdapterEvent===>onEventMainThread | from handleRefreshModule cost:" + cost);
        // An event for another tab position only stops this page's refresh indicators and resets
        // the home tab status.
        if (event.requestParam != null && event.requestParam.getPosition() != tabPosition) {
            if (headerRecyclerView != null) {
                headerRecyclerView.showRefreshComplete();
            }
            if (newsListView != null)
                newsListView.finishRefresh("");
            ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).updateHomeTabSatus(0);
            return;
        }

        if (isEmbeddedMode() && headerRecyclerView != null) {
            headerRecyclerView.showRefreshComplete();
        }

        if (isEmbeddedMode() && newsListView != null) {
            newsListView.finishRefresh("");
        }
        // The news header title is refreshed only when not embedded, because only then does the
        // news header exist.
        if(!isEmbeddedMode()) {
            updateNewsTitle();
        }
        if (feedsAdapter != null) {
            // The ready flag is set even when the event carries no new home data, so existing data
            // is reused.
            mHomeFragmentController.setHomeDataReady(true);
            if (event.homeData != null) {
                feedsAdapter.setHomeData(event.homeData);
            }
            // Items of data type 18 are handed to the controller as the cast list.
            ArrayList castAds = (ArrayList) feedsAdapter.getHomeDataByType(18);
            mHomeFragmentController.setCastList(castAds);
            if (feedsAdapter.getDelegate() != null) {
                // Ad-in-center tracking restarts, and the check is repeated 800 ms later so it
                // runs against the new layout.
                feedsAdapter.getDelegate().resetAdCheck();
                if (headerRecyclerView != null && feedsAdapter != null) {
                    headerRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedsAdapter.getDelegate().checkAdInCenter();
                        }
                    }, 800);
                }
            }
        }
        onDataRefreshed();
        if (moduleAdapter != null) {
            // Topic list updates are bracketed by beginRefresh and endRefresh; the beside ad
            // config learns the module item count as the number of non-topic rows.
            moduleAdapter.beginRefresh();
            if (event.homeData != null) {
                moduleAdapter.setTopicList(event.topicList);
                if(besideAdConfig!=null) {
                    besideAdConfig.setNotTopicFixNum(moduleAdapter.getItemCount());
                }
                if (moduleAdapter != null) {
                    moduleAdapter.endRefresh();
                }
            }
            ArrayList castAds = (ArrayList) moduleAdapter.getDataByType(18);
            if (castAds != null) {
                mHomeFragmentController.setCastList(castAds);
            }
        }
        //只有请求标志为-1时，才处理
        if (event.requestParam != null &&  event.requestParam.getTag() == -1) {
            // Rewriting the tag from -1 to the position marks this param as handled, so
            // handleRefreshEvent runs once until refreshNews sets -1 again.
            event.requestParam.setTag(event.requestParam.getPosition());
            handleRefreshEvent(event);
            hasPendingTopicRefreshFlag = false;
           }

        if (!isEmbeddedMode()) {
            LogUtil.info("getHomeData===>requestFeedData===>请求FEED流");
            // Module mode continues with a news request, the other layout with topic feeds.
            if (isModuleMode) {
                refreshNews(true);
            } else {
                requestFeedData();
            }
        } else {
            PregnancyHome2SeeyouStub stub = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
            // Embedded mode requests the module ad now if home is the current tab, otherwise
            // defers it, then redraws and clears needReloadFeeds.
            if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
                needRequestModuleAd = false;
                requestModuleAd();
            } else {
                needRequestModuleAd = true;
            }
            notifyModuleChanged();
            needReloadFeeds = false;
            LogUtil.info("getHomeData ===>isNeedRequestModuleAD=" + needRequestModuleAd);
          }
    }

    /**
     * 任务已完成
     */
    @Cost
    public void onEventMainThread(HomeTaskListEvent event) {
        LogUtil.info("getHomeData ===>PregnancyTaskFinishEvent");
        // The feeds adapter takes precedence; the module adapter handles tasks only when there is
        // no feeds adapter. Either way a redraw happens only if tasks changed something.
        if (feedsAdapter != null) {
            if (feedsAdapter.handleTasks(event.tasks)) {
                notifyModuleChanged();
            }
        } else {
            if (moduleAdapter != null) {
                if (moduleAdapter.handleTasks(event.tasks)) {
                    notifyModuleChanged();
                }
            }
        }

    }

    public void onEventMainThread(NameCountEvent event) {
        LogUtil.info("getHomeData ===>HomeModuleExpertEvent");
        // Only events named "inline" or "course" reach the module adapter.
        if ("inline".equals(event.name) || "course".equals(event.name)) {
            if (moduleAdapter != null) {
                if (moduleAdapter.handleExpertEvent(event)) {
                    notifyModuleChanged();
                }
            }
        }
    }

    public void onEventMainThread(DateChangedEvent event) {
        LogUtil.info("getHomeData ===>AntenatalTimeChangeEvent");
        if (moduleAdapter != null) {
            if (moduleAdapter.handleAntenatalTimeChange(event)) {
                notifyModuleChanged();
            }
        }
    }

    public void onEventMainThread(TimestampEvent event) {
        LogUtil.info("===> M: getHomeData ===>" + this.getClass().getSimpleName() + "===> HomeDailyTipsHasReadEvent");
        if (moduleAdapter != null) {
            if (moduleAdapter.handleDailyTipsRead(event)) {
                notifyModuleChanged();
            }
        }
    }

    /**
     * 更新热门数据
     *
     * @param event
     */
    @Cost
    public void onEventMainThread(final HomeFragmentController.TopicFeedsEvent event) {
        LogUtil.info("getHomeData ===>HomeFragmentController.TopicFeedsEvent");
        // With the header list the refresh indicator completes at once and the data is applied one
        // second later on a new Handler; without it the data is applied immediately.
        if (headerRecyclerView != null) {
            headerRecyclerView.showRefreshComplete();
            needReloadFeeds = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTopicData(event);
                }
            },DEFAULT_DELAY);

        } else {
            updateTopicData(event);
        }
    }

    private void updateTopicData(HomeFragmentController.TopicFeedsEvent event) {
        // Every topic result first requests the module ad, or defers it when home is not the
        // current tab.
        PregnancyHome2SeeyouStub stub = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
        if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
            needRequestModuleAd = false;
            requestModuleAd();
        } else {
            needRequestModuleAd = true;
        }
        LogUtil.info("getHomeData ===>updteTopocData===>isNeedRequestModuleAD=" + needRequestModuleAd);
        // Previous-direction results: tag "0" enables the topic ad flag when feeds came back;
        // otherwise a topic ad is requested for role 2 or for today's page. Example: cycleLength
        // 280 and dayIndex 300 give 300 % 280 = 20, so only tabPosition 20 qualifies.
        if (event.direction != null && event.direction == Direction.PREV) {
            if ("0".equals(event.tag) && besideAdConfig != null) {
                if (event.feeds != null && event.feeds.size() > 0 && headerRecyclerView != null) {
                    besideAdConfig.setIsShowPregnancyHomeTopicAD(true);
                }
            } else if (mHomeFragmentController.getRoleMode() == 2 || (cycleLength > 0 && dayIndex % cycleLength == tabPosition)) {
                if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
                    needRequestTopicAd = false;
                    requestTopicAd();
                } else {
                    needRequestTopicAd = true;
                }
            }
            if (floatTitleLayout != null) {
                // The floating title shows how many feeds came back, 0 when the list is null.
                int count = event.feeds != null ? event.feeds.size() : 0;
                floatTitleLayout.finishRefresh(count);
            }
         } else if (event.direction != null && event.direction == Direction.NEXT && event.feeds != null && event.feeds.size() > 0 && headerRecyclerView != null) {
            if (besideAdConfig != null && !besideAdConfig.isShowPregnancyHomeTopicAD()) {
                besideAdConfig.setIsShowPregnancyHomeTopicAD(true);
            }
         }

        if (event.feeds != null && event.feeds.size() > 0) {
            if (headerRecyclerView != null) {
                headerRecyclerView.showLoadedContent();
            }
         } else {
            // Empty or missing feeds show the empty state, with a network toast first when
            // offline.
            if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
                ToastUtils.showToast(hostActivity, R.string.network_failed);
            }
            if (headerRecyclerView != null) {
                headerRecyclerView.showEmptyContent();
            }
        }
        // The home tab status goes back to 0 and the list is redrawn whatever the outcome.
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).updateHomeTabSatus(0);
        notifyTopicDataChanged();
    }

    @Cost
    public void onEventMainThread(HomeOperationEvent event) {
        if (event.type == 4) {
            // Type 4 refresh requests are ignored while the zoom header is already refreshing.
            if (zoomHeaderHelper.isRefreshing()) {
                return;
            }
            // 非孕期模式、日期未定或当前页为今天所在页时才刷新
            if (mHomeFragmentController.getRoleMode() == 2 || dayIndex < 0
                    || (cycleLength > 0 && dayIndex % cycleLength == tabPosition)) {
                // Status 1 marks the home tab as refreshing; both lists are reset to the top
                // before refreshing.
                ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).updateHomeTabSatus(1);
                if (newsListView != null) {
                    newsListView.setSelection(0);
                }
                if (headerRecyclerView != null) {
                    headerRecyclerView.scrollToPosition(0);
                }
                // In module mode with container mode 3 only a listener is registered, so news is
                // requested when the refresh view's animation ends; otherwise the refresh
                // indicators start and all data is refreshed.
                if (isModuleMode && HomeFragmentContainer.currentMode == 3) {
                    if (refreshView != null) {
                        refreshView.setOnAnimationEndListener(new RefreshView.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mHomeFragmentController.requestNews(hostActivity, "pull", null);
                            }
                        });
                    }
                } else {
                    if (headerRecyclerView != null) {
                        headerRecyclerView.showRefreshing();
                    }
                    if (newsListView != null) {
                        newsListView.autoRefresh();
                    }
                    if (headerRecyclerView != null) {
                        headerRecyclerView.scrollToPosition(0);
                    }
                    if (newsListView != null) {
                        newsListView.setSelection(0);
                    }
                    refreshData(true);
                }
                // Handled type 4 events return here, so the beside ad report below runs only for
                // type 4 outside today's page or for type 7.
                return;
            }
        }
        if (event.type == 5) {
            // Reminder items matching the event id are marked finished locally and in the reminder
            // manager for the real user id; the feeds adapter takes precedence over the module
            // adapter.
            if (feedsAdapter != null) {
                for (IHomeData data : feedsAdapter.getHomeDataByType(1)) {
                    if (data.getDataType() == 1) {
                        HomeDataReminderDO reminder = (HomeDataReminderDO) data;
                        if (reminder.getId() == event.id) {
                            reminder.setIs_finish(true);
                            mHomeFragmentController.getReminderManager().finishReminder(event.id, mHomeFragmentController.getUserIdReal());
                        }
                    }
                }
            } else if (moduleAdapter != null) {
                for (IHomeData data : moduleAdapter.getData()) {
                    if (data != null && data.getDataType() == 1 && data instanceof HomeDataReminderDO) {
                        HomeDataReminderDO reminder = (HomeDataReminderDO) data;
                        if (reminder.getId() == event.id) {
                            reminder.setIs_finish(true);
                            mHomeFragmentController.getReminderManager().finishReminder(event.id, mHomeFragmentController.getUserIdReal());
                        }
                    }
                }
            }
            notifyModuleChanged();
            return;
        }
        if (besideAdPending && (event.type == 4 || event.type == 7)) {
            postBesideAdShow();
        }
    }

    @Cost
    public void onEventMainThread(HomeFragmentController.TabSelectedEvent event) {
        if (event.roleMode == mHomeFragmentController.getRoleMode()) {
            // Only events for the current role update dayIndex, which gates which page counts as
            // today.
            dayIndex = event.position;
        }
        if (!isHiddenFromUser) {
            // While the page is visible to the user, the ad list is told it is visible again.
            if (feedsRecyclerAdapter != null && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) feedsRecyclerAdapter).changeListViewVisiable(true);
            }
        }
    }

    @Cost
    public void onEventMainThread(final ToggleEvent event) {
        if (event.flag) {
            // Clears cached home data first so the refresh cannot reuse it; refreshData(false)
            // skips scrolling to the top.
            mHomeFragmentController.clearHomeData();
            refreshData(false);
        }
    }

    @Cost
    public void onEventMainThread(VoteEvent event) {
        // Only index -1 is handled here; the feeds adapter takes precedence over the module
        // adapter.
        if (event.index == -1) {
            if (feedsAdapter != null) {
                feedsAdapter.handleEvent(event);
            } else if (moduleAdapter != null) {
                moduleAdapter.handleVoteEvent(event);
            }
            notifyModuleChanged();
        }
    }

    @Cost
    public void onEventMainThread(LabelHolder event) {
        // A label equal to PregnancyFragment's simple name means this page became visible:
        // deferred ads are replayed and the ad list is marked visible. Any other label marks it
        // hidden.
        if (PregnancyFragment.class.getSimpleName().equals(event.getText())) {
            LogUtil.info("getHomeData ===>FragmentVisibleEvent===>isNeedRequestModuleAD=" + needRequestModuleAd + "===>isNeedRequestNewsAD=" + needRequestNewsAd + "===>isNeedRequestTopicAD=" + needRequestTopicAd);
            isHiddenFromUser = false;
            requestPendingAd();
            if (feedsRecyclerAdapter != null && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) feedsRecyclerAdapter).changeListViewVisiable(true);
            }
        } else {
            isHiddenFromUser = true;
            if (feedsRecyclerAdapter != null && feedsRecyclerAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) feedsRecyclerAdapter).changeListViewVisiable(false);

            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reports a beside ad show that was waiting for it.
        if (!hidden && besideAdPending) {
            postBesideAdShow();
        }
    }

    private void postBesideAdShow() {
        // The pending flag is cleared first, so the report is not repeated even when the beside ad
        // is disabled.
        besideAdPending = false;
        if (besideAdConfig != null && besideAdConfig.isEnableBesideAD()) {
            boolean needPlanB = HomeFragmentManager.isPlanB();
            int pageId = needPlanB ? CR_ID.PREGNANCY_HOME_PLAN_B.value() : CR_ID.PREGNANCY_HOME.value();
            int posId = needPlanB ? CR_ID.PREGNANCY_HOME_PLAN_B_BESIDE.value() : CR_ID.PREGNANCY_HOME_BESIDE.value();

            // An inventory statistics check is posted for ordinal 1 of the beside position, using
            // the page and position ids picked by plan B.
            CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(pageId).withPos_id(posId).withForum_id(besideAdConfig.getForum_id()).withOrdinal("1").withlocalKey(besideAdConfig.getLocalKucunKey()).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);

            if (besideAdModel != null) {
                try {
                    CRController.getInstance().postStatics(besideAdModel, ACTION.SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getDateTitle(int position) {
        // Role 1 uses the pregnancy title for the position and cycle length, role 3 the baby
        // title, and other roles format the current date.
        return mHomeFragmentController.getRoleMode() == 1 ? mHomeFragmentController.getPregnancyTitle(position, cycleLength) : mHomeFragmentController.getRoleMode() == 3 ? HomeFragmentController.getBabyTitle(position) : new SimpleDateFormat("").format(Calendar.getInstance().getTime());
    }

    @Cost
    private void initListView(View rootView) {
        // Header order in the list is: headerView, then the module header added at the end of this
        // method, then newsHeadView and refreshView, which are added once the first news arrives.
        newsListView.setZoomHeader(zoomHeaderHelper);
        newsListView.addHeaderView(headerView);
        if(!isEmbeddedMode()) {
            newsFooter = new HomeNewsFooter(getActivity());
            newsListView.addFooterView(newsFooter);
        }

        newsListView.setOnRefreshListener(new PullToMiddleRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Container mode 3 refreshes only news; any other mode refreshes all data.
                if (HomeFragmentContainer.currentMode == 3) {
                    mHomeFragmentController.requestNews(hostActivity, "pull", null);
                } else {
                    refreshData(true);
                }
            }
        });
        // 顶部的改变与列表滚动位置关联
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible item index at which the news list counts as scrolled past the modules.
            private int threshold = 4;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The module recycler adapter has auto reporting disabled, so its ad reporting is
                // driven from here on every state change while modules are shown.
                if (moduleRecyclerAdapter != null && moduleAdEnabled) {
                    moduleRecyclerAdapter.checkReport(getActivity());
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post("ad_stop_scroll");
                    ViewUtil.checkReportDisplayArea(newsListView, false);
                    if (!isEmbeddedMode() && newsFooter != null) {
                        // Reaching the last row while idle loads more; the footer is set to state
                        // 0 before the push request, and handleNewsRefresh later sets 1 or 2, so
                        // repeated idle events do not send a second request meanwhile.
                        if (newsFooter.getState() != 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                            newsFooter.setState(0);
                            mHomeFragmentController.requestNews(hostActivity, "push", talkList);
                         }
                    }
                }

                try {
                    // 0 停止滚动
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (besideAdConfig != null) {
                            besideAdConfig.setListViewStatus(2);
                        }
                        if(newsAdConfig!=null) {
                            newsAdConfig.setListViewStatus(2);
                        }
                    }
                    // 1 手指拖动中
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (besideAdConfig != null) {
                            besideAdConfig.setListViewStatus(1);
                        }
                        if(newsAdConfig!=null) {
                            newsAdConfig.setListViewStatus(1);
                        }
                    }
                    //2 滑行
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        if (besideAdConfig != null) {
                            besideAdConfig.setListViewStatus(3);
                        }
                        if(newsAdConfig!=null) {
                            newsAdConfig.setListViewStatus(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When idle the list snaps so the news tag clears the title bar, and news exposure
                // is reported.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isEmbeddedMode()) {
                    smoothScrollToNewsTag(view);
                    ExposureController.getInstance().reportExposure(newsListView, true, talkList, "", newsFeedAdapter,1);
                }

                if(mHomeFragmentController != null ) {
                    // The beside ad check runs on every scroll state change, idle or not.
                    CRController.getInstance().checkPregnancyBesideAD(mHomeFragmentController.getBesideAdContainer(), newsListView, besideAdConfig, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!isEmbeddedMode()) {
                    updateNewsHeadScroll(view, firstVisibleItem);
                }


                if (besideAdConfig != null) {
                    besideAdConfig.setListViewStatus(3);
                }
                // Passing the threshold sets needReloadFeeds, which stops module ad centering
                // until a new load clears it.
                if (firstVisibleItem >= threshold) {
                    needReloadFeeds = true;
                }
                if (firstVisibleItem < threshold && moduleAdapter != null && !needReloadFeeds) {
                    moduleAdapter.checkAdInCenter();
                }
                if (besideAdConfig != null) {
                    besideAdConfig.setListViewStatus(3);
                }
                if(newsAdConfig!=null) {
                    newsAdConfig.setListViewStatus(3);
                }
            }
        });
        moduleHeaderView = createModuleHeader();
        // The module header is added after headerView and before the news header.
        newsListView.addHeaderView(moduleHeaderView);
        initNewsHead();
    }

    @Cost
    private void initNewsHead() {
        Activity activity = getActivity();
        LayoutInflater inflater = SkinManager2.getInstance(activity).getLayoutInflater();
        if(!isEmbeddedMode()) {
            newsHeadView = inflater.inflate(R.layout.home_news_head, null);
            newsHeadRoot = newsHeadView.findViewById(R.id.rlNewsHeadRoot);
            newsModuleName = (TextView) newsHeadView.findViewById(R.id.tvModuleName);
            // spaceViewHeight is 10 dp in pixels; newsHeadOffset is action bar plus status bar
            // height.
            spaceViewHeight = DensityUtil.dp2px(hostActivity, 10.0F);
            newsHeadOffset = hostActivity.getResources().getDimensionPixelSize(R.dimen.actionbar_item_hight) + DensityUtil.getStatusBarHeight(getActivity());
            View view = newsHeadView.findViewById(R.id.rlNewsHeadRoot);
            // measure(0, 0) passes an unspecified measure spec, giving the head's natural height
            // before it is attached. Example: 120 px measured plus 10 dp at density 3 (30 px)
            // gives newsHeadHeight 150.
            view.measure(0, 0);
            newsHeadHeight = view.getMeasuredHeight() + DensityUtil.dp2px(hostActivity, 10.0F);
            LogUtil.debug("===> spaceViewHeight=" + spaceViewHeight + ", newsHeadRootHeight=" + newsHeadHeight + " ,locationOnScreen=" + newsHeadOffset + " ,alphaChangeHeight" + newsHeadHeight);
            String module = mHomeFragmentController.getNewsModuleName();
            TextView topic_name = (TextView) newsHeadView.findViewById(R.id.tvModuleName);
            // An empty module name falls back to the default news title string.
            if (TextUtils.isEmpty(module)) {
                topic_name.setText(getString(R.string.home_module_news_title));
            } else {
                topic_name.setText(module);
            }

            QuavolixBiAgent.trackEvent(newsHeadView, QuavolixBiConfig.newBuilder()
                    .setFragment(this)
                    .setActivity(getActivity())
                    .setUseBack(true)
                    .setPageName("yq_home_topics_0")
                    .setExposureType(QuavolixBiType.TYPE_EXPOSURE_REAL_TIME)
                    .setListener(new ExposureCallback() {
                        @Override
                        public boolean shouldSkipExposure(String pageName, QuavolixBiEntity entity) {
                            return false;
                        }

                        @Override
                        public void onExposed(boolean visible, String pageName, QuavolixBiEntity entity) {
                            HashMap<String, Object> params = new HashMap<>();
                            // Exposure code is 3 when the head is fully visible and 4 when only
                            // partly visible; it is sent with fixed catid, entrance and source
                            // values.
                            final int code = entity.fullyVisible ? 3 : 4;
                            params.put("catid", 1);
                            params.put("entrance", 5);
                            params.put("source", 1);
                            params.put("code", code);
                            GaController.getInstance(getContext()).sendEvent("/home_page", params);
                        }
                    }).build());
         }

        newsFeedAdapter = new PregnancyTalkAdapter(activity, this, inflater, talkList, newsListView, 1, "", null,
                new PregnancyNewsCallbacks.RefreshCallback() {
                    @Override
                    public void onRefresh() {
                        // Like the container-mode refresh, the adapter's refresh only registers a
                        // listener that requests news when the refresh view's animation ends.
                        if (refreshView != null) {
                            refreshView.setOnAnimationEndListener(new RefreshView.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mHomeFragmentController.requestNews(hostActivity, "pull", null);
                                }
                            });
                        }
                    }
                },"NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG");
        // Class name, current time and a random number make the key distinct per adapter instance.
        String listViewAdKey = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
        newsFeedAdapter.setListViewKey(listViewAdKey, true);
        newsListView.setAdapter(newsFeedAdapter);
    }

    private void smoothScrollToNewsTag(AbsListView view) {
        // Snapping happens only while the module header is shown.
        if (!moduleAdEnabled) {
            return;
        }
        View childAt = view.findViewById(R.id.newsTag);
        if (childAt != null) {
            int[] location = new int[2];
            childAt.getLocationOnScreen(location);
            // Example: tag at screen y 400 with newsHeadOffset 250 gives 150; if newsHeadHeight is
            // 200, the list scrolls by 150 + 10 dp + 3 px over 1000 ms so the tag passes under the
            // title bar.
            int tag_offset = location[1] - newsHeadOffset;
            if (tag_offset > 0 && tag_offset < newsHeadHeight) {
                newsListView.smoothScrollBy(tag_offset + DensityUtil.dp2px(hostActivity, 10.0F) + 3, 1000);
            }
        }
    }

    private void updateNewsHeadScroll(AbsListView view, int firstVisibleItem) {
        // The title alpha is updated on every scroll before the collapse check.
        updateNewsLocation(view);
        // Collapse happens once: at first visible item 4 the flag is cleared, exposure code 27 is
        // posted, the header, zoom view, module list and news head are hidden, the refresh view
        // takes over as the list's refresh view and the title goes fully opaque. Only
        // ViewScrollEvent action 1 undoes it.
        if (firstVisibleItem >= 4 && moduleAdEnabled) {
            moduleAdEnabled = false;
             PregnancyHomeStatisticsController.getInstance().postExposureByCode(27);
             View baseLayout = headerView.findViewById(R.id.baselayout_vg_root);
            if (baseLayout != null) {
                baseLayout.setVisibility(View.GONE);
            }
            headerView.findViewById(R.id.zoomView).setVisibility(View.GONE);
            moduleHeaderView.findViewById(R.id.moduleRecyclerView).setVisibility(View.GONE);
            newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.GONE);
            if (refreshView != null) {
                RefreshView refreshView = this.refreshView;
                refreshView.setVisibility(View.VISIBLE);
                newsListView.setRefreshView(refreshView);
               }
            EventBus.getDefault().post(new TitleAlphaEvent(3, 1.0F));
        }
    }

    private void updateNewsLocation(AbsListView view) {
        View childAt = view.findViewById(R.id.newsTag);
        if (childAt != null) {
            childAt.getLocationOnScreen(newsLocation);
            LogUtil.debug("===> newsLocation w=" + newsLocation[0] + ", newsLocation h=" + newsLocation[1] + " ,locationOnScreen=" + newsHeadOffset + " ,alphaChangeHeight=" + newsHeadHeight);
            // A y of 0 is skipped. diff is how far the news tag sits below the title line, and
            // inside the 0 to newsHeadHeight band the alpha follows it.
            if (newsLocation[1] != 0) {
                int diff = newsLocation[1] - newsHeadOffset;
                if (diff >= 0 && diff <= newsHeadHeight) {
                    if (lastNewsOffset != diff) {
                        // Moving up (diff shrinking) posts type 3 with alpha 1 - diff / height;
                        // moving down posts type 1 with alpha diff / height. Example with height
                        // 150: diff 90 then 60 gives type 3, alpha 0.6; diff 60 then 90 gives type
                        // 1, alpha 0.6.
                        if (lastNewsOffset >= diff) {
                            newsHeadAtTop = false;
                            lastNewsOffset = diff;
                            EventBus.getDefault().post(new TitleAlphaEvent(3, 1.0F - diff * 1.0F / newsHeadHeight));
                        } else {
                            newsHeadAtTop = false;
                            lastNewsOffset = diff;
                            EventBus.getDefault().post(new TitleAlphaEvent(1, diff * 1.0F / newsHeadHeight));
                        }
                    }
                } else if (diff < 0 && !newsHeadAtTop) {
                    newsHeadAtTop = true;
                    lastNewsOffset = diff;
                    EventBus.getDefault().post(new TitleAlphaEvent(3, 1.0F));
                } else if (diff > newsHeadHeight && !newsHeadAtTop) {
                    newsHeadAtTop = true;
                    lastNewsOffset = diff;
                    EventBus.getDefault().post(new TitleAlphaEvent(1, 1.0F));
                }
            }
        }
    }

    @Cost
    private View createModuleHeader() {
        // The module list has a non-scrolling layout manager, so it lays out fully inside the
        // outer ListView header and all scrolling comes from the ListView.
        View header = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.home_module_main_layout, null);
        moduleRecyclerView = (RecyclerView) header.findViewById(R.id.moduleRecyclerView);
        moduleRecyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(hostActivity);
        linearLayoutManager.setScrollEnabled(false);
        moduleRecyclerView.setLayoutManager(linearLayoutManager);
        moduleRecyclerView.setItemAnimator(null);
        moduleRecyclerView.setTag(R.id.listview_header, "header_tag");
        // moduleAdapter must already be set, since it is passed in here.
        moduleRecyclerAdapter = new PregnancyHomeRecyclerAdapter(getContext(), moduleRecyclerView, moduleAdapter);
        moduleRecyclerAdapter.disableAutoReport();
        moduleRecyclerView.setAdapter(moduleRecyclerAdapter);
        return header;
    }

    @Cost
    abstract void setupSubViews(View rootView);

    @Cost
    abstract View createHeaderView();

    @Cost
    abstract int getContentOffset();

    private void loadInitialData() {
        NewsHomePreferences.getInstance(getContext()).setHomeFirstRequest("pregnancy", 1);
        // Pages other than today's page wait 500 ms before their first refresh. Example:
        // cycleLength 280, dayIndex 20, tabPosition 21 gives 21 != 20, so the delay applies;
        // cycleLength 0 means no delay.
        dayIndex = mHomeFragmentController.getDayIndex(mHomeFragmentController.getRoleMode());
        int delayInMillis = 0;
        if (cycleLength > 0 && tabPosition != dayIndex % cycleLength) {
            delayInMillis = 500;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData(true);
            }
        }, delayInMillis);
    }

    /**
     * 刷新所有数据
     */
    protected void refreshData(boolean scrolFlag) {
        startRefresh(scrolFlag, false);
    }

    private void startRefresh(boolean scrollToTop, boolean disableBesideAd) {
        // Stores the beside-ad flag for a later requestModuleAd, records the time and shows a
        // toast when offline; it sends no request itself.
        this.disableBesideAd = disableBesideAd;
        recordRefreshTime(scrollToTop);
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), R.string.no_internet);
        }
    }

    @Cost
    protected void recordRefreshTime(boolean scrolFlag) {
        // scrolFlag is ignored here; the method only resets the request timer.
        lastRequestTime = System.currentTimeMillis();
    }

    private void requestFeedData() {
        // The offline toast is only a warning; the request below still runs.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), R.string.no_internet);
        }
        // Topic feeds refresh only when topic feeds exist and this page is the selected tab;
        // otherwise the refresh indicator completes, the list redraws and the tab status is reset.
        if (hasTopicFeeds && selectedIndex == tabPosition) {
            mHomeFragmentController.refreshTopicFeeds();
        } else {
            if (headerRecyclerView != null) {
                headerRecyclerView.showRefreshComplete();
            }
            notifyModuleChanged();
            ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).updateHomeTabSatus(0);
        }
    }

    /**
     * 刷新资讯列表
     */
    protected void refreshNews(boolean isPullRefresh) {
        long cost = System.currentTimeMillis() - lastRequestTime;
        lastRequestTime = System.currentTimeMillis();
        LogUtil.info("getHomeData===>Module cost:" + cost + " ，开始请求资讯==>handelRefreshNews");
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), R.string.no_internet);
        }
        pullRefresh = isPullRefresh;
        // pullRefresh is stored before the header check, so it is updated even when the rest is
        // skipped.
        if (headerView == null) {
            return;
        }
        EventBus.getDefault().post(new TitleAlphaEvent(1, 1.0F));

        // Tag -1 lets the next matching HomeRefreshEvent run handleRefreshEvent once.
        requestParam.setTag(-1);
        requestParam.setPosition(tabPosition);

        if (NetworkUtils.isNetworkConnected(getContext())) {
            needReloadFeeds = true;
         }

        // A news request goes out only for a pull refresh and only after the news adapter exists.
        if (isPullRefresh && newsFeedAdapter != null) {
            mHomeFragmentController.requestNews(hostActivity, "pull", null);
        }

    }

    @Cost
    public void onEventMainThread(RecommendTopicItem data) {
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>NewsHomeLoadRecommendTopicEvent");
        // A recommended topic batch is applied at once as a push, with its size passed on as the
        // news ad offset.
        RecommendTopicResponeModel topic = data.topic;
        if (topic != null && topic.list != null) {
            int size = data != null && topic.list != null ? topic.list.size() : 0;
            handleNewsRefresh(new HomeNewsEvent("push", topic.list, 1), size);
            if (newsListView != null) {
                newsListView.finishRefresh("");
            }
         }
    }

    /**
     * 刷新新闻
     *
     * @param event
     */
    @Cost
    public void onEventMainThread(final HomeNewsEvent event) {
        int role = mHomeFragmentController.getRoleMode();
        if (this.roleMode != role) {
            LogUtil.info("getHomeData ===>BaseHomePageFragment===> mRole=" + this.roleMode + " | Mode=" + role + " return");
            return;
        }

        final long cost = System.currentTimeMillis() - lastRequestTime;
        lastRequestTime = System.currentTimeMillis();
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>HomeNewsEvent | from handleRefreshNews cost:" + cost);
        // During a visible refresh the data is applied when the finish animation ends; otherwise
        // it is applied one second later. The message is the item count, or one of the rotating
        // empty hints.
        if (newsListView.isRefreshing()) {
            if (event.list != null && event.list.size() > 0) {
                newsListView.finishRefreshWithCallback(StringUtils.concat("", event.list.size(), ""), new CircleRefreshView.RefreshFinishedListener() {
                    @Override
                    public void onRefreshFinished() {
                        handleNewsRefresh(event);
                    }
                });
             } else {
                newsListView.finishRefreshWithCallback(newsEmptyHints[emptyHintIndex % 3], new CircleRefreshView.RefreshFinishedListener() {
                    @Override
                    public void onRefreshFinished() {
                        handleNewsRefresh(event);
                    }
                });
                // The empty hint index advances only on the refreshing path.
                emptyHintIndex++;
            }
        } else {
            if (event.list != null && event.list.size() > 0) {
                newsListView.finishRefresh(StringUtils.concat("", event.list.size(), ""));
            } else {
                newsListView.finishRefresh(newsEmptyHints[emptyHintIndex % 3]);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleNewsRefresh(event);
                }
            }, 1000);
        }
        // Both flags are cleared right away, before the deferred data is applied.
        needReloadFeeds = false;
        hasPendingTopicRefresh = false;
    }

    private void handleNewsRefresh(HomeNewsEvent event) {
        // The deferred call may run after detach, when getActivity is null, so it stops there.
        if (getActivity() == null) {
            return;
        }
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).updateHomeTabSatus(0);
        handleNewsRefresh(event, 0);
    }

    /**
     * 刷新孕育首页的推荐缓存
     * @param data
     */
    @Cost
    public void onEventMainThread(RecommendTopicEntry data) {
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>NewsHomeGetCommunityCacheEvent");
        int requestType = data.position;
        // Only cache entries for position 1 are applied; they are inserted like a pull.
        if (requestType != 1) return;
        if (data.topic != null && data.topic.list != null) {
            if (newsFeedAdapter != null) {
                appendTalks(data.topic.list, "pull", data.position);
              }
            if (newsFooter != null)
                newsFooter.setState(1);
            // newsHeadView and refreshView are added as headers only once, keyed on refreshView
            // being null.
            if (refreshView == null) {
                newsListView.addHeaderView(newsHeadView);
                refreshView = new RefreshView(getActivity());
                refreshView.setVisibility(View.GONE);
                newsListView.addHeaderView(refreshView);
            }
          } else {
            // A missing cache asks the controller to load the community cache and sets the footer
            // to state 2.
            ExposureController.getInstance().loadCommunityCache(getActivity().getApplicationContext(), 1);
            if (newsFooter != null)
                newsFooter.setState(2);
        }
    }
    private void updateNewsTitle() {
        String module = mHomeFragmentController.getNewsModuleName();
        if (!TextUtils.isEmpty(module)) {
            // newsHeadView exists only outside embedded mode; the head shows the module name, or
            // hides when the name is empty.
            if (newsHeadView != null) {
                newsHeadRoot.setVisibility(View.VISIBLE);
                newsModuleName.setText(module);
            }
         } else {
            if (newsHeadView != null) {
                newsHeadRoot.setVisibility(View.GONE);
            }

        }
    }

    @Cost
    private void handleNewsRefresh(HomeNewsEvent event, int topicSize) {

        // Non-empty results are appended and set the footer to state 1; the news head and refresh
        // view are added once, gated on refreshView being null.
        if (event.list != null && event.list.size() > 0) {
            if (newsFeedAdapter != null) {
                appendTalks(event.list, event.action, event.position);
             }
            LogUtil.info("getHomeData ===>HomeNewsEvent===>资讯刷新完成");
            if (newsFooter != null) newsFooter.setState(1);
            if (refreshView == null) {
                if (newsHeadView != null) {
                    newsListView.addHeaderView(newsHeadView);
                }
                refreshView = new RefreshView(getActivity());
                refreshView.setVisibility(View.GONE);
                newsListView.addHeaderView(refreshView);
              }
        } else {
            // Empty results load the news cache only before any data has been shown, i.e. while
            // refreshView is still null.
            if (refreshView == null) {
                mHomeFragmentController.loadNewsCache(getActivity());
                LogUtil.info("getHomeData ===>HomeNewsEvent===>没有过数据-需要加载缓存");
            }
            if (newsFooter != null)
                newsFooter.setState(2);
        }
        PregnancyHome2SeeyouStub stub = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
        // A pull starts a first news ad load; other actions load more, offset by topicSize. Both
        // are deferred when home is not the current tab.
        if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
            needRequestNewsAd = false;
            requestNewsAd("pull".equals(event.action), topicSize);
        } else {
            needRequestNewsAd = true;
        }
        LogUtil.info("getHomeData ===>isNeedRequestNewsAD=" + needRequestNewsAd);
        // Push results never request the module ad, and the module ad is requested only while the
        // module header is shown.
        if (!"push".equals(event.action)) {
            if (moduleAdEnabled) {
                if (stub.getHomeTabKey().equals(stub.getCurrentTabKey())) {
                    needRequestModuleAd = false;
                    requestModuleAd();
                } else {
                    needRequestModuleAd = true;
                }
                LogUtil.info("getHomeData ===>isNeedRequestModuleAD=" + needRequestModuleAd);
             }
        }
    }

    private void appendTalks(List<TalkModel> newList, String action, int position) {
        // Null or empty batches leave talkList and the adapter untouched.
        if (newList == null || newList.isEmpty()) return;
        // The list is recorded before it changes; new items are marked as new only when earlier
        // items exist, so the first load is not marked.
        mHomeFragmentController.recordNewsList(talkList);
        if ("pull".equals(action)) {
            if (talkList.size() > 0) {
                mHomeFragmentController.markNewNews(getContext(), newList);
            }
            talkList.addAll(0, newList);
         } else {
            talkList.addAll(newList);
        }
        newsTabType = position;
        notifyNewsDataChanged();
    }

    private void notifyNewsDataChanged() {
        LogUtil.info("getHomeData ===>notifyNewsDataSetChanged");
        BaseAdapter adapter = getNewsAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The ad adapter wraps the talk adapter once a news ad request has returned it.
     */
    private BaseAdapter getNewsAdapter() {
        if (newsAdapter == null) {
            LogUtil.info("getHomeData ===>getNewsAdapter===>原适配器");
            return newsFeedAdapter;
        }
        LogUtil.info("getHomeData ===>getNewsAdapter===>广告适配器");
        return newsAdapter;
    }

    public void notifyTopicDataChanged() {
        LogUtil.info("getHomeData ===>notifyTopicDataSetChanged");
        RecyclerView.Adapter adapter = getCurrentAdapter();
        // In module mode without feeds the module adapter is used; with no adapter at all nothing
        // is redrawn.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyModuleChanged() {
        LogUtil.info("getHomeData ===>notifyModuleDataSetChanged");
        // Module mode redraws the module list, the other layout redraws the topic list.
        if (isModuleMode) {
            this.notifyNewsModuleChanged(false);
        } else {
            this.notifyTopicDataChanged();
        }

    }

    /**
     * Like notifyModuleChanged, but in module mode a position change uses the position-aware
     * refresh.
     */
    public void notifyModuleChangedPosition(boolean bPositionModify) {
        LogUtil.info("getHomeData ===>notifyModuleDataSetChanged ：bPositionModify=" + bPositionModify);
        if (isModuleMode) {
            this.notifyNewsModuleChanged(bPositionModify);
        } else {
            this.notifyTopicDataChanged();
        }
    }

    private void notifyNewsModuleChanged(boolean bPositionModify) {
        LogUtil.info("getHomeData ===>notifyNewsModuleDataSetChanged");
        // Without the recycler wrapper the raw module adapter is notified; with it, a full refresh
        // or a position-aware refresh is run.
        if (moduleRecyclerAdapter == null) {
            LogUtil.info("");
            if (moduleAdapter != null) {
                moduleAdapter.notifyDataSetChanged();
            }
        } else {
            LogUtil.info("");
            if (bPositionModify) {
                moduleRecyclerAdapter.positionModifyRefresh();
            } else {
                moduleRecyclerAdapter.refresh();
            }
        }
    }

    public void onEventMainThread(ViewScrollEvent event) {
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>ViewScrollEvent");
        // Action 1 reverses updateNewsHeadScroll: refresh stops, the title goes to type 1 full
        // alpha and the hidden header parts show again. moduleAdEnabled is set only in the 200 ms
        // runnable after selection 0, so scrolling before that cannot collapse the header again.
        if (event.action == 1) {
            newsListView.finishRefresh("");
            EventBus.getDefault().post(new TitleAlphaEvent(1, 1.0F));
            View baseLayout = headerView.findViewById(R.id.baselayout_vg_root);
            if (baseLayout != null) {
                baseLayout.setVisibility(View.VISIBLE);
            }
            headerView.findViewById(R.id.zoomView).setVisibility(View.VISIBLE);
            moduleHeaderView.findViewById(R.id.moduleRecyclerView).setVisibility(View.VISIBLE);
            newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.VISIBLE);
            if (zoomHeaderHelper != null) {
                newsListView.setZoomHeader(zoomHeaderHelper);
            }
            newsListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newsListView.setSelection(0);
                    moduleAdEnabled = true;
                }
            }, 200);
        }
    }

    /**
     * offset is a mutable field on a shared enum constant; requestNewsAd writes LOAD_MORE.offset
     * before each load-more, while LOAD_FIRST keeps 0.
     */
    private enum LoadType {
        LOAD_FIRST, LOAD_MORE;
        private int offset;
    }

    private void requestNewsLoad(LoadType loadType) {
        // Load-more reuses the current newsAdConfig and replaces newsAdapter. Example: 30 rows
        // with offset 2 gives count 28, which proceeds with topicAdCount 3 unless the long-tail
        // start exceeds 30. Exceptions are swallowed, leaving newsAdapter as it was.
        if (loadType == LoadType.LOAD_MORE) {
            BaseAdapter adapter = getNewsAdapter();
            int count = adapter != null ? adapter.getCount() - loadType.offset : 0;
            if (count < 1 || count <= topicAdCount) return;
            String loadKey = "" + count + "_" + topicAdCount + "_" + loadType.offset;
            if (CRController.getInstance().getCRCacheManager().getADConfig().getLong_tail_begin() > (count + loadType.offset)) return;
            try {
                newsAdConfig.setAppendAD(true, loadKey);
                newsAdConfig.setLong_tail_topic(0);
                newsAdConfig.setRound(roundCount++);
                newsAdapter = CRController.getInstance().requestQuavolixAD(newsAdConfig, null).getBaseAdapter();
            } catch (Exception e) {

            }
           return;
        }
        // A first load builds a fresh config keyed by this fragment's news request id; topicCount
        // is 1 when a last recorded position exists and is subtracted from the long-tail topic
        // count.
        int local_id = getNewsRequestId();
        int lastPosition = NewsHomeController.getInstance().getLastRecordPosition(talkList);
        int topicCount = lastPosition > 0 ? 1 : 0;
        CRBaseReqInfo.Builder reqBuilder = CRBaseReqInfo.newBuilder();
        final int cusMode = FrameworkProxy.getInstance().getMode();
        // The cr id and ad position are chosen only on this branch, by mode, app version and plan
        // B; otherwise neither is set on the builder.
        if (ViewUtil.isJingqi()) {
            if (cusMode == 1) {
                CRController.getInstance().addPageRefresh(CR_ID.FEEDS_SEE_TO_SEE.value(), local_id);
                if (DeviceUtil.isNewVersion(getActivity())) {
                    reqBuilder.withCr_id(CR_ID.FEEDS_SEE_TO_SEE).withAd_pos(CR_ID.FEEDS_SEE_TO_SEE_NEW);
                } else {
                    reqBuilder.withCr_id(CR_ID.FEEDS_SEE_TO_SEE).withAd_pos(CR_ID.FEEDS_SEE_TO_SEE);
                }
            } else {
                if (HomeFragmentManager.isPlanB()) {
                    CRController.getInstance().addPageRefresh(CR_ID.FEEDS_SEE_TO_SEE.value(), local_id);
                    reqBuilder.withCr_id(CR_ID.FEEDS_SEE_TO_SEE).withAd_pos(CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT);
                } else {
                    CRController.getInstance().addPageRefresh(CR_ID.HOME.value(), local_id);
                    reqBuilder.withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME);
                }
            }
        }

        reqBuilder.withLocalKucunKey(local_id).withOnCRClickListener(new OnCRClickListener() {
            @Override
            public void onClick(CRModel cr) {
                if (!ViewUtil.interceptJump(getActivity(), cr)) {
                    ProtocolInterpreter.getDefault().create(ICRCommonSend.class).handleADJump(hostActivity, cr);
                }
            }
        });
        newsAdConfig = new CRRequestConfig(reqBuilder.build());
        newsAdConfig.setLayoutInflater(getActivity(), SkinManager2.getInstance(getActivity()).getLayoutInflater());
        newsAdConfig.setHomeAdStyle(NewsHomePreferences.getInstance(getActivity().getApplicationContext()).getShowStyle(), NewsHomeCacheManager.getInstance().getHomeImageType(getActivity()) == 2, NewsHomePreferences.getInstance(getActivity()).getFeedbackButton() != 0);
        newsAdConfig.setNewsTabInfo(newsTabType, 0, newsTabType == 4);
        newsAdConfig.setIsShowIcon(false);
        newsAdConfig.setListAndAdapter(newsListView, newsFeedAdapter);
        newsAdConfig.setLong_tail_topic(talkList.size() - topicCount);
        newsAdConfig.setRound(roundCount++);
        newsAdConfig.setLastRecordViewPosition(lastPosition);
        newsAdConfig.setEnableVideoAD();
        newsAdConfig.setEnableHomeAD();
        if (DeviceUtil.isNewVersion(getActivity())) {
            newsAdConfig.setCustom_flag("");
         }
        if (ViewUtil.isJingqi() && HomeFragmentManager.isPlanB()) {
            newsAdConfig.setCustom_flag("");
        }
        // After loading, the fixed ad count for 20 is stored as topicAdCount for later load-more
        // checks.
        newsAdapter = CRController.getInstance().requestQuavolixAD(newsAdConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> crModelHashMap) {
                if (newsAdapter instanceof FeedsAdapter) {
                    topicAdCount = ((FeedsAdapter) newsAdapter).getFixADCount(20);
                }
            }

            @Override
            public void onFail(String s) {

            }
        }).getBaseAdapter();
        // Ads are shown only when the wrapped list has data.
        if (newsAdapter instanceof FeedsAdapter) {
            ((FeedsAdapter) newsAdapter).onlyShowAdIfHasData();
        }
     }

    private int getNewsRequestId() {
        // Offsets the hash code so the news key differs from the hashCode() key used for module
        // ads. Example: hash code 5 gives 111111116; large hash codes wrap in int arithmetic.
        final int localId = hashCode() + 111111111;
        return localId;
    }

    public void onEventMainThread(MainTabChangedEvent event) {
        LogUtil.info("getHomeData ===>MainTabChangedEvent===>isNeedRequestModuleAD=" + needRequestModuleAd + "===>isNeedRequestNewsAD=" + needRequestNewsAd + "===>isNeedRequestTopicAD=" + needRequestTopicAd);
        PregnancyHome2SeeyouStub stub = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
        // Only switching to the home tab matters: pending data is refreshed once, then deferred
        // ads are replayed.
        if (event.tabKey.equals(stub.getHomeTabKey())) {
            if (pendingTabChange) {
                pendingTabChange = false;
                mHomeFragmentController.refreshPendingData();
            }
            requestPendingAd();
        }
    }

    private void requestPendingAd() {
        // Each flag is cleared before its request, so a request that fails is not replayed.
        if (needRequestModuleAd) {
            needRequestModuleAd = false;
            requestModuleAd();
        }
        if (needRequestNewsAd) {
            needRequestNewsAd = false;
            requestNewsAd(true, 0);
        }
        if (needRequestTopicAd) {
            needRequestTopicAd = false;
            requestTopicAd();
        }
    }

    private void requestNewsAd(boolean isFirst, int topTopicSize) {
        // News ads apply only in module mode; the first-load flag selects a fresh config,
        // otherwise load-more with the top topic count as offset.
        if (!isModuleFragment()) return;
        LogUtil.info("getHomeData ===>requestADForNews");
        if (isFirst) {
            requestNewsLoad(LoadType.LOAD_FIRST);
        } else {
            LoadType type = LoadType.LOAD_MORE;
            type.offset = topTopicSize;
            requestNewsLoad(type);
        }
    }

    private void requestModuleAd() {
        // Outside module mode the module list is only refreshed, with no ad request.
        if (!isModuleFragment()) {
            if (moduleRecyclerAdapter != null) {
                moduleRecyclerAdapter.refresh();
            }
            return;
        }
        boolean planB = HomeFragmentManager.isPlanB();

        if (moduleRecyclerAdapter != null) {
            moduleRecyclerAdapter.setPlanB(planB);
        }

        CR_ID crId = planB ? CR_ID.PREGNANCY_HOME_PLAN_B : CR_ID.PREGNANCY_HOME;
        // The page refresh is registered under hashCode(), the key onDestroyView later removes.
        CRController.getInstance().addPageRefresh(crId.value(), hashCode());
        try {
            besideAdConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(crId).withTag(tabPosition).withYbb4HomeNew(isYbb4HomeNew()).withMode(UserManager.getInstance().getUserIdentify(hostActivity.getApplicationContext())).withLocalKucunKey(hashCode()).withOnCRClickListener(new OnCRClickListener() {
                @Override
                public void onClick(CRModel cr) {
                    ViewUtil.clickAd(hostActivity, cr, false);
                }
            }).build());
            besideAdConfig.setEnableVideoAD();
            besideAdConfig.resetLvItemHeights();
            besideAdConfig.setAutoNeedStatistics(false);
            if (mHomeFragmentController.getRoleMode() == 1) {
                // The day sent with the request is tabPosition + 1: a pregnancy day for role 1, a
                // baby day for role 3.
                besideAdConfig.setPregday(tabPosition + 1);
            } else if (mHomeFragmentController.getRoleMode() == 3) {
                besideAdConfig.setBabyday(tabPosition + 1);
            }
            // Tab switches disable the beside ad; other refreshes enable it only when the
            // controller has a container layout.
            if (disableBesideAd) {
                besideAdConfig.setDisableBesideAD();
            } else if (mHomeFragmentController != null) {
                RelativeLayout layout = mHomeFragmentController.getBesideAdContainer();
                if (layout != null) {
                    besideAdConfig.setEnableBesideAD(layout);
                }
            }
            // 请求广告，并拿到所有广告的信息集合
            CRController.getInstance().requestQuavolixAD(besideAdConfig, new OnCrListener() {

                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> crModelHashMap) {
                    // All ads from every position are flattened into one list for insertion; a
                    // failure inserts an empty list.
                    List<CRModel> allModels = new ArrayList<>();
                    if (crModelHashMap != null && !crModelHashMap.isEmpty()) {
                        for (List<CRModel> models : crModelHashMap.values()) {
                            allModels.addAll(models);
                        }
                    }

                    if (moduleRecyclerAdapter != null) {
                        moduleRecyclerAdapter.setAdConfig(besideAdConfig);
                        moduleRecyclerAdapter.setInsertData(allModels);
                    }
                }

                @Override
                public void onFail(String message) {
                    if (moduleRecyclerAdapter != null) {
                        moduleRecyclerAdapter.setAdConfig(besideAdConfig);
                        moduleRecyclerAdapter.setInsertData(new ArrayList<CRModel>());
                    }
                }
            });
        } catch (Exception e) {

        }
        // The config is assigned after the request even if building it threw, so the adapters
        // receive whatever besideAdConfig then holds.
        if (moduleRecyclerAdapter != null) {
            moduleRecyclerAdapter.setAdConfig(besideAdConfig);
        }

        // The feeds delegate gets the config when the header list exists; otherwise the module
        // adapter does.
        if (feedsAdapter != null && headerRecyclerView != null) {
            feedsAdapter.getDelegate().setAdConfig(besideAdConfig);
        } else {
            moduleAdapter.setAdConfig(besideAdConfig);
        }

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onAdLoaded(HashMap<Integer, List<CRModel>> modelHashMap) {

    }

    /**
     * Hook called by the HomeTabEvent handler; the default does nothing.
     */
    public void onTabEvent(HomeTabEvent event) {

    }

    private boolean hasLeadingBanner() {
        // True only when the first module item has data type 23.
        if (moduleAdapter != null) {
            List<IHomeData> data = moduleAdapter.getData();
            if (data != null && data.size() > 0) {
                IHomeData iHomeData = data.get(0);
                if (iHomeData != null) {
                    if (iHomeData.getDataType() == 23) return
                            true;
                }
            }
        }
        return false;
    }

    /**
     * Hook called before the topic list redraws on PageEvent; the default does nothing.
     */
    public void onHomeShown() {

    }

    public void onEventMainThread(HomeModuleStateEvent event) {
        // States 1 and 2 make both adapters reload their data; any other state is ignored.
        switch (event.state) {
            case 1:
            case 2:
                if (moduleAdapter != null) {
                    moduleAdapter.refreshData();
                }
                if (feedsAdapter != null) {
                    feedsAdapter.refreshData();
                }
                break;
        }
    }

  public void onEventMainThread(SizePair pair) {
        onNewsItemChanged(pair);
    }

    protected void onNewsItemChanged(SizePair pair) {
        // The news list is redrawn first; then, for an ad adapter and a non-negative index, the
        // real item at pair.second is removed.
        if (pair != null) {
            BaseAdapter adapter = getNewsAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (adapter instanceof FeedsAdapter && pair.second >= 0) {
                    ((FeedsAdapter) adapter).removeRealData(pair.second);
                }

            }
        }
    }

    @Override
    public void onEventMainThread(MenstrualRefreshEvent event) {
        LogUtil.info("getHomeData ===>BaseHomePageFragment===>ModeChangeEvent");
        super.onEventMainThread(event);
        // In the pregnancy app, a switch to mode 1 or 3 clears PregnancyFragment's checked flag.
        if (CommonConfig.isPregnancyApp() && (event.mode == 1 || event.mode == 3)) {
            PregnancyFragment.sAppIdChecked = false;
            LogUtil.info("getHomeData ===>ModeChangeEvent===> set PregnancyFragment.hasModeChangedToHomeDataRequest fase");
        }
    }

    /**
     * 资讯刷新完成
     */
    public void onEventMainThread(NewsRefreshFinishEvent event) {
        if (event != null) {
            // The news list stops only when it is not mid-refresh; a header list that is still
            // loading is left alone.
            if (newsListView != null && !newsListView.isRefreshing()) {
                newsListView.finishRefresh("");
            }
            if (headerRecyclerView != null) {
                if (headerRecyclerView.isHeaderLoading()) return;//正在刷新不处理
                headerRecyclerView.showRefreshComplete();
            }
        }
    }

    private boolean isModuleFragment() {
        // Module ads and news ads are requested only when this returns true, i.e. in module mode.
        return isModuleMode;
    }

    private int getRlHeaderHeight() {
        // Returns a resource identifier looked up by name, not a measured height.
        return ResourceUtils.getIdentifier(AppContext.getApplication(), "", "rlHeader");
    }

    public void onEventMainThread(ModuleHeightChangedEvent event) {
        // Height changes are forwarded only to the module adapter.
        if (event != null && moduleAdapter != null) {
            moduleAdapter.notifyHeightChanged();
        }
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;

        public TabViewHolder(View view) {
            super(view);
            // Binds the tab label view once when the holder is created.
            tabText = (TextView) view.findViewById(R.id.tv_tab);
        }
    }

}
