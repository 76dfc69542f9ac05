/*
 * Shows search results for a keyword as a one- or two-column list, with a row of mall tabs and a
 * row of sort tabs above it. The presenter is created in initLogic, and every request sends it the
 * shared SearchResultParams object, which holds the keyword, mall, sort, page and load flags.
 * Results come back through the ISearchResultView callbacks. Intent extras fill the params in
 * getIntentData and again in onNewIntent, which resets sorting and reloads. Paging relies on the
 * adapter's load-more callback and the isLoadMore flag, and hot-word groups are spliced into each
 * page.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.ecobase.model.HomeHotWordModel;
import com.oblatia.ecobase.model.SearchHotWordModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoLoadMoreView;
import com.oblatia.ecobase.widget.tablayout.EcoTab;
import com.oblatia.ecobase.widget.tablayout.EcoTabLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.NewSearchResultAdapter;
import com.oblatia.ecomain.adpter.RecommendAdapter;
import com.oblatia.ecomain.entitys.MallTabDo;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.presenter.SearchResultPresenter;
import com.oblatia.ecomain.presenter.view.ISearchResultView;
import com.oblatia.ecomain.view.LinearHorItemDecoration;
import com.oblatia.ecomain.view.SearchResultItemDecoration;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewSearchResultBFragment extends EcoBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ISearchResultView {
    /**
     * Single params object shared with the adapter and the presenter. Tab clicks, paging and the
     * click listener classes change it in place, while handleIntentParams swaps in a new instance.
     */
    SearchResultParams mHttpParams;
    /**
     * Last sort tab picked other than the coupon tab. refreshData re-selects it on the tab layout
     * and then resets it to 0.
     */
    private int mTabPosition;
    private SearchResultPresenter mPresenter;
    private ImageView mIvBack;
    LoadingView mLoadingView;
    /**
     * Set on every load-more request and cleared only in updateItems. A second request that
     * arrives before a page is shown therefore disables load more instead of asking for another
     * page.
     */
    private boolean isLoadMore;
    private NewSearchResultAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Hot-word groups from the last updateHotWord. Group 0 feeds the horizontal recommend row, and
     * addRecommendData inserts the later groups into result pages.
     */
    private List<HomeHotWordModel> mHotWordGroup = new ArrayList<>();
    private ImageView mIvChange;
    private RelativeLayout mRlChangeLayout;
    TextView mTvKeyword;
    private View mVHeaderRoot;
    private TextView mTvResultMessage;
    private int mMallTabPosition;
    private View mMallTabView;
    private View mSecondTabView;
    /**
     * Ensures the tab listeners are registered only once, because updateMallTab can run more than
     * once and rebuilds both tab rows each time.
     */
    private boolean mTabListenersAdded;
    /**
     * Binds the title bar views and applies style-dependent backgrounds and the left icon of the
     * keyword box. It reads mHttpParams.keyword, so the params must already exist when it runs.
     */
    private void initTitle() {
        View view = getRootView().findViewById(R.id.title_search_rs_bar);
        mIvChange = (ImageView) getRootView().findViewById(R.id.search_rs_change);
        mRlChangeLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_search_change);
        mIvBack = (ImageView) getRootView().findViewById(R.id.search_rs_back);
        mTvKeyword = (TextView) getRootView().findViewById(R.id.search_rs_keyword);
        mTvKeyword.setText(mHttpParams.keyword);
        if(AppVersionUtils.isRoundStyleApp()) {
            // Round-style apps get a fixed 34dp keyword box. requestLayout is needed because only
            // the existing layout params object was changed.
            mTvKeyword.getLayoutParams().height = DensityUtils.dpToPx(getApplicationContext(), 34f);
            mTvKeyword.requestLayout();
            mTvKeyword.setBackgroundResource(R.drawable.search_title_white_round_17);
        }else {
            view.setBackgroundResource(R.drawable.apk_all_white);
            mTvKeyword.setBackgroundResource(R.drawable.search_title_gray_round);
        }
        if(AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()) {
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search_edit_left_yq_icon,
                    0,
                    0,
                    0
            );
        }else if(AppVersionUtils.isJqVersion()){
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search_edit_left_gray_icon,
                    0,
                    0,
                    0
            );
        }else {
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search_edit_left_input_icon,
                    0,
                    0,
                    0
            );
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_search_result_b;
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        if(AppVersionUtils.isYqStyleApp()) {
            baseLayout.setBackgroundResource(R.color.black_f);
        }
        // The presenter must exist before loadData below, which sends the first requests through
        // it.
        mPresenter = new SearchResultPresenter(this);
        initTitle();
        loadData();
    }

    /**
     * Last positive visible position seen while scrolling; it decides whether the back-to-top
     * button shows.
     */
    private int mItemPosition;
    private GridLayoutManager mLayoutManager;
    /**
     * mShouldScroll and mToPosition carry a pending stay-scroll target from smoothMoveToPosition
     * to the scroll listener's idle callback.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    private EcoLoadMoreView mEcoLoadMoreView;
    /**
     * Keyword reported on page enter. It is set from the same intent extra as mHttpParams.keyword
     * and is empty until then.
     */
    private String pointKeyWord = "";
    private RecyclerView mRecommendRecyclerView;
    private RecommendAdapter mRecommendAdapter;
    private AppBarLayout mSearchResultAppBar;
    private EcoTabLayout mEcoTabLayout;
    private EcoTabLayout mMallTabLayout;
    private List<MallTabDo.DataBean> mMallTabs;
    private View mDivider;
    @Override
    protected void onInitEnter() {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", pointKeyWord);
        // Falls back to type 3 when the params have not been built yet, which is the same default
        // handleIntentParams uses for a missing mall extra.
        map.put("type", mHttpParams == null ? 3 :  mHttpParams.mallValue);
        NodeEventStatistics.recordPageEnter(getPageName(), map);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Reads the hosting activity's intent, not the intent passed to this method.
        handleIntentParams(getActivity().getIntent());
        try {
            Map<String, String> eventMap = new HashMap<>();
            // Only the keyword length is reported, with a null or empty keyword counted as 0. The
            // block is wrapped so that an analytics failure is only printed.
            int len = TextUtils.isEmpty(mHttpParams.keyword) ? 0 : mHttpParams.keyword.length();
            eventMap.put(UrlUtils.getString(R.string.event_tag_search_text_size), String.valueOf(len));
            MobclickAgent.onEvent(getApplicationContext(), "sssp", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a fresh params object on each call, so sort, coupon and page state from an earlier
     * search are dropped. With a null intent only the defaults of SearchResultParams remain.
     */
    private void handleIntentParams(Intent intent) {
        mHttpParams = new SearchResultParams();
        if (intent != null) {
            mHttpParams.keyword = intent.getStringExtra("keyword");
            pointKeyWord = intent.getStringExtra("keyword");
            mHttpParams.searchSource = intent.getIntExtra("searchsource", 0);
            mHttpParams.searchStay = intent.getBooleanExtra("stay", false);
            mHttpParams.searchRecord = intent.getBooleanExtra("stay_record", false);
            mHttpParams.searchStayNumiid = intent.getLongExtra("stay_num_iid", -1);
            mHttpParams.searchStayPosition = intent.getIntExtra("stay_position", -1);
            // Mall value 3 is used when the intent carries no mall extra.
            mHttpParams.mallValue = intent.getIntExtra("mall", 3);
            // Entries parsed from the uri-call-all extra are copied into paramsMap for requests.
            // The searchsource and type keys are removed first, so those entries never reach
            // paramsMap; searchSource itself is read from its own extra above.
            TreeMap<String, String> uriMap = UrlUtils.getParamsMap(intent.getStringExtra("uri-call-all"));
            if(uriMap != null && uriMap.containsKey("searchsource")) {
                uriMap.remove("searchsource");
            }
            if(uriMap != null && uriMap.containsKey("type")) {
                uriMap.remove("type");
            }
            if(uriMap != null) {
                mHttpParams.paramsMap.putAll(uriMap);
            }
        }
        // An existing adapter still holds the replaced params object, so it is pointed at the new
        // one and given the new keyword.
        if(mAdapter != null) {
            mAdapter.setSearchParams(mHttpParams);
            mAdapter.setKeyword(mHttpParams.keyword);
        }
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        registerPromptPages(TAG);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSearchResultAppBar = (AppBarLayout) getRootView().findViewById(R.id.search_result_appbar);
        mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.search_rs_recyclerview);
        mRecommendRecyclerView = (RecyclerView) getRootView().findViewById(R.id.search_rs_recommond);
        mLoadingView = (LoadingView) getRootView().findViewById(R.id.search_rs_loading);
        mEcoTabLayout = (EcoTabLayout) getRootView().findViewById(R.id.search_rs_tab_view);
        mMallTabLayout = (EcoTabLayout) getRootView().findViewById(R.id.mall_tab_view);
        mMallTabView =  getRootView().findViewById(R.id.mall_tab);
        mDivider = getRootView().findViewById(R.id.view_divider);
        mSecondTabView =  getRootView().findViewById(R.id.second_tab);
        // The mall tab side padding scales 102 units of a 375-unit width to the screen. For
        // example, a 1080 px screen gives 102*1080/375 = 293 px per side. Multiplying before
        // dividing keeps integer precision.
        int paddingLeft = 102 * DensityUtils.getScreenWidth(AppContextHolder.getContext()) / 375;
        mMallTabLayout.setPadding(paddingLeft, 0, paddingLeft, 0);

        ViewUtils.setVisible(mDivider, AppVersionUtils.isJqVersion() || AppVersionUtils.isYqStyleApp());
        if(AppVersionUtils.isJqVersion() || AppVersionUtils.isYqStyleApp()) {
            mMallTabLayout.setBackgroundResource(R.color.white_an);
            mSecondTabView.setBackgroundResource(R.color.white_an);
        }
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, and only on API 23 or later for round-style apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppVersionUtils.isRoundStyleApp()) {
            StatusBarUtils2.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_f5));
            StatusBarUtils2.setStatusBarLightMode(getActivity(), true);
        }
    }
    private void addHeaderView() {
        // Inflated without a parent and added as an adapter header. updateHeader later shows or
        // hides it and sets its message.
        mVHeaderRoot = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.header_search_result, null);
        mTvResultMessage = (TextView) mVHeaderRoot.findViewById(R.id.header_result_message);
        mAdapter.addHeaderView(mVHeaderRoot);
    }


    /**
     * Display style passed to displayItemType and setLayoutManager. This class never reassigns it,
     * so items are mapped for style 102, which gives view type 10113 and one column.
     */
    private int mCurrentStyle = 102;
    private void initAdapter() {
        mRecommendAdapter = new RecommendAdapter(getActivity());
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        int mRightSpace = getResources().getDimensionPixelOffset(R.dimen.dp_value_10);
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.dp_value_7);
        mRecommendRecyclerView.addItemDecoration(new LinearHorItemDecoration(0, verticalSpace, mRightSpace, verticalSpace));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);

        mAdapter = new NewSearchResultAdapter(getActivity());
        mAdapter.setSearchParams(mHttpParams);
        mAdapter.setSearchResultView(this);
        mAdapter.setKeyword(mHttpParams.keyword);
        // The fragment itself is the load-more listener. Load more stays off until the first
        // updateItems calls isCanLoadMore.
        mAdapter.setOnLoadMoreListener(NewSearchResultBFragment.this, mRecyclerView);
        mEcoLoadMoreView = new EcoLoadMoreView();
        mAdapter.setLoadMoreView(mEcoLoadMoreView);
        mAdapter.setEnableLoadMore(false);
        // Created with two spans; setLayoutManager then fixes the span count for the current style
        // before the manager is attached.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);

        setLayoutManager(mCurrentStyle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int decorator = (int) getResources().getDimension(R.dimen.dp_value_5);
        int innerPadding = (int) getResources().getDimension(R.dimen.dp_value_5);
        int outerPadding = (int) getResources().getDimension(R.dimen.dp_value_10);
        SearchResultItemDecoration searchResultItemDecoration = new SearchResultItemDecoration(outerPadding, decorator, innerPadding, 2);
        mRecyclerView.addItemDecoration(searchResultItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // The header is added last; updateHeader relies on mVHeaderRoot and mTvResultMessage set
        // here.
        addHeaderView();
    }

    @Override
    protected void initListener() {
        mTvKeyword.setOnClickListener(new NewSearchResultBFragment$1(this));

        mIvBack.setOnClickListener(new NewSearchResultBFragment$2(this));

        // The back-to-top button jumps without animation and expands the app bar so that the tab
        // rows are visible again.
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {

            @Override
            public void OnAKeyTopClick() {
                scrollToTop(false);
                if (mSearchResultAppBar != null) {
                    mSearchResultAppBar.setExpanded(true);
                }
            }
        });

        mLoadingView.setOnClickListener(new NewSearchResultBFragment$4(this));


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a long stay-scroll. When the target was below the laid-out
                // children, smoothMoveToPosition set mShouldScroll and mToPosition. Once that
                // scroll goes idle, the call is repeated so the now-laid-out target can be aligned
                // to the top.
                if (mHttpParams != null && mHttpParams.searchStay && mShouldScroll) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mRecyclerView, mToPosition);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast works because GridLayoutManager extends LinearLayoutManager. A last
                // position of 0 or less keeps the old value. The back-to-top button shows once
                // position 10 or later has been visible.
                int lastPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                if (lastPosition > 0) {
                    mItemPosition = lastPosition;
                }
                if (mItemPosition < 10) {
                    mEcoKeyTopView.hideKeyTop();
                } else {
                    mEcoKeyTopView.show();
                }
            }
        });
    }


    /**
     * Scrolls back to the item identified by searchStayNumiid after each result update, and only
     * for stay searches with a positive id. The 100 ms delay lets the adapter bind the new data
     * before the position is looked up. Position 0 and positions at or beyond the item count are
     * ignored.
     */
    private void onSearchStayPosition() {
        LogUtils.debug(TAG, "onSearchStayPosition: smoothMoveToPosition  searchStay = " + mHttpParams.searchStay
                + "  searchStayNumiid = " + mHttpParams.searchStayNumiid);
        if (mHttpParams == null || !mHttpParams.searchStay || mHttpParams.searchStayNumiid <= 0) {
            return;
        }

        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = mAdapter.findPositionByOpenId(mHttpParams.searchStayNumiid);
                if (position > 0 && position < mAdapter.getItemCount()) {
                    LogUtils.debug(TAG, "run: onSearchStayPosition  smoothMoveToPosition (" + position
                            + ") ItemCount = " + mAdapter.getItemCount()
                            + ",  searchStayNumiid = " + mHttpParams.searchStayNumiid);
                    smoothMoveToPosition(mRecyclerView, position);
                }
            }
        }, 100);
    }

    /**
     * Picks one of three cases from the adapter positions of the first and last attached children.
     * A target above them is scrolled to directly. A target among them is aligned by scrolling by
     * its child's top offset. A target below them is scrolled into view and recorded with
     * mShouldScroll set, so the scroll listener finishes the alignment when scrolling stops.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        int firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
        LogUtils.debug(TAG, "smoothMoveToPosition: position = " + position + "  firstItem = " + firstItem
                + "  lastItem = " + lastItem
                + " childCount = " + mRecyclerView.getChildCount());

        LogUtils.debug(TAG, "smoothMoveToPosition: firstVisablePosition = " + firstVisablePosition
                + " lastVisablePosition = " + lastVisablePosition);
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            LogUtils.debug(TAG, "smoothMoveToPosition: position < firstItem -- firstVisablePosition = "
                    + firstVisablePosition + " lastVisablePosition = " + lastVisablePosition);

        } else if (position <= lastItem) {
            // For example, if the children cover positions 4 to 11 and the target is 7,
            // movePosition is 3 and the list scrolls by child 3's top, which brings the item to
            // the top edge.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            // The stay markers are cleared only in this branch, so the idle-time second call that
            // lands here ends the sequence and later updates do not jump again.
            mHttpParams.searchStayPosition = -1;
            mHttpParams.searchStayNumiid = -1;
            LogUtils.debug(TAG, "smoothMoveToPosition: position <= lastItem -- firstVisablePosition = " + firstVisablePosition
                    + " lastVisablePosition = " + lastVisablePosition);

        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            LogUtils.debug(TAG, "smoothMoveToPosition: mToPosition = " + mToPosition
                    + ",  firstVisablePosition = " + firstVisablePosition + ", lastVisablePosition = " + lastVisablePosition);
        }
    }

    /**
     * Title of the price tab. onTabReselected compares tab titles with it to detect a second tap
     * on price.
     */
    public static final String PRICE = "价格";
    /**
     * Hides and clears the list, records a sort or coupon event, then asks for page 1 again
     * through handleClickRequest. getParam must run before the request because it also writes
     * sortType. The coupon tab is not stored in mTabPosition.
     */
    private void handleTabClick(int position) {
            ViewUtils.setVisible(mRecyclerView, false);
            scrollToTop(true);
        String param = getParam(position);
        if(position != COUPON_TAB_POS) {
            mTabPosition = position;
            Map<String, Object> map = new HashMap<>();
            map.put("sorttype", param);
            map.put("type", mHttpParams.mallValue);
            NodeEventStatistics.track("sort",map);
        }else {
            Map<String, Object> map = new HashMap<>();
            map.put("operate", param);
            map.put("type", mHttpParams.mallValue);
            NodeEventStatistics.track("iscoupon",map);
        }

            // Clears the adapter's list in place and notifies it, so old rows are not shown under
            // the new sort while the request is pending.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            handleClickRequest();
        if (mSearchResultAppBar != null) {
            mSearchResultAppBar.setExpanded(true);
        }
    }

    @NonNull
    private String getParam(int position) {
        String param = "";
        switch (position) {
            case DEFAULT_TAB_POS:
                // Returning to the default sort also clears the price direction and the price
                // tab's reselect state, so the next price tap starts ascending again.
                mHttpParams.sortType = SORT_TYPE_DEFAULT;
                mHttpParams.isPriceReselect = false;
                mEcoTabLayout.recoverTabReSelect(PRICE_TAB_POS);
                param = "default";
                break;
            case COUPON_TAB_POS:
                param = String.valueOf(mHttpParams.has_coupon ? 1 : 0);
                break;
            case SALE_TAB_POS:
                mHttpParams.sortType = SORT_TYPE_AMOUNT;
                param = "sale";
                break;
            case PRICE_TAB_POS:
                // isPriceReselect, which onTabReselected flips, selects the direction. The first
                // price tap gives SORT_TYPE_PRICE_UP (1) and a second tap gives
                // SORT_TYPE_PRICE_DOWN (2).
                mHttpParams.sortType = mHttpParams.isPriceReselect ? SORT_TYPE_PRICE_DOWN : SORT_TYPE_PRICE_UP;
                mAdapter.setPriceSort(mHttpParams.sortType);
                param = "coupon";
                if(mHttpParams.sortType == SORT_TYPE_PRICE_DOWN || mHttpParams.sortType == SORT_TYPE_PRICE_UP) {
                    param =  "price";
                }
                break;
            default:
                break;
        }
        return param;
    }

    private void scrollToTop(boolean isShowAnimation) {
        LogUtils.debug(TAG, "scrollToTop: smoothMoveToPosition --");
        ecoKeyTopAction(mRecyclerView, isShowAnimation);
    }

    /**
     * Resets the page to 1 and clears the end, recommend and load-more flags so the request starts
     * a fresh list. When offline it only sets loading status 30300001. Stay searches use the
     * separate stay request.
     */
    private void handleClickRequest() {
        if(!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001,"");
            return;
        }
        mHttpParams.isLoadEnd = false;
        mHttpParams.page = 1;
        mHttpParams.isRecommend = false;
        mHttpParams.isLoadMore = false;
        if(mHttpParams.searchStay) {
            mPresenter.requestStaySearch(mHttpParams);
        }else {
            mPresenter.requestSearch(mHttpParams);
        }
    }
    public static final int DEFAULT_TAB_POS = 0;
    public static final int COUPON_TAB_POS = 1;
    public static final int SALE_TAB_POS = 2;

    public static final int PRICE_TAB_POS = 3;
    private static final String TAG = "NewSearchResultBFragment";

    public static final int SORT_TYPE_DEFAULT = 0;
    /* 价格 低 -》高 */
    public static final int SORT_TYPE_PRICE_UP = 1;
    /* 价格 高 -》底*/
    public static final int SORT_TYPE_PRICE_DOWN = 2;
    /* 销量 */
    public static final int SORT_TYPE_AMOUNT = 3;
    /* 优惠卷 */
    public static final int SORT_TYPE_COUPON = 5;


    //拼多多
    public static final int PDD_TYPE = 1;
    public static final int JD_TYPE = 2;
    public static final int TAOBAO_TYPE = 3;
    public static final int RECOMMEND_TYPE = 0;

    /**
     * First load. It requests results and requests mall tabs only while none are stored, so a
     * retry does not rebuild tabs already shown. When offline it shows status 30300001 and a toast
     * instead.
     */
    final void loadData() {
        if(!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001, "");
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
        }else {
            mPresenter.loadSearchResult(mHttpParams);
            if (mMallTabs == null || mMallTabs.size() == 0) {
                mPresenter.requestMallTabs();
            }
        }
        // The keyword is recorded whether online or not, except for stay searches that do not have
        // searchRecord set.
        if (!mHttpParams.searchStay || (mHttpParams.searchStay && mHttpParams.searchRecord)) {
            mPresenter.recordSearchKeyword(mHttpParams.keyword);
        }
    }
    @Override
    public void updateItems(SearchResultModel data, SearchResultParams params) {
        // The order matters: load more follows isLoadEnd, view types are set before the data
        // reaches the adapter, hot words are merged in handleData, and isLoadMore is cleared so
        // the next page can be requested.
        isCanLoadMore(params.isLoadEnd);
        displayItemType(data.item_data.data, mCurrentStyle);
        handleData(data.item_data.data,params);
        mAdapter.loadMoreComplete();
        isLoadMore = false;
        LogUtils.debug(TAG, "updateItems:smoothMoveToPosition  searchStay = " +
                mHttpParams.searchStay + "  searchStayNumiid = " + mHttpParams.searchStayNumiid);
        onSearchStayPosition();
    }
    public void isCanLoadMore(boolean isLoadEnd) {
        if(isLoadEnd) {
            mAdapter.setEnableLoadMore(false);
        }else {
            mAdapter.setEnableLoadMore(true);
        }
    }
    public void handleData(List<SearchResultItemModel> data,SearchResultParams params)  {
        ViewUtils.setVisible(mRecyclerView, true);
        // A result that is not load-more replaces the list, and hot-word positions count from 0. A
        // load-more page is appended, and its positions count after the items already shown.
        if(!params.isLoadMore) {
            addRecommendData(data, true);
            mAdapter.setNewData(data);
        }else {
            addRecommendData(data, false);
            mAdapter.addData(data);
        }
    }

    @Override
    public void updateEndItems(List<SearchResultItemModel> data, SearchResultParams params) {
        // Null or empty data is ignored entirely, including the load-more completion call. Pages
        // added here get no hot-word rows or view type changes.
        if(data != null && data.size() > 0) {
            if(mAdapter != null) {
                isCanLoadMore(params.isLoadEnd);
                mAdapter.addData(data);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Inserts a type 10004 row for each hot-word group after the first whose position falls
     * strictly inside this page. offSet counts empty groups so they do not shift later indices.
     * For example, on a refresh with 20 items, group 1 at position 6 gives 6+1-1 = 6, and group 2
     * at position 12 gives 12+2-1 = 13, which accounts for the row already inserted.
     */
    private void addRecommendData(List<SearchResultItemModel> data, boolean isRefresh) {
        int offSet = 0;
        for(int i = 0; i < mHotWordGroup.size(); i ++) {
            if(i > 0) {
                HomeHotWordModel homeHotWordModel = mHotWordGroup.get(i);
                // On load more, itemCount is the adapter count without the load-more view. For
                // example, with 20 shown and a new page, group 1 at position 25 lands at 25-20+1 =
                // 6.
                int itemCount = isRefresh ? 0 : mAdapter.getItemCount() - mAdapter.getLoadMoreViewCount();
                int maxItemCount = itemCount + data.size();
                if(homeHotWordModel.hot_word_list == null || homeHotWordModel.hot_word_list.size() == 0) {
                    offSet ++;
                    continue;
                }
                if(homeHotWordModel.position > itemCount && homeHotWordModel.position < maxItemCount) {
                    SearchResultItemModel itemModel = new SearchResultItemModel();
                    itemModel.itemViewType = 10004;
                    itemModel.listPosition = i;
                    itemModel.hotWordList = homeHotWordModel.hot_word_list;
                    itemModel.prompt_top = homeHotWordModel.prompt_top;
                    int pos = isRefresh ?  homeHotWordModel.position - itemCount  + i - 1 - offSet :
                            homeHotWordModel.position - itemCount  + i - offSet;
                    LogUtils.info(TAG,"itemCount = " + itemCount + " totalCount = " + maxItemCount + " loadMore = " + mAdapter.getLoadMoreViewCount() +" pos = " + pos);
                    if(pos >= 0) {
                        // An index inside the page is inserted only when the list is long enough.
                        // An index at or beyond maxItemCount is appended, unless the last item is
                        // of type 10001.
                        if(pos < maxItemCount) {
                            if(data.size() > pos) {
                                data.add(pos, itemModel);
                            }
                        } else if(10001 != data.get(data.size() - 1).getItemType()){
                            data.add(itemModel);
                        }
                    }
                }

            }

        }
    }
    /**
     * Sets each item that has an item_id to the requested style: 102 becomes 10113, 1002 and 10113
     * are kept as given, and any other style falls back to 1002. Items with an empty item_id keep
     * their type. The span count is then matched to the style.
     */
    private void displayItemType(List<SearchResultItemModel> items, int itemType) {
        for (SearchResultItemModel childItem : items) {
            if(!StringUtils.isEmpty(childItem.item_id) && childItem.itemViewType != itemType) {
                if(checkStyle(itemType)) {
                    if(itemType == 102) {
                        childItem.itemViewType = 10113;
                        continue;
                    }
                    childItem.itemViewType = itemType;
                }else {
                    childItem.itemViewType = 1002;
                }
            }
        }
        setLayoutManager(itemType);
    }


    /**
     * Only style 1002 uses two columns; every other style uses one. The change icon is swapped to
     * match.
     */
    private void setLayoutManager(int style) {
        if (style == 1002) {
            mLayoutManager.setSpanCount(2);
            SkinManager.getInstance().setImageDrawable(mIvChange, R.drawable.eco_single_icon);
        } else {
            mLayoutManager.setSpanCount(1);
            SkinManager.getInstance().setImageDrawable(mIvChange, R.drawable.eco_double_icon);
        }
    }

    /**
     * While a page is in flight or the end was reached, load more is turned off instead of sending
     * another request. Otherwise the page number advances and the same search or stay request is
     * sent. isLoadMore is set in both cases.
     */
    @Override
    public void onLoadMoreRequested() {

        if(isLoadMore || mHttpParams.isLoadEnd) {
            mAdapter.setEnableLoadMore(false);
        }else {
            mHttpParams.isLoadMore =  true;
            mHttpParams.page  ++;
            if(mHttpParams.searchStay) {
                mPresenter.requestStaySearch(mHttpParams);
            }else {
                mPresenter.requestSearch(mHttpParams);
            }
        }
        isLoadMore = true;
    }

    @Override
    public void updateLoading(int status, String msg) {
        // With no message, statuses 30300001 and 20200001 also hide the result list before the
        // status is shown. With a message, setContent shows it and the list is left alone.
        if(StringUtils.isEmpty(msg)) {
            if (status == 30300001 || status == 20200001) {
                ViewUtils.setVisible(mRecyclerView, false);
            }
            mLoadingView.setStatus(status);
        }else {
            mLoadingView.setContent(status,msg);
        }
    }

    @Override
    public void updateHotWord(SearchHotWordModel data) {
        // Replaces the stored groups on every call. A first group at position 0 that has words
        // fills the horizontal recommend row. A null or empty group list hides that row.
        mHotWordGroup.clear();
        if(data != null) {
            List<HomeHotWordModel> hot_word_group = data.hot_word_group;
            if (hot_word_group != null && hot_word_group.size() > 0) {
                ViewUtils.setVisible(mRecommendRecyclerView, true);
                mHotWordGroup.addAll(hot_word_group);
                HomeHotWordModel homeHotWordModel = mHotWordGroup.get(0);
                if(homeHotWordModel.position == 0 && homeHotWordModel.hot_word_list != null
                        && homeHotWordModel.hot_word_list.size() > 0) {
                    mRecommendAdapter.setNewData(homeHotWordModel.hot_word_list);
                }
            }else {
                ViewUtils.setVisible(mRecommendRecyclerView, false);
            }
        }else {
            ViewUtils.setVisible(mRecommendRecyclerView, false);
        }
    }

    @Override
    public void updateHeader(SearchResultTBModel data) {
        // Only first-page responses change the header: type 1 shows it with the message, and any
        // other type hides it.
        if(mHttpParams.page <= 1) {
            if(data.type == 1) {
                ViewUtils.setVisible(mVHeaderRoot, true);
                mTvResultMessage.setText(data.message);
            }else {
                ViewUtils.setVisible(mVHeaderRoot, false);
            }
        }

    }

    @Override
    public void updateMallTab(List<MallTabDo.DataBean> tabs) {
        // Stored before the rebuild, so the mall listener indexes the list that matches the tabs
        // just built. A null list hides both tab rows; an empty list hides them through
        // updateTabViews.
        mMallTabs = tabs;
        if(tabs != null) {
            mMallTabLayout.removeItemList();
            mMallTabLayout.removeAllViews();
            mEcoTabLayout.removeItemList();
            mEcoTabLayout.removeAllViews();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvKeyword.getLayoutParams();
            params.rightMargin = (int) getResources().getDimension(R.dimen.dp_value_14);
            mTvKeyword.setLayoutParams(params);
            // The sort tabs are built before the flag is set, so initSecondTabs registers its
            // listener on the first call only.
            initSecondTabs();
            updateTabViews(tabs);
            if (!mTabListenersAdded) {
            mTabListenersAdded = true;
            mMallTabLayout.addOnTabSelelectListener(new EcoTabLayout.OnTabSelelectListener() {
                @Override
                public void onTabSelected(EcoTab tab) {
                    mMallTabPosition = tab.getPosition();
                    // Uses the stored list, which matches the tabs last built.
                    handleMallTabClick(mMallTabs.get(tab.getPosition()));
                }

                @Override
                public void onTabReselected(EcoTab tab) {

                }

                @Override
                public void onTabChecked(EcoTab tab) {

                }
            });
            }
        }else {
            LogUtils.info(TAG, "updateMallTab（） malltab加载失败 ");
            mMallTabView.setVisibility(View.GONE);
            mSecondTabView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the four sort tabs in the order of DEFAULT_TAB_POS 0, COUPON_TAB_POS 1, SALE_TAB_POS
     * 2 and PRICE_TAB_POS 3. handleTabClick and getParam receive these positions directly, so the
     * order must not change.
     */
    private void initSecondTabs() {
        mEcoTabLayout.setTabLayoutId(R.layout.tab_search_second);
        mEcoTabLayout.setUpdateBottomLine(false);
        List<EcoTab> mEcoTabs = new ArrayList<>();
        EcoTab tabGeneral = new EcoTab.Builder(0)
                .setTitle(getResources().getString(R.string.sort_general)).build();
        EcoTab tabCoupon = new EcoTab.Builder(3)
                .setTitle(getResources().getString(R.string.sort_coupon)).setChecked(false).setArrowEnabled(true)
                .setIcons(new EcoTab.IconConfig(R.drawable.unselected,R.drawable.selected,R.drawable.unselected)).build();
        EcoTab tabSales = new EcoTab.Builder(0)
                .setTitle(getResources().getString(R.string.sort_sales)).build();
        EcoTab tabPrice =  new EcoTab.Builder(3)
                .setTitle(PRICE).setArrowEnabled(true)
                .setIcons(new EcoTab.IconConfig(R.drawable.apk_arrow_price,R.drawable.apk_arrow_price_up,R.drawable.apk_arrow_price_down)).build();
        mEcoTabs.add(tabGeneral);
        mEcoTabs.add(tabCoupon);
        mEcoTabs.add(tabSales);
        mEcoTabs.add(tabPrice);
        mEcoTabLayout.removeItemList();
        mEcoTabLayout.addItemList(mEcoTabs);
        if (!mTabListenersAdded) {
        mEcoTabLayout.addOnTabSelelectListener(new EcoTabLayout.OnTabSelelectListener() {
            @Override
            public void onTabSelected(EcoTab tab) {
                handleTabClick(tab.getPosition());
            }

            @Override
            public void onTabReselected(EcoTab tab) {
                // Only the price tab reacts to a reselect, matched by title. It flips the price
                // direction before reloading.
                if ((PRICE).equals(tab.getTitle())) {
                    mHttpParams.isPriceReselect = !mHttpParams.isPriceReselect;
                    handleTabClick(tab.getPosition());
                }
            }

            @Override
            public void onTabChecked(EcoTab tab) {
                // Each check event flips has_coupon and reloads through the coupon branch of
                // handleTabClick.
                mHttpParams.has_coupon = !mHttpParams.has_coupon;
                handleTabClick(tab.getPosition());
            }
        });
        }
    }
    /**
     * Creates one tab per mall entry. The selected tab is the last entry whose value equals
     * mallValue, or index 0 when none matches. For example, values 1, 2, 3 with mallValue 3 select
     * index 2.
     */
    private void updateTabViews(List<MallTabDo.DataBean> tabs) {
        if(AppVersionUtils.isJqVersion() || AppVersionUtils.isYqStyleApp()) {
            mMallTabLayout.setTabLayoutId(R.layout.tab_search_mall_jq);
        }else {
            mMallTabLayout.setTabLayoutId(R.layout.tab_search_mall);
        }
        List<EcoTab> mTabs = new ArrayList<>();
        int selectTab = 0;
        for(int i = 0; i < tabs.size(); i ++) {
            mTabs.add(new EcoTab.Builder(0)
                    .setTitle(tabs.get(i).getName()).build());
            if(mHttpParams.mallValue == tabs.get(i).getValue()) {
                selectTab = i;
            }
        }
        mMallTabLayout.addItemList(mTabs);
        if(mTabs.size() == 0) {
            mMallTabView.setVisibility(View.GONE);
            mSecondTabView.setVisibility(View.GONE);
        }else {
            mMallTabView.setVisibility(View.VISIBLE);
            mMallTabLayout.tabSelect(0, selectTab);
            showSecondTab(tabs.get(selectTab));

        }
    }

    /**
     * The sort row is shown only for malls with a child menu. In round-style apps, the tab at
     * index 1, the coupon tab, is hidden for mall value 3 and shown otherwise.
     */
    private void showSecondTab(MallTabDo.DataBean  dataBean) {
        if(dataBean.isChildMenu()) {
            mSecondTabView.setVisibility(View.VISIBLE);
        }else {
            mSecondTabView.setVisibility(View.GONE);
        }
        if(AppVersionUtils.isRoundStyleApp()) {
            if (dataBean.getValue() == 3) {
                mEcoTabLayout.hideIndexView(1);
            } else {
                mEcoTabLayout.showIndexView(1);
            }
        }
    }


    /**
     * Switching mall clears the results and resets coupon, price direction and sort to the
     * default. It re-selects the remembered sort tab, updates the sort row for the new mall, then
     * requests page 1 through loadSearchResult.
     */
    private void handleMallTabClick(MallTabDo.DataBean dataBean) {
        ViewUtils.setVisible(mRecyclerView, false);
        scrollToTop(true);
        mHttpParams.mallValue = dataBean.getValue();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        mEcoTabLayout.recoverStatus(1);
        mEcoTabLayout.recoverTabReSelect(PRICE_TAB_POS);
        mHttpParams.has_coupon = false;
        mHttpParams.isPriceReselect = false;
        mHttpParams.sortType = SORT_TYPE_DEFAULT;
        mEcoTabLayout.tabSelect(mTabPosition,0);
        showSecondTab(dataBean);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("type", mHttpParams.mallValue);
        NodeEventStatistics.track("type",map2);
        mHttpParams.page = 1;
        mPresenter.loadSearchResult(mHttpParams);
        if (mSearchResultAppBar != null) {
            mSearchResultAppBar.setExpanded(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Styles the list can show directly; displayItemType maps any other style to 1002.
     */
    private boolean checkStyle(int itemType) {
        return itemType == 102
                || itemType == 1002
                || itemType == 10113;

    }

    /**
     * Starts a new search on the same screen. It replaces the params from the intent, clears
     * coupon and price state, shows the new keyword, re-selects the last sort tab and resets
     * mTabPosition to 0. Results load only when online; otherwise status 30300001 and a toast are
     * shown.
     */
    private void refreshData(Intent intent) {
        handleIntentParams(intent);
        mHttpParams.has_coupon = false;
        mHttpParams.isPriceReselect = false;
        mHttpParams.sortType = SORT_TYPE_DEFAULT;
        mEcoTabLayout.recoverTabReSelect(PRICE_TAB_POS);
        mEcoTabLayout.recoverStatus(1);
        mTvKeyword.setText(mHttpParams.keyword);
        mAdapter.setKeyword(mHttpParams.keyword);
        mAdapter.setSortType(mTabPosition);
        mEcoTabLayout.tabSelect(mTabPosition, 0);
        mTabPosition = 0;
        if(mHttpParams.searchStay) {
            // For stay searches the mall selection returns to index 0. Tabs are requested again if
            // none are stored; otherwise the sort row follows the first mall.
            mMallTabLayout.tabSelect(mMallTabPosition, 0);
            mMallTabPosition = 0;
            if (mMallTabs != null && mMallTabs.size() > 0) {
                showSecondTab(mMallTabs.get(mMallTabPosition));
            }else {
                mPresenter.requestMallTabs();
            }
        }
        ViewUtils.setVisible(mRecyclerView, false);
        // Records the keyword only when it is non-empty, under the same stay rule that loadData
        // uses.
        if(!TextUtils.isEmpty(mHttpParams.keyword) && (!mHttpParams.searchStay
                || (mHttpParams.searchStay &&  mHttpParams.searchRecord))) {
            mPresenter.recordSearchKeyword(mHttpParams.keyword);
        }
        if(!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001, "");
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
        }else {
            mPresenter.loadSearchResult(mHttpParams);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Scrolls up before the refresh and then reports a page enter again, which picks up the
        // new pointKeyWord.
        scrollToTop(true);
        refreshData(intent);
        onInitEnter();
    }

    @Override
    public String getPageName() {
        // Page name used by onInitEnter for page-enter statistics.
        return "result";
    }
}
