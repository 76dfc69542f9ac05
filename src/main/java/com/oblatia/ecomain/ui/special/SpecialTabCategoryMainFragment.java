/*
 * Shows a brand-area page: a two-column goods grid under a header with banners, coupons, a
 * countdown and category tabs, plus a sticky tab bar that appears once the header scrolls away.
 * Data arrive from the presenter as two separate responses, the common brand data and the list
 * data. Each one bumps mAsynCompletedCounts, and timer styling, tab creation and the plain list
 * wait until that count reaches 2, so whichever response lands second finishes the page. When tabs
 * exist, items are regrouped by tab id with header rows inserted, and mTabMapToAdapterIndex
 * records each tab's header row. Tapping a tab uses that map to scroll the list, and scrolling the
 * list uses it to move the tab selection. Flags such as mScrollSwitchTabSelector, isSlideToTab and
 * mMoveTopOffsets carry intent between tab callbacks and later onScrolled calls.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureDataDo;
import com.oblatia.ecobase.manager.TimerManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.ecobase.view.TimeTabView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialTabCategoryDataAdapter;
import com.oblatia.ecomain.manager.SpecialTabHeaderManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabCategoryGoodModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.model.TabTagUIModel;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.ecomain.view.HeaderImageHelper;
import com.oblatia.ecomain.view.SpecialTabItemDecoration;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as the header-bind, item-click, popup-tab-click and presenter view callback all at once,
 * and hands its RecyclerView to ScrollableHelper as the scrollable container.
 */
public class SpecialTabCategoryMainFragment extends EcoBaseFragment implements WrapAdapter.OnHeaderBindListener,
        ScrollableHelper.ScrollableContainer, SpecialTabCategoryDataAdapter.OnSpecialItemClickListener,
        SpecialTabHeaderManager.PopTabItemClick, ISpecialTabCategoryPresenterView<SpecialTabCategoryGoodModel> {
    private static final String SPECIAL_PAGE_NAME = "mall";
    private static final String KEY_BRAND_AREA_ID = "brand_area_id";

    private static final String KEY_HIDE_TITLE = "hide_title";
    public static final String TAG = "SpecialTabCategoryMainFragment";
    private static final String TRIGGER_SLIDE = "slide";
    private static final String TRIGGER_CLICK = "click";

    /**
     * View tag key under which tab views carry a TabTagUIModel; scrollToCategoryPos and
     * sendSpecialTabStatistics read the tab index and name back through it.
     */
    public static final int KEY = R.id.special_tab_view_tag;

    /**
     * Fallback threshold for showing the back-to-top button, used when the threshold computed from
     * the first layout comes out at 2 or less.
     */
    private static final int MIN_VISIBLE_ITEM_POS_SHOWING_TOP = 4;

    private static final String TAB_ITEM_HEIGHT = "tab_item_height";
    /**
     * WrapAdapter puts mHeaderView at adapter position 0, so data position i sits at adapter
     * position i + 1; every conversion between the two adds or subtracts this.
     */
    private static final int ADAPTER_HEADER_COUNTS = 1;

    private static final int ASYNC_REQUEST_NUMS = 2;

    public static final int INVALID_BRAND_TAB_ID = 0;

    private static final int MAX_COLS_HEADER_TABS = 4;                  // 4列展现头部tab

    private static final int FIRST_PAGE = 1;

    /**
     * Delay in milliseconds before the first sticky-bar tab selection, posted through
     * mDelaySetTabSelHandler on the first showStickyTop(true).
     */
    private static final int TIME_DELAY_INIT_TAB_SELECTOR = 100;

    /**
     * Delay in milliseconds before the loading view's status is switched when a first load finds
     * no network.
     */
    private static final int DELAY_TIME_HIDE_LOADING = 2000;

    private static final int TIMER_ARROW_ANIMATION = 200;

    private static final int VIEW_TYPE_FIXED_TAB = 1;
    private static final int VIEW_TYPE_EXPANDED_TAB = 2;
    private static final int VIEW_TYPE_FIXED_HORIZONTAL_TAB = 3;

    // 来自于固定头部 tab 的点击切换
    public static final int TAP_FROM_FIXED_TAB_CONTAINER = 1;

    // 来自于固定 sticky top 滑动中的 tab 切换
    private static final int TAP_FROM_STICKY_TOP_CONTAINER = 2;

    // 来自于展开 tab 中点击的的 tab 切换
    public static final int TAP_FROM_EXPAND_CONTAINER = 3;

    /**
     * Set to true when no brand area id could be read from the arguments, leaving mBrandAreaId at
     * 0.
     */
    boolean embed_main;
    private String mTitle = "";
    private String uriParam = "";

    private String mPid;
    private String mAdzoneid;

    /**
     * Brand area id, taken from URI call params or the bundle; saved in onSaveInstanceState and
     * sent with every list request.
     */
    long mBrandAreaId;

    private boolean isShowNextBrand = true; // 是否显示底部品牌

    /**
     * 下一个品牌区id
     */
    long mNextBrandAreaId;

    /**
     * 下一个品牌区跳转链接
     */
    private String mNext_brand_redirect_url;
    private int mCurrentPage; // 当前数据加载page
    private LinearLayout mWithoutTabContainer;

    private LinearLayout mArrowLayout;

    LinearLayout mStickyTopContainer;

    LoadingView mLoadingView;

    private TabLayout mStickyTopTablayout;

    private SwipeToLoadLayout mSwipeLayout;

    private RefreshHeader mRefreshHeader;

    private RecyclerView mRecyclerView;

    /**
     * Always the goods RecyclerView; returned by getScrollableView and scrolled back by the tab
     * height when the expanded tabs collapse.
     */
    private View mScrollableView;       // 可滚动view

    private GridLayoutManager mGridLayoutManager;

    private SpecialTabCategoryDataAdapter mDataAdapter;

    private HeaderCouponAdapter mHeaderCouponsAdapter;

    private WrapAdapter mWrapAdapter;

    private LinearLayout mHeaderView;
    private View mFooterView;

    private TextView mHeaderTopTag;
    private SynopsisExtendTextView mDescriptionView;
    private LinearLayout mHeaderTimerBottom;
    private TextView mHeaderTimerTips;
    private EcoTimeTextView mOldStyleTimerView;

    private RecyclerView mHeaderCouponRecycler;
    private LinearLayout mHeaderCouponsContainer;
    private View mHeaderTimerContainer;
    private LinearLayout mHeaderImages;
    /**
     * Each entry is re-sent as an exposure record whenever the header row binds while the banner
     * block is visible.
     */
    private List<ExposureDataDo> mHeaderExposurePos;

    private View mLayoutExpandArrowLayout;
    private LinearLayout mHeaderTabs;
    HorizontalScrollView mHorizontalScrollView;

    SpecialTabHeaderManager mTabHeaderManager;

    private LayoutInflater mLayoutInflater;
    private SpecialGoodsModel mCommonDataModel;

    private List<SpecialTabModel.TabTagModel> mTabList;

    private SpecialTabModel mGoodListDataModel;

    private SpecialTabCategoryGoodModel mDataModel;

    private boolean mHasMore;           // 是否更多数据
    /**
     * Counts finished async responses: updateBrandCommonData adds one, and updateListData or
     * updateMainItem adds the other. resetVariables sets it back to 0 before each request, so both
     * responses must arrive again.
     */
    private int mAsynCompletedCounts;
    private String mBrandBgPic;

    private int mHeaderCouponCategoryID;
    private List<CouponTabModel.Coupon> mHeaderCouponList;

    // 对齐页面产品样式转换
    private int mStyle;

    // 是否显示 专场 内的单独Tab
    private boolean mShowBrandTab;

    // 是否显示 品牌区封装的优惠券相关Tab
    private boolean mShowCouponTab;

    // 整体页面滑动的状态
    private int mScrollState;

    private boolean mMoveTopOffsets;       // 滑动到目标区，再向上偏移一个悬浮TAB高度

    /**
     * Height of one row of header tabs, derived in the global layout listener and saved with the
     * instance state. It is the distance at which the sticky bar shows and at which the selector
     * moves to the next tab.
     */
    private int mTabItemHeight;

    /**
     * Set by moveToPosition when the target lies below the screen, and consumed by the next
     * onScrolled, which then scrolls the target row to the top.
     */
    private boolean mMoveToVisible;

    /**
     * Index of the selected tab across all containers; -1 means none since resetTabViews.
     * scrollToCategoryPos uses it to ignore repeat taps on the same tab.
     */
    private int mSelectedTabIndex;
    /**
     * Adapter position last passed to moveToPosition; onScrolled reads it to align the row after a
     * jump below the screen.
     */
    private int mSelectedAdapterPos;

    /**
     * False until the first onTabSelected call, which comes from the default selection and must
     * not scroll the list.
     */
    private boolean mInitDefTabSelected;

    /**
     * Y of the last header tab row. Example: tabs at Y 300 in 3 rows of 40 px each give 300 + 120
     * - 40 = 380.
     */
    private int mHeaderTabsTopY;

    /**
     * Total height of the header tab area. The collapse and expand animations slide by it, and
     * closing the expanded tabs scrolls the list back by it.
     */
    private int mTabViewHeight;

    // 保存 Tab 选中的状态View
    private View mCurrentSelectedView;

    // 标记由滑动触发的tab切换
    private boolean mScrollSwitchTabSelector;

    /**
     * For each tab, in tab order, the data-list position of its header row, written while items
     * are regrouped. Adding ADAPTER_HEADER_COUNTS gives the adapter position to scroll to.
     */
    private int[] mTabMapToAdapterIndex;

    private List<List<HeadPicModel>> mMultiLineHeaderPics;
    /**
     * Number of tabs in the last list response; used to clamp indices and to guard writes into
     * mTabMapToAdapterIndex.
     */
    private int mTabTagSize;

    // 总共有多少行tab
    private int mTotalRows;

    private boolean hasHeaderView;

    // 标记是否已显示过悬浮顶部
    private boolean mHasShownStickyTop;
    /**
     * Set just before a scroll-driven sticky selection so that onTabSelected skips its click
     * statistic; the scroll path reports a slide statistic itself.
     */
    private boolean isSlideToTab;

    private boolean mShowTimer;

    /**
     * Tab layout from the server's tab_show_style: 1 means horizontal scrolling tabs, any other
     * value means the grid of fixed tabs.
     */
    private int mTabShowStyle = 2;

    private String mBrandAreaBgColor = "";
    public String mBrandAreaTitleBgColor = "";
    public String mBrandAreaTitleColor = "";

    private SpecialTabCategoryPresenter mPresenter;

    private String mTimerTag;

    private String mTimerPageKey;

    /**
     * Adapter position at or beyond which the back-to-top button shows; fixed once on the first
     * onScrolled with dy of 0.
     */
    private int mSecondScreenLastItemPos;

    /**
     * Static, so every instance shares the value set in initVariables. Scroll targets are offset
     * by it so the target row lands just under the sticky tab bar instead of behind it.
     */
    private static int STICKY_TOP_TAB_HEIGHT;

    /**
     * Ensures the back-to-top threshold is computed only once, from the first layout pass.
     */
    private boolean mInitShowHideFlag;

    private boolean isClickToTop = false; // 是否点击了回顶
    /**
     * Item limit of the tab with id -1, set as a side effect of tabsHasAllType. A positive value
     * caps the items copied into that group, a negative value copies all of them, and 0 builds no
     * such group.
     */
    private int mShowItemNum;

    /**
     * Title bar visibility is set on the instance; the bundle supplies the brand area id and the
     * remaining flags, which initParam reads later.
     */
    public static SpecialTabCategoryMainFragment newInstance(Bundle bundle, boolean isShowHeader) {
        SpecialTabCategoryMainFragment fragment = new SpecialTabCategoryMainFragment();
        fragment.isShowTitlebar(isShowHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_tab_category;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // initVariables reads the arguments, so mBrandAreaId is known before any adapter or
        // request needs it.
        initVariables();
        registerPromptPages(TAG);
        // 初始化 adapter
        if (mDataAdapter == null) {
            mDataAdapter = new SpecialTabCategoryDataAdapter(getActivity());
            mDataAdapter.setOnExposureRecordListener(this);
            mDataAdapter.setOnItemClickListener(this);
        }

        if (mHeaderCouponsAdapter == null) {
            mHeaderCouponsAdapter = new HeaderCouponAdapter(getActivity(), null);
            mHeaderCouponsAdapter.setOnExposureRecordListener(this);
        }

        if (mWrapAdapter == null) {
            // WrapAdapter wraps the goods adapter; initHeader and initFooterView attach the header
            // and footer to it.
            mWrapAdapter = new WrapAdapter(mDataAdapter);
            mWrapAdapter.setOnHeaderBindListener(this);
        }
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        // Restores the values written in onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            mBrandAreaId = savedInstanceState.getLong(KEY_BRAND_AREA_ID);
            isShowTitlebar = savedInstanceState.getBoolean(KEY_HIDE_TITLE);
            mTabItemHeight = savedInstanceState.getInt(TAB_ITEM_HEIGHT);
        }
    }

    @Override
    protected void onInitEnter() {
        try {
            NodeEventStatistics.getInstance().putParam("mallid", mBrandAreaId);
            NodeEventStatistics.recordPageEnter(getPageName());
        } catch (Exception e) {
            LogUtils.error(getClass().getSimpleName(), e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_BRAND_AREA_ID, mBrandAreaId);
        outState.putBoolean(KEY_HIDE_TITLE, isShowTitlebar);
        outState.putInt(TAB_ITEM_HEIGHT, mTabItemHeight);
    }

    private void initVariables() {
        // Read from resources here because the static field has no initializer; every scroll
        // offset depends on it.
        STICKY_TOP_TAB_HEIGHT = (int) getResources().getDimension(R.dimen.special_sticky_top_tab_height);
        initParam(getArguments());
        mCurrentPage = FIRST_PAGE;
        // 0 is the value left when neither the URI params nor the bundle supplied an id.
        if (mBrandAreaId == 0) {
            embed_main = true;
        }

        if (mDataModel == null) {
            mDataModel = new SpecialTabCategoryGoodModel();
        }

        if(mCommonDataModel == null) {
            mCommonDataModel = new SpecialGoodsModel();
        }

        if(mGoodListDataModel == null) {
            mGoodListDataModel = new SpecialTabModel();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load asks for page 1 of the current brand area with coupon category 0.
        requestTabCategoryData(false, mBrandAreaId, FIRST_PAGE, 0);
    }

    private void initParam(Bundle bundle) {
        if (bundle != null) {
            // For URI calls the id is kept only when it is a non-null numeric string, so a
            // malformed value leaves mBrandAreaId at 0. Title, pid, adzone id and the next-brand
            // flag also come from the URI.
            if (UriCallParams.hasUriCallParamInBundle(bundle)) {
                String brandAreaId = UriCallParams.getUriCallParamValue(KEY_BRAND_AREA_ID, bundle);
                if (!StringUtils.isNull(brandAreaId) && StringUtils.isNumber(brandAreaId)) {
                    mBrandAreaId = Long.valueOf(brandAreaId);
                }
                mTitle = UriCallParams.getUriCallParamValue("title", bundle);
                uriParam = UriCallParams.getUriCallParamValue("no_next_brand", bundle);
                mPid = UriCallParams.getUriCallParamValue("pid", bundle);
                mAdzoneid = UriCallParams.getUriCallParamValue("adzone_id", bundle);
            } else {
                mBrandAreaId = bundle.getLong(KEY_BRAND_AREA_ID, 0);
            }
            // These flags are read from the bundle in both branches; without them the title bar
            // stays hidden, the back button shows and the next-brand button is allowed.
            isShowTitlebar = bundle.getBoolean("is_show_title_bar", false);
            isShowBackButton = bundle.getBoolean("is_show_back_button", true);
            isShowNextBrand = bundle.getBoolean("is_show_next_brand_button", true);
        }
    }

    private void resetPullRefreshing() {
        mSwipeLayout.setRefreshing(false);
        mRefreshHeader.reset();
    }

    /**
     * Style 1 shows the header tabs, their scroller and separator; style 2 shows the no-tab
     * container instead. Any other value only records mStyle.
     */
    private void switchSpecialStyle(int style) {
        mStyle = style;
        switch (style) {
            case 1:
                mWithoutTabContainer.setVisibility(View.GONE);
                mHeaderTabs.setVisibility(View.VISIBLE);
                mHorizontalScrollView.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.view_separator_top_tabs).setVisibility(View.VISIBLE);
                break;
            case 2:
                mWithoutTabContainer.setVisibility(View.VISIBLE);
                mHeaderTabs.setVisibility(View.GONE);
                mHorizontalScrollView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.view_separator_top_tabs).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the style stored by switchSpecialStyle to decide whether the no-tab container comes
     * back with the content.
     */
    private void showContents(boolean isShow) {
        if (isShow) {
            if (mStyle == 1) {
                mWithoutTabContainer.setVisibility(View.GONE);
            } else {
                mWithoutTabContainer.setVisibility(View.VISIBLE);
            }
            mSwipeLayout.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
            mWithoutTabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily creates the presenter once and shares it with the goods adapter. Without a network, a
     * pull refresh just ends with a toast, while a first load hides the content and shows the
     * loading view. If that view is in status 111101, the change to status 30300001 waits
     * DELAY_TIME_HIDE_LOADING ms, and the null check guards against a destroyed view.
     */
    private void requestTabCategoryData(boolean isRefresh, long brandAreaId, int page, int cateId) {
        if(mPresenter == null) {
            mPresenter = new SpecialTabCategoryPresenter(this);
            mDataAdapter.setTabPresenter(mPresenter);
            mPresenter.getMallManager().setBrandAreaId(mBrandAreaId);
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) { // 网络不可用
            if (isRefresh) {
                resetPullRefreshing();
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
            } else {
                showContents(false);
                mLoadingView.setVisibility(View.VISIBLE);
                if (mLoadingView.getStatus() == 111101) {
                    mLoadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingView != null) {
                                mLoadingView.setStatus(30300001);
                            }
                        }
                    }, DELAY_TIME_HIDE_LOADING);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        } else {
            // Clears the async counter so that tabs and list are rebuilt only after both new
            // responses arrive.
            resetVariables();
            // pid and adzone_id are added only when non-empty, so requests without them carry just
            // page, brand area id and coupon category.
            TreeMap<String, String> paramMap = new TreeMap<String, String>();
            paramMap.put("page", "" + page);
            paramMap.put(KEY_BRAND_AREA_ID, "" + brandAreaId);
            paramMap.put("coupon_category_id", "" + cateId);
            if (!TextUtils.isEmpty(mPid)) {
                paramMap.put("pid", mPid);
            }
            if (!TextUtils.isEmpty(mAdzoneid)) {
                paramMap.put("adzone_id", mAdzoneid);
            }
            mPresenter.requestData(isRefresh, paramMap, uriParam);
        }
    }

    private void resetVariables() {
        if (mMultiLineHeaderPics != null) {
            mMultiLineHeaderPics.clear();
        }
        mAsynCompletedCounts = 0;
    }

    /**
     * Requests page mCurrentPage + 1 with coupon category 0; mCurrentPage itself advances only
     * when updateLoadMoreData receives the response. Without a network the footer shows a
     * load-failure text instead.
     */
    private void loadMoreData() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) { // 网络不可用
            EcoListviewFooterHelper.updateFooterState(mFooterView,
                    EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
                    getResources().getString(R.string.load_fail));
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
        } else {
            int page = mCurrentPage + 1;
            TreeMap<String, String> paramMap = new TreeMap<String, String>();
            paramMap.put("page", "" + page);
            paramMap.put(KEY_BRAND_AREA_ID, "" + mBrandAreaId);
            paramMap.put("coupon_category_id", "0");
            if (!TextUtils.isEmpty(mPid)) {
                paramMap.put("pid", mPid);
            }
            if (!TextUtils.isEmpty(mAdzoneid)) {
                paramMap.put("adzone_id", mAdzoneid);
            }
            mPresenter.loadMore(paramMap);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        // initHeader must run before initBaseView, because setListener there attaches a click
        // listener to mLayoutExpandArrowLayout, which only initHeader finds. Running them the
        // other way round would throw a NullPointerException.
        initTitle();
        initHeader();
        initBaseView(view);
        initFooterView(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // 检查顶部banner位是否需要记录
        if (mHeaderImages.getVisibility() == View.VISIBLE) {
            if (mHeaderExposurePos != null) {
                for (int i = 0, len = mHeaderExposurePos.size(); i < len; i++) {
                    ExposureDataDo exposureDataDo = mHeaderExposurePos.get(i);
                    exposureRecord(exposureDataDo.position, exposureDataDo.recordDo);
                }
            }
        }
    }

    /**
     * Attaches the footer to the wrapper. Its next-brand button does nothing while
     * mNextBrandAreaId is 0 and otherwise routes to the stored redirect URL.
     */
    private void initFooterView(View view) {
        mFooterView = EcoListviewFooterHelper.createFooterView(getActivity().getLayoutInflater(),
                R.layout.listfooter_more_today_sale_special_concert);
        mNextBrandBtn = (Button) mFooterView.findViewById(R.id.show_next_brand);
        mWrapAdapter.addFooterView(mFooterView);

        mNextBrandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNextBrandAreaId == 0) {
                    return;
                }
                UrlRouter.open(getContext(), mNext_brand_redirect_url);
            }
        });
    }

    private Button mNextBrandBtn;

    /**
     * true shows the footer. With no more pages it shows the no-more text and the next-brand
     * button, which appears only when allowed and a next brand exists. With more pages it shows
     * the loading state; false hides the footer.
     */
    private void updateFooter(boolean status) {
        if (status) {
            if (mFooterView.getVisibility() != View.VISIBLE) {
                mFooterView.setVisibility(View.VISIBLE);
            }

            if (!mHasMore) { // 无更多数据
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
                        getResources().getString(R.string.special_nomore_tips));
                if (isShowNextBrand && mNextBrandAreaId != 0) {
                    mNextBrandBtn.setVisibility(View.VISIBLE);
                    mFooterView.requestLayout();
                } else {
                    mNextBrandBtn.setVisibility(View.GONE);
                }
            } else {
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources()
                        .getString(R.string.eco_load_more));
            }
        } else {
            if (mFooterView.getVisibility() != View.GONE) {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    private void initBaseView(View view) {
        mWithoutTabContainer = view.findViewById(R.id.layout_special_without_tab);
        // The no-tab container and sticky bar start hidden; switchSpecialStyle and showStickyTop
        // reveal them once data arrive.
        mWithoutTabContainer.setVisibility(View.GONE);
        mLoadingView = view.findViewById(R.id.loading_view_special_tab);
        mSwipeLayout = view.findViewById(R.id.pull_refresh_container);
        mRefreshHeader = view.findViewById(R.id.pull_refresh_header);
        mRefreshHeader.setRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));

        mRecyclerView = view.findViewById(R.id.recycler_special_category_goods);
        mScrollableView = mRecyclerView;

        mStickyTopContainer = view.findViewById(R.id.layout_scrollable_sticky_top_container);
        mStickyTopContainer.setVisibility(View.GONE);
        mStickyTopTablayout = view.findViewById(R.id.sticky_top_tab_layout);
        TimeTabView timeTabView = new TimeTabView(getContext());
        timeTabView.setupTabLayout(mStickyTopTablayout, 10);

        mArrowLayout = view.findViewById(R.id.layout_down_arrow);
        mArrowLayout.setVisibility(View.GONE);

        // The layout manager must exist before setListener, whose scroll listener calls into
        // mGridLayoutManager.
        initLayoutManager();

        mRecyclerView.setAdapter(mWrapAdapter);
        setListener();
        // With no completion delay, the list is usable as soon as resetPullRefreshing runs.
        mSwipeLayout.setRefreshCompleteDelayDuration(0);
    }

    /**
     * Setting mScrollSwitchTabSelector first makes the onTabSelected fired by selectFirstTab leave
     * the list alone. isClickToTop keeps the sticky bar from reappearing during the jump, until
     * onScrolled sees position 0 again.
     */
    private void scrollToTop() {
        ecoKeyTopAction(mRecyclerView, false);
        mScrollSwitchTabSelector = true;
        if (mShowBrandTab) { // tab区域
            isClickToTop = true;
            mStickyTopContainer.setVisibility(View.GONE);
            mArrowLayout.setVisibility(View.GONE);
            mStickyTopTablayout.setVisibility(View.VISIBLE);
            if(mTabHeaderManager != null)
            mTabHeaderManager.selectFirstTab(mStickyTopTablayout);
        }
    }

    /**
     * Two spans: the header and most rows take both, and a data row whose item view type is 1002
     * takes one, so those rows sit two across. Example: adapter position 3 asks for data item 2's
     * view type.
     */
    private void initLayoutManager() {
        if (mRecyclerView == null) {
            return;
        }
        if (mGridLayoutManager == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position != 0 && position >= ADAPTER_HEADER_COUNTS
                            && mDataAdapter.getItemViewType(position - 1) == 1002) {
                        return 1;
                    }
                    return 2;
                }
            });
            // The same 6 dp spacing is used horizontally and vertically across the 2 columns.
            int mDividerHeight = (int) getResources().getDimension(R.dimen.dp_value_6);
            mRecyclerView.addItemDecoration(new SpecialTabItemDecoration(getActivity(), mDividerHeight,
                    mDividerHeight, 2));
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mGridLayoutManager = gridLayoutManager;
        }
    }

    public void createTabViews(List<String> mTabNames) {
        LogUtils.debug(TAG, "createTabViews");
        if (mTabNames != null && mTabNames.size() > 0) {
            // Row count is the tab count divided by 4, rounded up. Example: 9 tabs give 2 rows
            // plus 1 for the remainder, so 3 rows.
            mTotalRows = mTabTagSize / MAX_COLS_HEADER_TABS +
                    (mTabTagSize % MAX_COLS_HEADER_TABS != 0 ? 1 : 0);
            resetTabViews();
            // A fresh manager is built on each call and fed the common data and tab list before it
            // creates the header and sticky tabs.
            mTabHeaderManager = new SpecialTabHeaderManager(getActivity());
            mTabHeaderManager.setPopTabItemClickListener(this);
            mTabHeaderManager.updateTabs(mCommonDataModel, mTabList);
            if (mTabShowStyle == 1) {
                mTabHeaderManager.createHorizontalTabs(mHeaderView, mHeaderTabs, mTabNames,
                        TAP_FROM_EXPAND_CONTAINER);
            } else {
                mTabHeaderManager.createTabViews(mHeaderTabs, mTabNames, TAP_FROM_FIXED_TAB_CONTAINER);
            }

            mTabHeaderManager.createStickyTopTabs(mStickyTopContainer, mStickyTopTablayout, mArrowLayout, mTabNames);
            // Selecting the first sticky tab fires the initial onTabSelected, which
            // mInitDefTabSelected turns into a reset instead of a scroll.
            mTabHeaderManager.selectFirstTab(mStickyTopTablayout);
        }
    }

    /**
     * Resets selection state so the next first selection and first sticky show behave as on a new
     * page.
     */
    private void resetTabViews() {
        mSelectedTabIndex = -1;
        mInitDefTabSelected = false;
        mScrollSwitchTabSelector = false;
        mHasShownStickyTop = false;
    }

    /**
     * Returns the title view inside a sticky tab's custom view, the view that carries the KEY tag,
     * or null when there is none.
     */
    private View findTitleViewByTab(TabLayout.Tab tab) {
        return tab != null && tab.getCustomView() != null
                ? tab.getCustomView().findViewById(R.id.tv_sticky_top_tab_tag) : null;
    }

    private void initHeader() {
        // The header is inflated without a parent and added to the wrapper as adapter position 0.
        mHeaderView = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_header_special_tab_category, null);
        mHeaderImages = mHeaderView.findViewById(R.id.layout_special_tab_header_img);
        mHeaderTopTag = mHeaderView.findViewById(R.id.tv_header_top_tag);
        mHeaderTimerContainer = mHeaderView.findViewById(R.id.layout_special_tab_timer);
        mHeaderTimerTips = mHeaderView.findViewById(R.id.tv_header_timer_tips);
        mHeaderTimerBottom = mHeaderView.findViewById(R.id.layout_header_timer_bottom);
        mOldStyleTimerView = mHeaderView.findViewById(R.id.timer_view_old_style);
        mDescriptionView = mHeaderView.findViewById(R.id.header_special_tab_description);
        initCountDownTimer();

        mHeaderCouponsContainer = mHeaderView.findViewById(R.id.layout_special_tab_coupons);
        mHeaderCouponsContainer.setVisibility(View.GONE);

        mHeaderCouponRecycler = mHeaderView.findViewById(R.id.header_coupon_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mHeaderCouponRecycler.setLayoutManager(layoutManager);
        mHeaderCouponRecycler.setAdapter(mHeaderCouponsAdapter);

        mHorizontalScrollView = mHeaderView.findViewById(R.id.horizontal_scrollview);
        mLayoutExpandArrowLayout = mHeaderView.findViewById(R.id.layout_expand_tab_down_arrow);
        mLayoutExpandArrowLayout.setVisibility(View.GONE);
        mHeaderTabs = mHeaderView.findViewById(R.id.layout_special_tab_tags);
        // Runs on every layout pass; the rows check keeps it idle, and avoids dividing by zero,
        // until tabs exist.
        mHeaderTabs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTotalRows > 0) {
                    // In style 1 the container holds one horizontal row, so its height is
                    // multiplied by the row count. Otherwise the measured height is already the
                    // whole grid. Either way mTabItemHeight is the total divided by the rows.
                    if (mTabShowStyle == 1) {
                        mTabViewHeight = (mHeaderTabs.getMeasuredHeight() * mTotalRows);
                    } else {
                        mTabViewHeight = mHeaderTabs.getMeasuredHeight();
                    }
                    mTabItemHeight = mTabViewHeight / mTotalRows;
                    mHeaderTabsTopY = (int) mHeaderTabs.getY();
                    int newTopY = mHeaderTabsTopY + mTabViewHeight - mTabViewHeight / mTotalRows;

                    if (newTopY > mHeaderTabsTopY) {
                        mHeaderTabsTopY = newTopY;
                    }
                }
            }
        });

        mWrapAdapter.addHeaderView(mHeaderView);
    }

    /**
     * A null main item hides the top-good block; otherwise the item is bound into the header and
     * the wrapper is refreshed.
     */
    private void updateHeaderTopGood(TaeChildItemModel mainItem) {
        LinearLayout mTopGoodLayout = (LinearLayout) mHeaderView.findViewById(R.id.ll_top_good);
        if (mainItem == null) {
            mTopGoodLayout.setVisibility(View.GONE);
            return;
        }
        mTopGoodLayout.setVisibility(View.VISIBLE);
        SearchItemClosure itemClosure = new SearchItemClosure(getActivity(), mTopGoodLayout);
        itemClosure.bindData(mainItem, mBrandAreaId);
        itemClosure.setShowTopSpace(!hasHeaderView);
        mWrapAdapter.notifyDataSetChanged();
    }

    /**
     * 根据品牌区数据，切换倒计时Timer样式（ 品牌区 前的老样式 及 品牌区新样式）
     */
    private void switchTimerViewStyle() {
        // Needs both responses: mShowBrandTab comes from the list data and the timer fields from
        // the common data.
        if (mAsynCompletedCounts < 2) {
            return;
        }
        if (mCommonDataModel == null) {
            return;
        }
        if (mShowTimer) {
            // Pages with tabs use the new timer container; pages without tabs use the old-style
            // timer view.
            if (mShowBrandTab) {
                mHeaderTimerContainer.setVisibility(View.VISIBLE);
                mOldStyleTimerView.setVisibility(View.GONE);

                // Background precedence: timer image, then the parsed timer color falling back to
                // white, then plain white.
                if (!StringUtils.isNull(mCommonDataModel.brand_area_timer_image)) {
                    // use timer bg pic
                    ImageLoadUtils.loadBackground(getApplicationContext(), mCommonDataModel.brand_area_timer_image, mHeaderTimerContainer, true);
                } else if (!StringUtils.isNull(mCommonDataModel.brand_area_timer_bg_color)) {
                    // use bg color from brand data model
                    int bgColor = ColorParseUtils.parseColor(mCommonDataModel.brand_area_timer_bg_color, getResources().getColor(R.color.white_an));
                    mHeaderTimerContainer.setBackgroundColor(bgColor);
                } else {
                    ViewUtils.setBackground(mHeaderTimerContainer, R.color.white_an);
                }
                updateHeaderTimer(mShowTimer, mCommonDataModel.now_time, mCommonDataModel.brand_area_end_time);
            } else {
                mHeaderTimerContainer.setVisibility(View.GONE);
                mOldStyleTimerView.setVisibility(View.VISIBLE);
                updateOldStyleHeaderTimer(mShowTimer, mCommonDataModel.now_time, mCommonDataModel.brand_area_end_time);
            }
            mHeaderView.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
        } else {
            mHeaderTimerContainer.setVisibility(View.GONE);
            mOldStyleTimerView.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
        }
    }

    /**
     * The countdown view is created once per fragment, keyed by the activity's hash code, and
     * later calls only redisplay it. onDestroy cancels the timers for the activity through
     * TimerManager.
     */
    private void initCountDownTimer() {
        if (mCountDownTimerView == null) {
            TimerManager timerManager = TimerManager.getInstance();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
            mTimerPageKey = String.valueOf(getActivity().hashCode());
            mTimerTag = "special_tab_header_timer";

            mCountDownTimerView = timerManager.create(getActivity(), mTimerPageKey, FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR,
                    mHeaderTimerBottom, layoutParams, mTimerTag);
        } else {
            mCountDownTimerView.setDisplayed(true);
        }
    }

    /**
     * Takes the remaining time in milliseconds.
     */
    private void startCountDownTimer(long timeRemaining) {
        initCountDownTimer();
        mCountDownTimerView.startCountdown(timeRemaining, 100);
    }

    private FlashSaleTimerView mCountDownTimerView;

    /**
     * @param currentTime current time
     * @param endTime end time
     */
    private void updateHeaderTimer(boolean showTimer, long currentTime, long endTime) {
        if (!showTimer) {
            mHeaderTimerContainer.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            return;
        }

        // Times are in seconds, as the * 1000 conversions show. Example: end 1000 and now 940
        // leave 60 s, started as 60000 ms; 0 or less hides the timer.
        long mTimeRemain = endTime - currentTime;
        if (mTimeRemain <= 0) {
            mHeaderTimerContainer.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            return;
        } else {
            Date endDate = new Date(endTime * 1000);
            Date nowDate = new Date(currentTime * 1000);
            LogUtils.log("timer, end date: " + endDate.toString() + ", now date: " + nowDate.toString());

            updateHeaderTimerVerticalSeparatorLine();
            mHeaderTimerTips.setText(getResources().getString(R.string.count_down_top_tips));
            startCountDownTimer(mTimeRemain * 1000);
            mHeaderTimerContainer.setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 老样式顶部倒计时
     * @param currentTime current time
     * @param endTime end time
     */
    private void updateOldStyleHeaderTimer(boolean showTimer, long currentTime, long endTime) {
        if (!showTimer) {
            return;
        }
        mOldStyleTimerView.setTimerType(2);
        // The old-style view gets the raw difference of the two times without the millisecond
        // conversion.
        mOldStyleTimerView.setDownTime(endTime - currentTime);
    }

    /**
     * 设置倒计时分割线的背景
     */
    private void updateHeaderTimerVerticalSeparatorLine() {
        // Looks up the ids view_vertical_middle_line_0 to view_vertical_middle_line_8 by name at
        // runtime and skips any that the header layout lacks. Each line takes the brand background
        // image, or white when there is none.
        if (mHeaderView == null) {
            return;
        }
        boolean hasBrandBgPic = !TextUtils.isEmpty(mBrandBgPic);
        for (int i = 0; i < 9; i++) {
            View mLineView;
            int resId = getResources().getIdentifier("view_vertical_middle_line_" + i,
                    "id", getContext().getPackageName());
            mLineView = mHeaderView.findViewById(resId);
            if (mLineView != null) {
                if (hasBrandBgPic) {
                    LogUtils.debug(TAG, " timer vertical separator use brand bg");
                    ImageLoadUtils.loadBackground(getApplicationContext(), mBrandBgPic, mLineView, false);
                } else {
                    LogUtils.debug(TAG, " timer vertical separator use default white a");
                    ViewUtils.setBackground(mLineView, R.color.white_an);
                }
            }
        }
    }

    /**
     * A null or empty list hides the coupon block and its separator. Otherwise the coupons are
     * copied into a new list and handed to the adapter with the brand area and coupon category
     * ids.
     */
    private void updateHeaderCouponList(List<CouponTabModel.Coupon> couponList) {
        if (mHeaderCouponsAdapter == null) {
            mHeaderCouponsAdapter = new HeaderCouponAdapter(getActivity(), null);
            mHeaderCouponsAdapter.setOnExposureRecordListener(this);
        }
        if (couponList != null && couponList.size() > 0) {
            mHeaderCouponsContainer.setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.view_separator_top_coupons).setVisibility(View.VISIBLE);
            LinkedList<CouponTabModel.Coupon> showCoupons = new LinkedList<>();
            showCoupons.addAll(couponList);
            mHeaderCouponsAdapter.setCouponInfo(mBrandAreaId, mHeaderCouponCategoryID);
            mHeaderCouponsAdapter.setItems(showCoupons);
        } else {
            mHeaderCouponsContainer.setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.view_separator_top_coupons).setVisibility(View.GONE);
        }
    }

    /**
     * Tracks a navigation event only when the view carries a TabTagUIModel; the tab name is added
     * only when non-empty.
     */
    private void sendSpecialTabStatistics(View view, String trigger) {
        Object tag = view.getTag(KEY);
        TabTagUIModel mTabTagData = null;
        if (tag != null && tag instanceof TabTagUIModel) {
            mTabTagData = (TabTagUIModel) tag;
        }
        if (mTabTagData != null) {
            String mTabName = mTabTagData.dataModel.name;
            if (!TextUtils.isEmpty(mTabName)) {
                NodeEventStatistics.getInstance().putParam("type", mTabName);
            }
            NodeEventStatistics.getInstance().putParam("trigger", trigger);
            NodeEventStatistics.track("navigation");
        }
    }

    /**
     * Resolves the tab index from the view tag, clamped to the last tab, and returns early when
     * that tab is already selected. Otherwise it moves the selected state and syncs the
     * containers. Fixed-tab taps also show the sticky bar, and the list scrolls only when
     * scrollTab is true.
     */
    private void scrollToCategoryPos(@NonNull View view, int fromSource, boolean scrollTab) {
        LogUtils.debug(TAG, "scrollToCategoryPos, tap from: " + fromSource);
        Object tag = view.getTag(KEY);
        int mOverAllTabIndex = 0;
        if (tag != null && tag instanceof TabTagUIModel) {
            TabTagUIModel mTabTagData = (TabTagUIModel) tag;
            mOverAllTabIndex = mTabTagData.index >= mTabTagSize ? mTabTagSize - 1 : mTabTagData.index;
        }

        if (mSelectedTabIndex == mOverAllTabIndex) {
            return;
        }

        LogUtils.debug(TAG, " scrollToCategoryPos index: " + mOverAllTabIndex);

        mSelectedTabIndex = mOverAllTabIndex;
        if (mCurrentSelectedView != null) {
            mCurrentSelectedView.setSelected(false);
        }
        view.setSelected(true);
        mCurrentSelectedView = view;
        syncTabSelectedStatus(fromSource);

        if(fromSource == TAP_FROM_FIXED_TAB_CONTAINER) {
            showStickyTop(true);
        }

        if (!scrollTab) {
            return;
        }

        // 滑动到目标区域
        int pos = mTabMapToAdapterIndex[mOverAllTabIndex] + ADAPTER_HEADER_COUNTS;
        moveToPosition(pos);
        LogUtils.debug(TAG, "scrollToCategoryPos, adapter pos:" + pos);
    }

    /**
     * Picks a scroll strategy by where the target sits relative to the visible range.
     */
    private void moveToPosition(int newPos) {
        mSelectedAdapterPos = newPos;
        int firstItem = mGridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mGridLayoutManager.findLastVisibleItemPosition();
        if (newPos <= firstItem) {
            // Target above or at the top: scrollToPosition brings it to the top, and the next
            // onScrolled shifts the list back by the sticky bar height.
            mRecyclerView.scrollToPosition(newPos);
            mMoveTopOffsets = true;
            LogUtils.debug(TAG, " move to upper one ");
        } else if (newPos <= lastItem) {
            // Target on screen: its offset among the children is used to scroll by its top minus
            // the sticky bar height. Example: top 500 and bar 44 scroll 456 px.
            int movePos = newPos - firstItem;
            View moveChild = mRecyclerView.getChildAt(movePos);
            int top = moveChild.getTop();
            mRecyclerView.scrollBy(0, top - STICKY_TOP_TAB_HEIGHT);
            LogUtils.debug(TAG, " move to visible one ");
        } else {
            // Target below the screen: scrollToPosition only brings it into view at the bottom, so
            // the next onScrolled scrolls it to the top and then applies the sticky offset.
            mRecyclerView.scrollToPosition(newPos);
            mMoveToVisible = true;
            mMoveTopOffsets = true;
            LogUtils.debug(TAG, " move to lower one ");
        }
    }

    private void syncTabSelectedStatus(int fromSource) {
        // Returns when the header tabs or the sticky bar are still empty, and clamps an
        // out-of-range index to 0.
        if (mHeaderTabs == null || mHeaderTabs.getChildCount() <= 0
                || mStickyTopTablayout == null || mStickyTopTablayout.getChildCount() <= 0) {
            return;
        }

        if (mSelectedTabIndex < 0 || mSelectedTabIndex >= mTabTagSize) {
            mSelectedTabIndex = 0;
            LogUtils.debug(TAG, "syncTabSelectedStatus, set sel index 0");
        }
        if(mTabHeaderManager != null){
            if (mTabShowStyle == 1) {
                // Style 1 also scrolls the horizontal strip to the tab. The manager's own tab
                // container gets the same index.
                mTabHeaderManager.updateScrollSelection(mHorizontalScrollView, mHeaderTabs, mSelectedTabIndex);
            } else {
                mTabHeaderManager.updateTabSelection(mHeaderTabs, mSelectedTabIndex);
            }

            mTabHeaderManager.updateTabSelection(mTabHeaderManager.tabTagsContainer, mSelectedTabIndex);
        }


        // Only expanded-container taps push the selection into the sticky bar. The onTabSelected
        // this fires finds the index unchanged, so scrollToCategoryPos returns without scrolling
        // again.
        if (fromSource == TAP_FROM_EXPAND_CONTAINER) {
            int newIndex = mSelectedTabIndex;
            if (newIndex >= mStickyTopTablayout.getTabCount()) {
                newIndex = 0;
            }

            mStickyTopTablayout.getTabAt(newIndex).select();
            LogUtils.debug(TAG, "syncTabSelectedStatus, sel tab : " + newIndex);
            if (mTabHeaderManager != null) {
                mTabHeaderManager.updateStickyTabSelection(mStickyTopTablayout, newIndex);
            }
        }
    }

    /**
     * Restarts from page 1; needScrollTop also shows the pull-refresh header as refreshing.
     */
    final void forceToRefresh(boolean needScrollTop) {
        if (needScrollTop) {
            mSwipeLayout.setRefreshing(true);
            mRefreshHeader.refreshHeadder();
        }
        mCurrentPage = FIRST_PAGE;
        requestTabCategoryData(needScrollTop, mBrandAreaId, mCurrentPage, 0);
    }

    private void setListener() {
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {

            @Override
            public void OnAKeyTopClick() {
                mEcoKeyTopView.hideKeyTop();
                scrollToTop();
            }
        });

        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceToRefresh(true);
            }
        });
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceToRefresh(false);
            }
        });

        // Collapses the header tabs: they slide from mTabViewHeight back to 0, then become
        // invisible and the expand arrow shows. Clicks are ignored while that arrow is already
        // visible.
        mArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutExpandArrowLayout == null || mLayoutExpandArrowLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                TranslateAnimation trans = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, mTabViewHeight,
                        TranslateAnimation.ABSOLUTE, 0);
                trans.setInterpolator(new DecelerateInterpolator());
                trans.setDuration(500);
                mHeaderTabs.startAnimation(trans);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHeaderTabs.setVisibility(View.INVISIBLE);
                        mLayoutExpandArrowLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        // Reverses the collapse. When the slide ends the tabs show again, the arrow hides and the
        // list scrolls back by the tab area height so the content stays in place.
        mLayoutExpandArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutExpandArrowLayout == null || mLayoutExpandArrowLayout.getVisibility() == View.GONE) {
                    return;
                }

                TranslateAnimation trans = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, mTabViewHeight);
                trans.setInterpolator(new AccelerateInterpolator());
                trans.setDuration(500);
                mHeaderTabs.startAnimation(trans);
                trans.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHeaderTabs.setVisibility(View.VISIBLE);
                        mLayoutExpandArrowLayout.setVisibility(View.GONE);
                        mScrollableView.scrollBy(0, -1 * (mTabViewHeight));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        mStickyTopTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean needScrollTab = true;
                // The first selection after createTabViews is the default one, so only the index
                // is reset and the tapped view is cleared.
                if (!mInitDefTabSelected) {
                    mInitDefTabSelected = true;

                    mSelectedTabIndex = 0;
                    LogUtils.debug(TAG, "onTabSelected, set sel index 0");
                    if (mCurrentSelectedView != null) {
                        mCurrentSelectedView.setSelected(false);
                    }
                } else {
                    // 由滑动触发的切换，不再滚动列表
                    if (mScrollSwitchTabSelector) {
                        mScrollSwitchTabSelector = false;
                        needScrollTab = false;
                    }

                    // Statistics are sent as a click only when the selection did not come from
                    // scrolling; the flag is then cleared for the next selection.
                    scrollToCategoryPos(findTitleViewByTab(tab), TAP_FROM_STICKY_TOP_CONTAINER, needScrollTab);
                    if (!isSlideToTab) {
                        sendSpecialTabStatistics(findTitleViewByTab(tab), TRIGGER_CLICK);
                    }
                    isSlideToTab = false;

                    if (mTabHeaderManager != null) {
                        mTabHeaderManager.updateStickyTabSelection(mStickyTopTablayout, tab.getPosition());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                // Only pages without tabs paginate; tab pages get their items in one response.
                if (mHasMore && !mShowBrandTab) {
                    loadMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records only the moves between idle and non-idle, so mScrollState reads DRAGGING
                // or SETTLING during a gesture.
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollState = newState;
                } else if (mScrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollState = RecyclerView.SCROLL_STATE_IDLE;
                }
                LogUtils.debug(TAG, " scroll state update " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.debug(TAG, "onScrolled, dy " + dy + ", state :"+ mScrollState);
                boolean performTopOffsets = false;

                int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                // While the header is the first visible row, its bottom edge decides during a drag
                // whether the sticky bar shows. Reaching it also ends the back-to-top suppression.
                if (firstVisibleItem == 0) {
                    View child = mGridLayoutManager.findViewByPosition(firstVisibleItem);
                    if (child != null) {
                        int mTopY = mGridLayoutManager.getDecoratedBottom(child);
                        LogUtils.debug(TAG, " check first visible pos: " + firstVisibleItem + ", bottom: " + mTopY);
                        if (mScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            scrollUpdateStickyTopTab(mTopY);
                            performTopOffsets = true;
                        }
                    }
                    isClickToTop = false;
                } else if (mStickyTopContainer.getVisibility() != View.VISIBLE
                        && mScrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        && !isClickToTop) {
                    performTopOffsets = true;
                    showStickyTop(true);
                }

                // 标记类，当第一次进来的时候记录
                if (!mInitShowHideFlag && dy == 0) {
                    mInitShowHideFlag = true;
                    // Threshold is the first-layout last visible position times 4 / 2, i.e. twice
                    // it. Example: 5 gives 10, and a result of 2 or less becomes 4.
                    mSecondScreenLastItemPos = mGridLayoutManager.findLastVisibleItemPosition() * MAX_COLS_HEADER_TABS / 2;
                    if (mSecondScreenLastItemPos <= MAX_COLS_HEADER_TABS / 2) {
                        mSecondScreenLastItemPos = MIN_VISIBLE_ITEM_POS_SHOWING_TOP;
                    }
                }

                if (mGridLayoutManager.findLastVisibleItemPosition() >= mSecondScreenLastItemPos) {
                    mEcoKeyTopView.show();
                } else {
                    mEcoKeyTopView.hideKeyTop();
                }

                // Finishes a jump below the screen by scrolling the target row up to the top, if
                // it is among the laid-out children.
                if (mMoveToVisible) {
                    mMoveToVisible = false;

                    int movePos = mSelectedAdapterPos - mGridLayoutManager.findFirstVisibleItemPosition();
                    if (movePos >= 0 && movePos < mRecyclerView.getChildCount()) {
                        View moveChild = mRecyclerView.getChildAt(movePos);
                        int top = moveChild.getTop();
                        mRecyclerView.scrollBy(0, top);
                        performTopOffsets = true;
                    }
                }
                // Applies the sticky bar offset requested by moveToPosition; later onScrolled
                // calls see the flag cleared.
                if (mMoveTopOffsets) {
                    mMoveTopOffsets = false;
                    mRecyclerView.scrollBy(0, -1 * STICKY_TOP_TAB_HEIGHT);
                    performTopOffsets = true;
                }
                // 滑动状态，更新tab选择器
                if (!performTopOffsets && mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    checkAndUpdateSelector();
                }
            }
        });
    }

    /**
     * Works only while the sticky bar is visible on a tab page.
     */
    private void checkAndUpdateSelector() {
        if (mStickyTopTablayout.getVisibility() != View.VISIBLE || !mShowBrandTab) {
            return;
        }
        int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition(); // 适配器，列表首项的position
        LogUtils.debug(TAG, "checkAndUpdateSelector " + firstVisibleItem);

        // 非头部title，显示在屏幕内
        if (firstVisibleItem > 1) {
            // Since the header count is 1, listPos equals the first visible adapter position,
            // which is the data row right after the first visible one. If that row is not a tab
            // header, the next row is checked.
            int listPos = firstVisibleItem - ADAPTER_HEADER_COUNTS + 1;
            int nextPos = isTabTitlePos(listPos) ? listPos : listPos + 1;
            int actualAdapterPos = nextPos + ADAPTER_HEADER_COUNTS;

            // 当前显示顶部为title，同步更新选择器为当前子项tab
            boolean isTitlePos = isTabTitlePos(nextPos);
            LogUtils.debug(TAG, "checkAndUpdateSelector , is tab title: " + isTitlePos + ", list pos: " + nextPos);
            if (isTitlePos) {
                // 与原来的tab选中位做比较
                int newIndex = getTabIndexByPos(nextPos);
                int mOldTabIndex = mStickyTopTablayout.getSelectedTabPosition();
                View child = mGridLayoutManager.findViewByPosition(actualAdapterPos);
                if (child != null) {
                    if (child.getTop() > mTabItemHeight) {  // 列表头位置到达悬浮Tab逼近时，更换选择器
                        newIndex--;
                    }

                    LogUtils.debug(TAG, "checkAndUpdateSelector , new index: " + newIndex + ", old index: " + mOldTabIndex);
                    boolean nextTabSelected = newIndex != mOldTabIndex;
                    if (nextTabSelected && newIndex >= 0 && newIndex < mStickyTopTablayout.getTabCount()) {
                        LogUtils.debug(TAG, "tab selector, switch to : " + newIndex);
                        scrollUpdateStickyTopSelector(newIndex);
                    }
                }
            }

            // 滑动到底部时，强制选中最后一个tab
            int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            LogUtils.debug(TAG, "checkAndUpdateSelector last visible : " + lastVisibleItem + ", counts: " + mWrapAdapter.getItemCount());
            // At the end of the list the last tab is forced, since short last groups may never
            // reach the top.
            if (lastVisibleItem >= mWrapAdapter.getItemCount() - 1) {
                scrollUpdateStickyTopSelector(mStickyTopTablayout.getTabCount() - 1);
            }
        }
    }

    /**
     * True when the data position is the header row of any tab.
     */
    private boolean isTabTitlePos(int listPos) {
        int counts = mTabMapToAdapterIndex.length;
        for (int i = 0; i < counts; i++) {
            if (listPos == mTabMapToAdapterIndex[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the tab whose header row is at the position, or 0 when none matches.
     */
    private int getTabIndexByPos(int pos) {
        int index = 0;
        for (int i : mTabMapToAdapterIndex) {
            if (i == pos) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Out-of-range indices fall back to 0. Both flags are set before select() so that
     * onTabSelected neither scrolls the list nor records a click; a slide statistic is sent here
     * instead.
     */
    private void scrollUpdateStickyTopSelector(int newIndex) {
        if (newIndex < 0 || newIndex >= mStickyTopTablayout.getTabCount()) {
            newIndex = 0;
        }

        if (mStickyTopTablayout.getVisibility() == View.VISIBLE
                && newIndex != mStickyTopTablayout.getSelectedTabPosition()) {
            mScrollSwitchTabSelector = true;
            isSlideToTab = true;
            mStickyTopTablayout.getTabAt(newIndex).select();
            LogUtils.debug(TAG, "scrollUpdateStickyTopSelector, sel tab : " + newIndex);
            sendSpecialTabStatistics(findTitleViewByTab(mStickyTopTablayout.getTabAt(newIndex)), TRIGGER_SLIDE);
            if (mTabHeaderManager != null) {
                mTabHeaderManager.updateStickyTabSelection(mStickyTopTablayout, newIndex);
            }
        }
    }

    /**
     * mTopY is the header's bottom edge. The bar shows once it rises to one tab row height or less
     * and hides again once it drops back below.
     */
    private void scrollUpdateStickyTopTab(int mTopY) {
        if (mTabItemHeight <= 0 || !mShowBrandTab) {
            return;
        }
        LogUtils.debug(TAG, "scrollUpdateStickyTopTab, new scroll y " + mTopY);
        boolean stateNewShow = mStickyTopContainer.getVisibility() == View.VISIBLE;
        boolean stateNewHide = mTopY <= mTabItemHeight;

        if (!stateNewShow && stateNewHide) {
            LogUtils.debug(TAG, "scrollUpdateStickyTopTab, show sticky");
            showStickyTop(true);
        } else if (stateNewShow && !stateNewHide) {
            LogUtils.debug(TAG, "scrollUpdateStickyTopTab, hide sticky");
            showStickyTop(false);
        }
    }

    /**
     * Does nothing without tabs. The expand arrow shows only with more than one row of tabs.
     */
    private void showStickyTop(boolean show) {
        if(!mShowBrandTab){
            return;
        }
        if (mTabList == null || mTabList.size() == 0) {
            return;
        }
        if (show && mStickyTopContainer.getVisibility() != View.VISIBLE) {
            if (mTotalRows > 1) {
                mArrowLayout.setVisibility(View.VISIBLE);
            }

            mStickyTopContainer.setVisibility(View.VISIBLE);
            int newIndex = mSelectedTabIndex == -1 ? 0 : mSelectedTabIndex;
            if (newIndex < 0 || newIndex >= mStickyTopTablayout.getTabCount()) {
                newIndex = 0;
            }
            // The first show defers selection by TIME_DELAY_INIT_TAB_SELECTOR ms through the
            // handler; later shows select at once.
            if (!mHasShownStickyTop) {
                mHasShownStickyTop = true;
                // 首次显示时延迟选中tab
                mDelaySetTabSelHandler.sendEmptyMessageDelayed(0, TIME_DELAY_INIT_TAB_SELECTOR);
            } else {
                mStickyTopTablayout.getTabAt(newIndex).select();

                if (mTabHeaderManager != null) {
                    mTabHeaderManager.updateStickyTabSelection(mStickyTopTablayout, newIndex);
                }
                LogUtils.debug(TAG, "showStickyTop 0, sel tab  : " + newIndex);
            }

        } else if (!show && mStickyTopContainer.getVisibility() == View.VISIBLE) {
            mArrowLayout.setVisibility(View.GONE);
            mStickyTopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the deferred first sticky selection, with the same clamping as showStickyTop;
     * onDestroy removes its pending messages.
     */
    private Handler mDelaySetTabSelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mStickyTopTablayout != null && mStickyTopTablayout.getTabCount() > 0) {
                int newIndex = mSelectedTabIndex == -1 ? 0 : mSelectedTabIndex;
                if (newIndex < 0 || newIndex >= mStickyTopTablayout.getTabCount()) {
                    newIndex = 0;
                }

                mStickyTopTablayout.getTabAt(newIndex).select();
                if (mTabHeaderManager != null) {
                    mTabHeaderManager.updateStickyTabSelection(mStickyTopTablayout, newIndex);
                }
                LogUtils.debug(TAG, "showStickyTop, sel tab : " + newIndex);
            }
        }
    };

    private void initTitle() {
        // Back closes the activity. The bar hides when isShowTitlebar is false, and the back icon
        // follows isShowBackButton.
        titleBarCommon.setRightButtonRes(-1)
                .setLeftButtonRes(R.drawable.nav_btn_back_black)
                .setTitle(mTitle);
        ViewUtils.setBackground(titleBarCommon, R.color.white_an);

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (!isShowTitlebar) {
            titleBarCommon.setVisibility(View.GONE);
        }

        ViewUtils.setVisible(titleBarCommon.getIvLeft(), isShowBackButton);
    }

    /**
     * Dismisses the tab popup, drops pending selection messages and stops both timers so nothing
     * fires after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTabHeaderManager != null) {
            mTabHeaderManager.dismissPopup();
        }
        if (mDelaySetTabSelHandler != null) {
            mDelaySetTabSelHandler.removeCallbacksAndMessages(null);
        }
        if (mOldStyleTimerView != null) {
            mOldStyleTimerView.removeCallback();
        }
        TimerManager.getInstance().cancel(getActivity(), true);
    }

    /**
     * Opens the redirect URL stored in the clicked banner's HeaderImageHelper tag; untagged views
     * do nothing.
     */
    private View.OnClickListener mHeaderPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(HeaderImageHelper.TAG_KEY);
            HeaderImageHelper.HeaderImageTag mHeadPicModel = null;
            if (tag != null && tag instanceof HeaderImageHelper.HeaderImageTag) {
                mHeadPicModel = (HeaderImageHelper.HeaderImageTag) tag;
            }
            if (mHeadPicModel != null) {
                UrlRouter.open(getActivity(), mHeadPicModel.redirectUrl);
            }
        }
    };

    @Override
    public void updateBrandCommonData(SpecialGoodsModel result) {
        resetPullRefreshing();
        mShowCouponTab = false;
        if (result != null) {
            LogUtils.debug(TAG, "updateBrandCommonData");
            mCommonDataModel = result;

            mAsynCompletedCounts++;
            int listStyle = 1002;
            if (result.default_style == 1) {
                listStyle = 102;
            }
            mDataAdapter.setStyleTypes(listStyle, result.one_style, result.two_style);

            mBrandBgPic = result.brand_area_bg_image;
            if(mPresenter != null) {
                mPresenter.getMallManager().setBrandBgPic(mBrandBgPic);
                mPresenter.getMallManager().setTitleBgColor(result.brand_area_title_bg_color);
                mPresenter.getMallManager().setTitleColor(result.brand_area_title_color);
            }

            mShowCouponTab = !result.is_hide_tab;
            if (mHeaderCouponList == null) {
                mHeaderCouponList = new ArrayList<>();
            } else {
                mHeaderCouponList.clear();
            }
            // The coupon header shows only when is_hide_tab is true, and then uses the first
            // coupon tab's category and list. If that tab is empty, the coupon block keeps its
            // previous state.
            if (!mShowCouponTab) { // 老样式tab
                if (result.coupon_tabs != null && result.coupon_tabs.size() > 0) {
                    if (result.coupon_tabs.get(0) != null && result.coupon_tabs.get(0).coupon_list != null
                            && result.coupon_tabs.get(0).coupon_list.size() > 0) {
                        mHeaderCouponCategoryID = result.coupon_tabs.get(0).coupon_category_id;
                        mHeaderCouponList.addAll(result.coupon_tabs.get(0).coupon_list);
                        updateHeaderCouponList(mHeaderCouponList);
                    }
                }
            } else {
                mHeaderCouponsContainer.setVisibility(View.GONE);
            }
            // Falls back to a fixed default title when the brand area name is empty.
            String mTitle = !TextUtils.isEmpty(result.brand_area_name) ?
                    result.brand_area_name : "分类专场";
            titleBarCommon.setTitle(mTitle);

            if (mMultiLineHeaderPics == null) {
                mMultiLineHeaderPics = new ArrayList<>();
            } else {
                mMultiLineHeaderPics.clear();
            }
            if (result.multiple_banner_list != null && result.multiple_banner_list.size() > 0) {
                mMultiLineHeaderPics.addAll(result.multiple_banner_list);
                updateHeaderImages(result.multiple_banner_list);
            }

            if (!TextUtils.isEmpty(result.top_tag)) {
                mHeaderTopTag.setText(result.top_tag);
                mHeaderTopTag.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.view_separator_top_tag).setVisibility(View.VISIBLE);
            } else {
                mHeaderTopTag.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.view_separator_top_tag).setVisibility(View.GONE);
            }

            String mDescription = !UrlUtils.isNotEmpty(result.brand_area_description) ?
                    "" : result.brand_area_description;
            if (!TextUtils.isEmpty(mDescription)) {
                mDescriptionView.setVisibility(View.VISIBLE);
                mDescriptionView.setArrowText(mDescription);
                mHeaderView.findViewById(R.id.view_separator_top_description).setVisibility(View.VISIBLE);
            } else {
                mDescriptionView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.view_separator_top_description).setVisibility(View.GONE);
            }

            mShowTimer = result.is_timer;
            switchTimerViewStyle();
            mNextBrandAreaId = result.next_brand_area_id;
            mNext_brand_redirect_url = result.next_brand_area_redirect_url;
            mBrandAreaBgColor = StringUtils.nullToEmpty(result.brand_area_bg_color);
            mBrandAreaTitleBgColor = StringUtils.nullToEmpty(result.brand_area_title_bg_color);
            mBrandAreaTitleColor = StringUtils.nullToEmpty(result.brand_area_title_color);
            mTabShowStyle = result.tab_show_style;

            if (!StringUtils.isNull(mBrandAreaBgColor)) {
                int bgColor = ColorParseUtils.parseColor(mBrandAreaBgColor, getResources().getColor(R.color.black_f));
                mRecyclerView.setBackgroundColor(bgColor);
            } else {
                ViewUtils.setBackground(mRecyclerView, R.drawable.bottom_bg);
            }

            // Both calls do nothing until the list response has also arrived; when it has, they
            // build the plain list or the tabs.
            switchListPage();
            asyncCompletedCreateTab();
        }
    }

    @Override
    public boolean updateMainItem(SpecialTabModel result) {
        if(result.item_list == null || result.item_list!= null && result.item_list.size() == 0){
            mGoodListDataModel = result;
            mShowBrandTab = result.brand_area_tab_list != null && result.brand_area_tab_list.size() > 0;
            mAsynCompletedCounts++;
            switchSpecialStyle(1);
            switchTimerViewStyle();
        }
        updateHeaderTopGood(result.main_item);
        return true;
    }

    @Override
    public void updateListData(SpecialTabModel result) {
        if (result != null) {
            LogUtils.debug(TAG, " updateListData, begin");
            mGoodListDataModel = result;
            mShowBrandTab = result.brand_area_tab_list != null && result.brand_area_tab_list.size() > 0;

            mAsynCompletedCounts++;
            switchSpecialStyle(mShowBrandTab ? 1 : 2);
            switchTimerViewStyle();

            if (mShowBrandTab) {
                if (mTabList == null) {
                    mTabList = new ArrayList<>();
                } else {
                    mTabList.clear();
                }
                mTabList.addAll(result.brand_area_tab_list);
                // The presenter's mall manager gets its own copy of the tab list.
                mPresenter.getMallManager().setTabList(new ArrayList<SpecialTabModel.TabTagModel>(result.brand_area_tab_list));
                final List<SpecialTabModel.TabTagModel> mTabTags = result.brand_area_tab_list;
                if (mTabTags != null && mTabTags.size() > 0) { // 记录 tab与列表的位置
                    // Sized to the tab count before regrouping, because insertAllListItemHeader
                    // and insertListItemHeader write into it.
                    mTabMapToAdapterIndex = new int[mTabTags.size()];
                    mTabTagSize = mTabTags.size();
                }
                asyncCompletedCreateTab();

                boolean hasData = result.item_list != null && result.item_list.size() > 0;
                if (hasData) {
                    mDataAdapter.setItems(reOrderItemListByBrandTabId(result.item_list, mTabTags));
                    mWrapAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug(TAG, " updateListData, show brand tab, but list data is empty !");
                }
            } else {
                switchListPage();
            }

            // The server page becomes mCurrentPage, which loadMoreData increments for the next
            // request.
            mHasMore = result.has_more;
            mCurrentPage = result.page;
            updateFooter(true);
            LogUtils.debug(TAG, " updateListData, end ");
        }
    }

    @Override
    public void updateLoadMoreData(SpecialTabModel result) {
        if (result != null) {
            if(mCurrentPage != 1 && result.page == mCurrentPage){
                return;
            }
            mHasMore = result.has_more;
            mCurrentPage = result.page;
            if(mCurrentPage == 1){
                mDataAdapter.setItems(result.item_list);
            }else{
                mDataAdapter.addData(result.item_list);
            }
            updateFooter(true);
        }
    }

    /**
     * Runs only after both responses; tabs with a null entry or empty name get a fixed default
     * label.
     */
    private void asyncCompletedCreateTab() {
        if (mAsynCompletedCounts >= 2) {
            if (mTabList != null && mTabList.size() > 0) {
                List<String> mTabsNames = new ArrayList<>();
                for (SpecialTabModel.TabTagModel item : mTabList) {
                    mTabsNames.add(item != null && !TextUtils.isEmpty(item.name) ? item.name : "分类");
                }
                createTabViews(mTabsNames);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mScrollableView;
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        forceToRefresh(true);
    }

    @Override
    public void onFetchDataCompleted() {
    }

    /**
     * Shows the plain list for pages without tabs once both responses are in. The footer updates
     * only when there is no more data or the list is empty.
     */
    private void switchListPage() {
        if (mAsynCompletedCounts >= 2) {
            if (!mShowBrandTab) { // 是非Tab区域
                List<TaeChildItemModel> itemList = mGoodListDataModel.item_list;
                mDataAdapter.setItems(itemList);
                mWrapAdapter.notifyDataSetChanged();

                if (mGoodListDataModel != null) {
                    mHasMore = mGoodListDataModel.has_more;

                    if (!mHasMore || itemList == null || itemList.size() == 0) {
                        updateFooter(true);
                    }
                }
                LogUtils.debug(TAG, "updateListData not show brand tab category, showing old special");
            }
        }
    }

    /**
     * When a tab with id -1 exists and no item already carries that id, up to mShowItemNum items
     * are copied into a leading group first. The list is then sorted by tab id and grouped with a
     * header row per group. The copied group keeps the server order because it is built before the
     * in-place sort.
     */
    private List<TaeChildItemModel> reOrderItemListByBrandTabId(List<TaeChildItemModel> srcList, List<SpecialTabModel.TabTagModel> tabTags) {
        List<TaeChildItemModel> result = new ArrayList<>();
        List<TaeChildItemModel> allTabList = new ArrayList<>();
        if (srcList != null && srcList.size() > 0 && tabTags != null && tabTags.size() > 0) {
            if (tabsHasAllType(tabTags) && !listDataHasAllType(srcList)) {
                if (mShowItemNum > 0) {
                    if (mShowItemNum < srcList.size()) {
                        allTabList = insertAllListItemHeader(srcList.subList(0, mShowItemNum));
                    } else {
                        allTabList = insertAllListItemHeader(srcList);
                    }
                } else if (mShowItemNum < 0) {
                    allTabList = insertAllListItemHeader(srcList);
                }
            }
            Collections.sort(srcList, getComparator());
            if (allTabList.size() > 0) {
                // Tab slot 0 belongs to the leading group, so grouped headers map from tab index 1
                // and are offset by its size. Example: a header plus 4 items put the next header
                // at 5.
                allTabList.addAll(insertListItemHeader(orderAsBrandTabList(srcList, tabTags), 1, allTabList.size()));
                return allTabList;
            }
            return insertListItemHeader(orderAsBrandTabList(srcList, tabTags), 0, 0);
        }
        return result;
    }

    /**
     * Walks the tabs in tab order and collects matching items for each. Items with tab id 0 are
     * gathered during the first tab's pass and appended last; items matching no tab are dropped.
     */
    private List<TaeChildItemModel> orderAsBrandTabList(List<TaeChildItemModel> srcList,
                                                        List<SpecialTabModel.TabTagModel> tabTags) {
        List<TaeChildItemModel> result = new ArrayList<>();
        List<TaeChildItemModel> tempList = new ArrayList<>();
        if (srcList == null || srcList.size() <= 0 || tabTags == null || tabTags.size() <= 0) {
            return result;
        }

        int index = 0;
        for (SpecialTabModel.TabTagModel item : tabTags) {
            if (item != null) {
                int tabId = item.id;
                for (TaeChildItemModel dataModel : srcList) {
                    if (index == 0 && dataModel.brand_area_tab_id == 0) {
                        tempList.add(dataModel);
                    }

                    if (tabId == dataModel.brand_area_tab_id) {
                        result.add(dataModel);
                        LogUtils.debug(TAG, " orderAsBrandTabList, item tab id: " + dataModel.brand_area_tab_id);
                    }
                }
            }
            index++;
        }

        if (tempList.size() > 0) {
            result.addAll(tempList);
        }
        return result;
    }

    /**
     * 判断tab中是否含有“全部”入口，若含有“全部”，需要将数据转换成首部之外的首部样式，转换的同时，需要考虑到显示item条目数目的限制
     */
    private boolean tabsHasAllType(List<SpecialTabModel.TabTagModel> tabTags) {
        // Records the matching tab's item_show_num into mShowItemNum before returning true.
        boolean hasAll = false;
        if (tabTags != null && tabTags.size() > 0) {
            for (SpecialTabModel.TabTagModel item : tabTags) {
                if (item != null && item.id == -1) {
                    mShowItemNum = item.item_show_num;
                    return true;
                }
            }
        }
        return hasAll;
    }

    /**
     * 判断待整理的list列表中是否有item被“全部”标记过，若有，则不需要再对数据重新转换成首部之外的首部样式
     */
    private boolean listDataHasAllType(List<TaeChildItemModel> list) {
        if (list != null && list.size() > 0) {
            for (TaeChildItemModel item : list) {
                if (item != null && item.brand_area_tab_id == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Orders by tab id ascending and treats null entries as equal. Collections.sort is stable, so
     * items keep their server order within a tab.
     */
    private Comparator<TaeChildItemModel> getComparator() {
        return new Comparator<TaeChildItemModel>() {
            @Override
            public int compare(TaeChildItemModel o1, TaeChildItemModel o2) {
                int result = 0;
                if (o1 != null && o2 != null) {
                    if (o1.brand_area_tab_id > o2.brand_area_tab_id) {
                        result = 1;
                    } else if (o1.brand_area_tab_id < o2.brand_area_tab_id) {
                        result = -1;
                    }
                }
                return result;
            }
        };
    }

    /**
     * Starts the group with a header row of tab id -1 and maps tab slot 0 to it when tabs exist.
     * The given items are then appended in order.
     */
    private List<TaeChildItemModel> insertAllListItemHeader(List<TaeChildItemModel> list) {
        List<TaeChildItemModel> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int taeSize = list.size();
            for (int i = 0; i < taeSize; i++) {
                TaeChildItemModel item = list.get(i);

                if (item != null) {
                    if (i == 0) {
                        TaeChildItemModel temp = new TaeChildItemModel();
                        temp.brand_area_tab_id = -1;
                        temp.is_header_title = true;

                        if (mTabTagSize > 0) {
                            mTabMapToAdapterIndex[0] = result.size();
                            LogUtils.debug(TAG, "insertListItemHeader, map to adapter, index: " + 0 + ", pos: " + result.size());
                        }
                        result.add(temp);
                    }

                    TaeChildItemModel temp = new TaeChildItemModel();
                    temp.brand_area_tab_id = -1;
                    temp.id = item.id;
                    temp.name = item.name;
                    temp.picture = item.picture;
                    temp.shop_type = item.shop_type;
                    temp.original_price = item.original_price;
                    temp.vip_price = item.vip_price;
                    temp.promotion_text_arr = item.promotion_text_arr;
                    temp.promotion_image = item.promotion_image;
                    temp.promotion_type = item.promotion_type;
                    temp.purchase_btn = item.purchase_btn;
                    temp.timer_type = item.timer_type;
                    temp.down_count = item.down_count;
                    temp.redirect_url = item.redirect_url;
                    temp.promotion_lab = item.promotion_lab;
                    temp.vip_price_writing = item.vip_price_writing;
                    temp.original_price_writing = item.original_price_writing;
                    temp.promotion = item.promotion;

                    temp.one_style_promotion_tag_arr = item.one_style_promotion_tag_arr;
                    temp.two_style_promotion_tag_arr = item.two_style_promotion_tag_arr;

                    result.add(item);
                    LogUtils.debug(TAG, " insertListItemHeader, item tab id: " + item.brand_area_tab_id
                            + ", is header: " + item.is_header_title);
                }
            }
        }
        return result;
    }

    /**
     * -2 starts the tracking id so the first item opens a group. A header row is inserted whenever
     * the tab id changes. Tabs below index tabSize are not mapped, and mapped positions are
     * shifted by subIndex.
     */
    private List<TaeChildItemModel> insertListItemHeader(List<TaeChildItemModel> list, int tabSize, int subIndex) {
        List<TaeChildItemModel> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int backup = -2;
            int taeSize = list.size();
            for (int i = 0; i < taeSize; i++) {
                TaeChildItemModel item = list.get(i);
                if (item != null) {
                    if (i == 0 || backup != item.brand_area_tab_id) {
                        TaeChildItemModel temp = new TaeChildItemModel();
                        temp.brand_area_tab_id = item.brand_area_tab_id;
                        temp.is_header_title = true;
                        if (backup != item.brand_area_tab_id) {
                            backup = item.brand_area_tab_id;
                        }

                        // Each header is mapped to the slot of the tab with the same id, which keeps
                        // writes inside mTabMapToAdapterIndex. Groups without a matching tab still
                        // get header rows but no tab slot.
                        int tabIndex = findTabIndexById(item.brand_area_tab_id);
                        if (tabIndex >= tabSize && tabIndex < mTabTagSize) {
                            mTabMapToAdapterIndex[tabIndex] = result.size() + subIndex;
                            LogUtils.debug(TAG, "insertListItemHeader, map to adapter, index: " + tabIndex + ", pos: " + result.size());
                        }
                        result.add(temp);
                    }

                    result.add(item);
                    LogUtils.debug(TAG, " insertListItemHeader, item tab id: " + item.brand_area_tab_id
                            + ", is header: " + item.is_header_title);
                }
            }
        }
        return result;
    }

    /**
     * Position of the tab with this id in mTabList, or -1 when none matches.
     */
    private int findTabIndexById(int tabId) {
        if (mTabList != null) {
            for (int i = 0; i < mTabList.size(); i++) {
                SpecialTabModel.TabTagModel tab = mTabList.get(i);
                if (tab != null && tab.id == tabId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null or empty list leaves the current banners untouched; otherwise they are rebuilt with
     * the shared click listener.
     */
    @Override
    public void updateHeaderImages(List<List<HeadPicModel>> imageList) {
        if (imageList != null && imageList.size() > 0) {
            hasHeaderView = true;
            LogUtils.debug(TAG, " updateHeaderImages begin");
            mHeaderImages.removeAllViews();
            HeaderImageHelper.renderHeaderImages(getActivity(), imageList, mHeaderImages, mHeaderPicListener);
        }
    }

    @Override
    public void updateLoading(boolean loading, boolean hasData) {
        // Loading hides the content and shows the loading view. The status chosen depends on
        // whether data exist and whether a network is present.
        int status = loading ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(status);

        showContents(!loading);

        if (loading) {   // 开始加载
            if (!hasData) { // 无数据
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) { // 当前有网络
                    mLoadingView.setStatus(111101);
                } else {  // 当前无网络
                    mLoadingView.setStatus(30300001);
                }
            } else {//有数据
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) { // 当前有网络
                    mLoadingView.setStatus(20200001);
                } else {  // 当前无网络
                    mLoadingView.setStatus(30300001);
                }
            }
        }
    }

    /**
     * Adds the item's own statistics params, reports its 1-based position, then opens its redirect
     * URL.
     */
    @Override
    public void onItemClick(TaeChildItemModel bean, int pos) {
        if (bean != null) {
            if (bean.bi_data != null) {
                NodeEventStatistics.getInstance().putParams(bean.bi_data);
            }
            NodeEventStatistics.getInstance().putParam("mallid", mBrandAreaId);
            NodeEventStatistics.getInstance().putParam("tbid", bean.item_id);
            NodeEventStatistics.getInstance().putParam("position", NodeEventStatistics.getPosition(pos + 1));
            NodeEventStatistics.track("goods");
            UrlRouter.open(getActivity(), bean.redirect_url);
        }
    }

    /**
     * Popup and fixed-tab taps always scroll the list to the tab.
     */
    @Override
    public void onTabItemClick(View view, int fromSource) {
        if (view == null) {
            return;
        }
        scrollToCategoryPos(view, fromSource, true);
    }

    @Override
    public String getPageName() {
        return SPECIAL_PAGE_NAME;
    }
}
