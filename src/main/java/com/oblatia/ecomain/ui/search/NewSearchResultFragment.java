/*
 * Shows the product list for a search keyword, with sort tabs, a switchable one- or two-column
 * grid, a hot-word strip and hot-word rows mixed into the results. Setup reads the keyword, stay
 * options and saved column choice into mHttpParams, builds views and adapters, then loadData
 * creates SearchResultPresenter and requests results and hot words. The presenter answers through
 * callbacks such as updateItems, updateHotWord and updateLoading. Tabs, paging, retries and
 * onNewIntent all change the shared mHttpParams before each request, and a stay search scrolls to
 * a given item after each load.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.DensityUtils;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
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
import com.oblatia.ecobase.view.EcoLoadMoreView;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表页
 */
public class NewSearchResultFragment extends EcoBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, ISearchResultView {
    private static final String TAG = "NewSearchResultFragment";

    /**
     * Set by onNewIntent and cleared by updateItems once the next results arrive.
     */
    public boolean isOnNewIntentSwith;
    //一些排序规则
    public static final int SORT_TYPE_DEFAULT = 0;//默认
    /**
     * Tab 2 sends PRICE_UP on first selection and PRICE_DOWN after a reselect, or COUPON in coupon
     * mode.
     */
    public static final int SORT_TYPE_PRICE_UP = 1;//价格升序
    public static final int SORT_TYPE_PRICE_DOWN = 2;//价格降序
    public static final int SORT_TYPE_AMOUNT = 3;//销量优先
    public static final int SORT_TYPE_COUPON = 5;//券后价排序
    NewSearchResultAdapter mAdapter;
    private EcoTabLayout mEcoTabLayout;
    TextView mTvKeyword;
    private LoadingView mLoadingView;
    private GridLayoutManager mLayoutManager;
    private ImageView mIvBack, mIvChange;
    private RelativeLayout mRlChangeLayout;
    SearchResultPresenter mPresenter;
    SearchResultParams mHttpParams;
    private EcoLoadMoreView mEcoLoadMoreView;
    private AppBarLayout mSearchResultAppBar;
    private RecyclerView mRecyclerView, mRecommendRecyclerView;
    private View mVHeaderRoot, mRecommendLine;
    private RecommendAdapter mRecommendAdapter;
    /**
     * Current list style: 1002 is the two-column grid and any other value gives one column in
     * setLayoutManager; updateItems resets it from mDefault.
     */
    int mCurrentStyle = 1002;
    /**
     * 1 means one column and 2 means two columns; -1 holds only until getIntentData sets it.
     */
    int mDefault = -1;
    /**
     * mAStyle and mBStyle are the two styles the switch button toggles between; displayStyle
     * resets them to 102 and 1002 on every load.
     */
    int mAStyle = 102;
    int mBStyle = 1002;
    private TextView mTvResultMessage;
    /**
     * Last visible adapter position seen while scrolling; a reported position of 0 or less keeps
     * the previous value, and from 10 on the back-to-top button is shown.
     */
    private int mItemPosition;
    /**
     * Groups from updateHotWord: entry 0 fills the strip above the list, and entries from 1 on are
     * inserted into the results by addRecommendData.
     */
    private List<HomeHotWordModel> mHotWordGroup = new ArrayList<HomeHotWordModel>();
    private int mTabPosition;
    /**
     * True while a load-more request is pending; set in onLoadMoreRequested and cleared in
     * updateItems.
     */
    private boolean isLoadMore;
    /**
     * Target position for the second step of a stay scroll, read by the scroll listener once
     * scrolling stops.
     */
    private int mToPosition; // 滑动到指定位置
    private boolean mShouldScroll; // 是否可以滑动
    private String pointKeyWord = "";
    private Handler handler;

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_search_result;
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        if (AppVersionUtils.isYqStyleApp()) {
            baseLayout.setBackgroundResource(R.color.black_f);
        }
        loadData();
    }

    /**
     * Records a page enter with the intent keyword; onNewIntent calls it again after pointKeyWord
     * has been updated.
     */
    @Override
    protected void onInitEnter() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", pointKeyWord);
        NodeEventStatistics.recordPageEnter(getPageName(), map);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mHttpParams = new SearchResultParams();
        int defaultValue = -1;
        // search_display 2 picks the two-column style; any other value, including the default -1,
        // picks one column.
        int searchDisplay = CacheUtils.getInstance().getInt("search_display", defaultValue);
        int currentStyle = searchDisplay == 2 ? 1002 : 102;
        // With search_switch on, the display setting always decides; otherwise a choice saved by
        // the switch button wins and the display setting is the fallback. Example: switch off,
        // saved 1, display 2 gives mDefault 1.
        if (CacheUtils.getInstance().getBoolean("search_switch", false)) {
            mDefault = currentStyle == 102 ? 1 : 2;
        } else {
            int styleSwitch = CacheUtils.getInstance().getInt("search_result_style_switch", 0);
            if (styleSwitch != 0) {
                mDefault = styleSwitch;
            } else {
                mDefault = currentStyle == 102 ? 1 : 2;
            }
        }
        // Values come from the activity's intent; the Intent parameter only goes to the
        // superclass.
        Intent i = getActivity().getIntent();
        if (i != null) {
            mHttpParams.keyword = i.getStringExtra("keyword");
            pointKeyWord = i.getStringExtra("keyword");
            // Every parameter of the calling URI is copied into paramsMap next to the named
            // fields.
            mHttpParams.paramsMap.putAll(UrlUtils.getParamsMap(i.getStringExtra("uri-call-all")));
            mHttpParams.searchStay = i.getBooleanExtra("stay", false);
            mHttpParams.searchRecord = i.getBooleanExtra("stay_record", false);
            mHttpParams.searchStayNumiid = i.getLongExtra("stay_num_iid", -1);
            mHttpParams.searchStayPosition = i.getIntExtra("stay_position", -1);
        }
        try {
            Map<String, String> params = new HashMap<>();
            // The keyword length, 0 when the keyword is empty or absent, is reported with the sssp
            // event; a failing report is printed and ignored.
            int textLength = 0;
            if (!TextUtils.isEmpty(mHttpParams.keyword)) {
                textLength = mHttpParams.keyword.length();
            }
            params.put(UrlUtils.getString(R.string.event_tag_search_text_size), String.valueOf(textLength));
            MobclickAgent.onEvent(getApplicationContext(), "sssp", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mIvChange = (ImageView) getRootView().findViewById(R.id.search_rs_change);
        mRlChangeLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_search_change);
        mIvBack = (ImageView) getRootView().findViewById(R.id.search_rs_back);
        mTvKeyword = (TextView) getRootView().findViewById(R.id.search_rs_keyword);
        // mHttpParams must already exist here, so getIntentData has to run before this method.
        mTvKeyword.setText(mHttpParams.keyword);
        if (AppVersionUtils.isRoundStyleApp()) { //白天模式style适配
            mTvKeyword.getLayoutParams().height = DensityUtils.dpToPx(getApplicationContext(), 34f);
            mTvKeyword.requestLayout();
            mTvKeyword.setBackgroundResource(R.drawable.search_title_white_round_17);
        }
        if (AppVersionUtils.isYqStyleApp() || AppVersionUtils.isYqStyleSubApp()) {
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_yq_icon, 0, 0, 0);
        } else if (AppVersionUtils.isGrayIconApp()) {
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_gray_icon, 0, 0, 0);
        } else {
            mTvKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_edit_left_input_icon, 0, 0, 0);
        }
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        registerPromptPages(TAG);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSearchResultAppBar = (AppBarLayout) getRootView().findViewById(R.id.search_result_appbar);
        mRecyclerView = (RecyclerView) getRootView().findViewById(R.id.search_rs_recyclerview);
        mRecommendRecyclerView = (RecyclerView) getRootView().findViewById(R.id.search_rs_recommond);
        mLoadingView = (LoadingView) getRootView().findViewById(R.id.search_rs_loading);
        mEcoTabLayout = (EcoTabLayout) getRootView().findViewById(R.id.search_rs_tab_view);
        mRecommendLine = getRootView().findViewById(R.id.search_rs_recommond_gray_line);
        initTabs();
        initAdapter();
    }

    private void addHeaderView() {
        mVHeaderRoot = ViewUtils.getLayoutInflater(getActivity()).inflate(R.layout.header_search_result, null);
        mTvResultMessage = (TextView) mVHeaderRoot.findViewById(R.id.header_result_message);
        mAdapter.addHeaderView(mVHeaderRoot);
    }

    /**
     * The tabs are added in a fixed order, general, sales, then price or coupon; handleTabClick
     * and onTabReselected rely on positions 0, 1 and 2.
     */
    private void initTabs() {
        mEcoTabLayout.setTabLayoutId(R.layout.tab_search_result);
        mEcoTabLayout.setUpdateBottomLine(true);
        List<EcoTab> tabs = new ArrayList<>();
        EcoTab tab_general = new EcoTab.Builder(0)
                .setTitle(getResources().getString(R.string.sort_general))
                .build();
        EcoTab tab_sale = new EcoTab.Builder(0)
                .setTitle(getResources().getString(R.string.sort_sales))
                .build();
        EcoTab tab_price = null;
        // In coupon mode the third tab is a plain coupon tab; otherwise it is a price tab with
        // arrow icons for its neutral, up and down states.
        if (AppUtils.isCouponMode()) {
            tab_price = new EcoTab.Builder(0)
                    .setTitle(getResources().getString(R.string.sort_coupon))
                    .build();

        } else {
            tab_price = new EcoTab.Builder(SORT_TYPE_AMOUNT)
                    .setTitle(getResources().getString(R.string.sort_price))
                    .setArrowEnabled(true)
                    .setIcons(new EcoTab.IconConfig(R.drawable.apk_arrow_price, R.drawable.apk_arrow_price_up, R.drawable.apk_arrow_price_down))
                    .build();
        }
        tabs.add(tab_general);
        tabs.add(tab_sale);
        tabs.add(tab_price);
        mEcoTabLayout.addItemList(tabs);
    }

    private void initAdapter() {
        mRecommendAdapter = new RecommendAdapter(getActivity());
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        int rightSpace = getResources().getDimensionPixelOffset(R.dimen.dp_value_10);
        int leftSpace = getResources().getDimensionPixelOffset(R.dimen.dp_value_7);
        mRecommendRecyclerView.addItemDecoration(new LinearHorItemDecoration(0, leftSpace, rightSpace, leftSpace));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        mAdapter = new NewSearchResultAdapter(getActivity());
        mAdapter.setSearchResultView(this);
        mAdapter.setKeyword(mHttpParams.keyword);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mEcoLoadMoreView = new EcoLoadMoreView();
        mAdapter.setLoadMoreView(mEcoLoadMoreView);
        // Load more stays off until the first result lets isCanLoadMore decide whether more pages
        // exist.
        mAdapter.setEnableLoadMore(false);
        // Starts as a two-span grid; setLayoutManager then sets the span count for mCurrentStyle.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        setLayoutManager(mCurrentStyle);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int spaceSmall = (int) getResources().getDimension(R.dimen.dp_value_5);
        int spaceMedium = (int) getResources().getDimension(R.dimen.dp_value_5);
        int spaceBig = (int) getResources().getDimension(R.dimen.dp_value_10);
        SearchResultItemDecoration decoration = new SearchResultItemDecoration(spaceBig, spaceSmall, spaceMedium, 2);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        // The header is added once the adapter exists; updateHeader later shows or hides it.
        addHeaderView();
    }

    @Override
    protected void initListener() {
        mEcoTabLayout.addOnTabSelelectListener(new EcoTabLayout.OnTabSelelectListener() {
            @Override
            public void onTabSelected(EcoTab tab) {
                handleTabClick(tab.getPosition());
            }

            @Override
            public void onTabUnselected(EcoTab tab) {

            }

            @Override
            public void onTabReselected(EcoTab tab) {
                // Only the third tab reacts to reselection: each repeat flips isPriceReselect, so
                // handleTabClick alternates between ascending and descending price.
                if (tab.getPosition() == 2) {
                    mHttpParams.isPriceReselect = !mHttpParams.isPriceReselect;
                    handleTabClick(tab.getPosition());
                }
            }
        });
        mTvKeyword.setOnClickListener(new NewSearchResultFragment$2(this));
        mIvBack.setOnClickListener(new NewSearchResultFragment$3(this));
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                scrollToTop(false);
                if (mSearchResultAppBar != null) {
                    mSearchResultAppBar.setExpanded(true);
                }
            }
        });
        mRlChangeLayout.setOnClickListener(new NewSearchResultFragment$5(this));
        mLoadingView.setOnClickListener(new NewSearchResultFragment$6(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView reyclerView, int newState) {
                super.onScrollStateChanged(reyclerView, newState);
                // Second step of a stay scroll: when a scroll toward a far item has stopped,
                // smoothMoveToPosition runs again to align that item.
                if (mHttpParams != null && mHttpParams.searchStay && mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because the list uses a GridLayoutManager, which extends
                // LinearLayoutManager.
                int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItemPosition > 0) {
                    mItemPosition = lastVisibleItemPosition;
                }
                if (mItemPosition < 10) {
                    mEcoKeyTopView.hideKeyTop();
                } else {
                    mEcoKeyTopView.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onSearchStayPosition() {
        LogUtils.log(TAG, "onSearchStayPosition: smoothMoveToPosition  searchStay = " + mHttpParams.searchStay + "  searchStayNumiid = " + mHttpParams.searchStayNumiid);
        // Only a stay search with a real item id scrolls; after a 100 ms delay the item's adapter
        // position is looked up, and position 0, where BaseQuickAdapter puts the header, is never
        // a target.
        if (mHttpParams != null && mHttpParams.searchStay && mHttpParams.searchStayNumiid > 0) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = mAdapter.findPositionByOpenId(mHttpParams.searchStayNumiid);
                    if (position > 0 && position < mAdapter.getItemCount()) {
                        LogUtils.log(TAG, "run: onSearchStayPosition " + " smoothMoveToPosition (" + position + ") ItemCount = " + mAdapter.getItemCount() + ",  searchStayNumiid = " + mHttpParams.searchStayNumiid);
                        smoothMoveToPosition(mRecyclerView, position);
                    }
                }
            }, 100);
        }
    }

    /**
     * Aims to bring position to the top, choosing among three cases by the children now attached.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        int firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
        LogUtils.log(TAG, "smoothMoveToPosition: position = " + position + "  firstItem = " + firstItem + "  lastItem = " + lastItem + " childCount = " + mRecyclerView.getChildCount());
        LogUtils.log(TAG, "smoothMoveToPosition: firstVisablePosition = " + firstVisablePosition + " lastVisablePosition = " + lastVisablePosition);

        // Before the first attached child, a plain smooth scroll brings the item into view, with
        // no second step.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            LogUtils.log(TAG, "smoothMoveToPosition: position < firstItem -- firstVisablePosition = " + firstVisablePosition + " lastVisablePosition = " + lastVisablePosition);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            mHttpParams.searchStayPosition = -1;
            mHttpParams.searchStayNumiid = -1;
            LogUtils.log(TAG, "smoothMoveToPosition: position <= lastItem -- firstVisablePosition = " + firstVisablePosition + " lastVisablePosition = " + lastVisablePosition);

        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
            firstVisablePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisablePosition = mLayoutManager.findLastVisibleItemPosition();
            LogUtils.log(TAG, "smoothMoveToPosition: mToPosition = " + mToPosition + ",  firstVisablePosition = " + firstVisablePosition + ", lastVisablePosition = " + lastVisablePosition);
        }
    }

    /**
     * Maps the tab to a sort type, reports it, and restarts the request from page 1 with the list
     * hidden until data arrives. Example outside coupon mode: first price tap has isPriceReselect
     * false and sends PRICE_UP; a reselect flips it and sends PRICE_DOWN.
     */
    private void handleTabClick(int position) {
        mTabPosition = position;
        ViewUtils.setVisible(mRecyclerView, false);
        scrollToTop(true);
        switch (position) {
            case 0:
                mHttpParams.sortType = SORT_TYPE_DEFAULT;
                // Clearing isPriceReselect makes the next price selection start ascending again.
                mHttpParams.isPriceReselect = false;
                mEcoTabLayout.recoverTabReSelect(2);
                addSearchResultStatistic(2, "default");
                break;
            case 1:
                mHttpParams.sortType = SORT_TYPE_AMOUNT;
                addSearchResultStatistic(2, "sale");
                break;
            case 2:
                if (AppUtils.isCouponMode()) {
                    mHttpParams.sortType = SORT_TYPE_COUPON;
                } else {
                    mHttpParams.sortType = mHttpParams.isPriceReselect ? SORT_TYPE_PRICE_DOWN : SORT_TYPE_PRICE_UP;
                }
                // Only the price tab passes its sort type to the adapter here.
                mAdapter.setPriceSort(mHttpParams.sortType);
                // The label is price-drop, price-rise or coupon; addSearchResultStatistic reports
                // both price labels as price.
                addSearchResultStatistic(2, mHttpParams.sortType == SORT_TYPE_PRICE_DOWN ? "price-drop" : mHttpParams.sortType == SORT_TYPE_PRICE_UP ? "price-rise" : "coupon");
                break;
        }
        handleClickRequest();
    }

    private void scrollToTop(boolean anim) {
        LogUtils.log(TAG, "scrollToTop: smoothMoveToPosition --");
        ecoKeyTopAction(mRecyclerView, anim);
    }

    private void handleClickRequest() {
        // Without a network connection only the loading view is updated, and mHttpParams keeps its
        // old paging state.
        if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001, "");
        } else {
            // Paging flags are reset so the response replaces the list instead of being appended.
            mHttpParams.isLoadEnd = false;
            mHttpParams.page = 1;
            mHttpParams.isRecommend = false;
            mHttpParams.isLoadMore = false;
            if (mHttpParams.searchStay) {
                mPresenter.requestStaySearch(mHttpParams);
            } else {
                mPresenter.requestSearch(mHttpParams);
            }
        }
    }

    private void loadData() {
        // Creates the presenter, so every handler that uses mPresenter depends on this having run
        // from initLogic.
        mPresenter = new SearchResultPresenter(this);
        if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001, "");
        } else {
            mPresenter.loadSearchResult(mHttpParams);
        }
        // Hot words are requested for a normal search, and for a stay search only when
        // searchRecord is set.
        if (!mHttpParams.searchStay || (mHttpParams.searchStay && mHttpParams.searchRecord)) {
            mPresenter.requestHotWord(mHttpParams.keyword);
        }
    }

    @Override
    public void updateItems(SearchResultModel mSearchResultModel, SearchResultParams mParams) {
        // Order matters: displayStyle fixes mCurrentStyle from mDefault before displayItemType
        // tags the new items, handleData mixes in hot words before the adapter gets them, and the
        // stay scroll runs last once the data is in place.
        isOnNewIntentSwith = false;
        isCanLoadMore(mParams.isLoadEnd);
        displayStyle(mSearchResultModel.item_data.one_style, mSearchResultModel.item_data.two_style);
        displayItemType(mSearchResultModel.item_data.data, mCurrentStyle);
        handleData(mSearchResultModel.item_data.data, mParams);
        mAdapter.loadMoreComplete();
        isLoadMore = false;
        LogUtils.log(TAG, "updateItems:" + "smoothMoveToPosition  searchStay = " + mHttpParams.searchStay + "  searchStayNumiid = " + mHttpParams.searchStayNumiid);
        onSearchStayPosition();
    }

    public void isCanLoadMore(boolean isLoadEnd) {
        if (isLoadEnd) {
            mAdapter.setEnableLoadMore(false);
        } else {
            mAdapter.setEnableLoadMore(true);
        }
    }

    public void handleData(List<SearchResultItemModel> mData, SearchResultParams mParams) {
        ViewUtils.setVisible(mRecyclerView, true);
        // A first page replaces the adapter data and a later page is appended; hot-word rows are
        // inserted into mData first in both cases.
        if (!mParams.isLoadMore) {
            addRecommendData(mData, true);
            mAdapter.setNewData(mData);
        } else {
            addRecommendData(mData, false);
            mAdapter.addData(mData);
        }
    }

    @Override
    public void updateEndItems(List<SearchResultItemModel> list, SearchResultParams mParams) {
        // A null or empty list is ignored, leaving the load-more state as it was.
        if (list != null && list.size() > 0 && mAdapter != null) {
            isCanLoadMore(mParams.isLoadEnd);
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Inserts hot-word rows of type 10004 into mData for groups whose position falls in this page.
     * itemCount is the number of results already shown, 0 on refresh, and totalCount adds this
     * page.
     */
    private void addRecommendData(List<SearchResultItemModel> mData, boolean isRefresh) {
        int notAddHotWordCount = 0;
        for (int i = 0; i < mHotWordGroup.size(); i++) {
            // Group 0 is skipped because updateHotWord shows it in the strip above the list.
            if (i > 0) {
                HomeHotWordModel hotWordModel = mHotWordGroup.get(i);
                int itemCount = isRefresh ? 0 : mAdapter.getItemCount() - mAdapter.getLoadMoreViewCount();
                int totalCount = mData.size() + itemCount;
                if (hotWordModel.hot_word_list != null && hotWordModel.hot_word_list.size() != 0) {
                    // A group is placed only when its position lies strictly between the results
                    // already shown and the end of this page.
                    if (hotWordModel.position > itemCount && hotWordModel.position < totalCount) {
                        // 注意这里定位的位置需要去掉前置跳转插如的热词数，同时还需要去掉loadingView后置的一个item,因为mAdapter.getItemCount()比请求下来的结果多加了一个
                        SearchResultItemModel tempModel = new SearchResultItemModel();
                        tempModel.itemViewType = 10004;
                        tempModel.listPosition = i;
                        tempModel.hotWordList = hotWordModel.hot_word_list;
                        tempModel.prompt_top = hotWordModel.prompt_top;
                        // The index subtracts itemCount, adds i, subtracts groups skipped for
                        // having no words, and subtracts one more unless the adapter is loading.
                        // Example: refresh, not loading, group 1 at position 5, none skipped: 5 -
                        // 0 + 1 - 1 - 0 = 5.
                        int pos = mAdapter.isLoading()?(((hotWordModel.position - itemCount) + i) - notAddHotWordCount):(((hotWordModel.position - itemCount) + i) - 1 - notAddHotWordCount);
                        LogUtils.trace(TAG, "itemCount = " + itemCount + " totalCount = " + totalCount + " loadMore = " + mAdapter.getLoadMoreViewCount() + " pos = " + pos);
                        // A negative index drops the row; an index inside totalCount is inserted
                        // only when it is below the current size, and one at or past totalCount is
                        // appended unless the last item has type 10001.
                        if (pos >= 0) {
                            if (pos < totalCount) {
                                if (mData.size() > pos) {
                                    mData.add(pos, tempModel);
                                }
                            } else {
                                if (10001 != mData.get(mData.size() - 1).getItemType()) {
                                    mData.add(tempModel);
                                }
                            }
                        }
                    }
                } else {
                    // Counts groups without words so later groups are shifted back by one each.
                    notAddHotWordCount += 1;
                }
            }
        }
    }

    /**
     * Resets mAStyle and mBStyle to 102 and 1002 and picks mCurrentStyle from mDefault: 1 gives
     * 102, any other value gives 1002.
     */
    private void displayStyle(int AStyle, int bStyle) {
        mAStyle = 102;
        mBStyle = 1002;
        if (mDefault == 1) {
            mCurrentStyle = mAStyle;
        } else {
            mCurrentStyle = mBStyle;
        }
    }

    final void displayItemType(List<SearchResultItemModel> data, int style) {
        for (SearchResultItemModel model : data) {
            if (!StringUtils.isBlank(model.item_id)) { //存在商品id字段才是item数据，否则为脏数据
                if (model.itemViewType != style) {
                    if (checkStyle(style)) {
                        if (style == 102) {
                            model.itemViewType = 10113;
                        } else {
                            model.itemViewType = style;
                        }
                    } else {
                        model.itemViewType = 1002;
                    }
                }
            }
        }
        setLayoutManager(style);
    }

    final void setLayoutManager(int style) {
        // Style 1002 gives two spans and every other style one span, each with its own switch
        // icon.
        if (style == 1002) {
            mLayoutManager.setSpanCount(2);
            SkinManager.getInstance().setImageResource(mIvChange, R.drawable.eco_single_icon);
        } else {
            mLayoutManager.setSpanCount(1);
            SkinManager.getInstance().setImageResource(mIvChange, R.drawable.eco_double_icon);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page unless one is pending or the last page was reached, in which case
        // load more is turned off; the page grows before the request, so the first load-more asks
        // for page 2.
        if (!isLoadMore && !mHttpParams.isLoadEnd) {
            mHttpParams.isLoadMore = true;
            mHttpParams.page += 1;
            if (mHttpParams.searchStay) {
                mPresenter.requestStaySearch(mHttpParams);
            } else {
                mPresenter.requestSearch(mHttpParams);
            }
        } else {
            mAdapter.setEnableLoadMore(false);
        }
        // Set in both branches and cleared only by updateItems.
        isLoadMore = true;
    }

    @Override
    public void updateLoading(int visibilty, String content) {
        // With blank content the value is used as a status, and two of the statuses also hide the
        // list; with content, the text is shown with that value.
        if (StringUtils.isBlank(content)) {
            if (visibilty == 30300001 || visibilty == 20200001) {
                ViewUtils.setVisible(mRecyclerView, false);
            }
            mLoadingView.setStatus(visibilty);
        } else {
            mLoadingView.setContent(visibilty, content);
        }
    }

    @Override
    public void updateHotWord(SearchHotWordModel mHotWord) {
        // Stored groups are replaced on each call. The strip is shown whenever groups exist but
        // refilled only when group 0 has position 0 and words; otherwise it keeps its earlier
        // data.
        mHotWordGroup.clear();
        if (mHotWord != null) {
            List<HomeHotWordModel> hot_word_group = mHotWord.hot_word_group;
            if (hot_word_group != null && hot_word_group.size() > 0) {
                ViewUtils.setVisible(mRecommendRecyclerView, true);
                ViewUtils.setVisible(mRecommendLine, true);
                mHotWordGroup.addAll(hot_word_group);
                HomeHotWordModel hotWordModel = mHotWordGroup.get(0);
                if (hotWordModel.position == 0 && hotWordModel.hot_word_list != null && hotWordModel.hot_word_list.size() > 0) {
                    mRecommendAdapter.setNewData(hotWordModel.hot_word_list);
                }
            } else {
                ViewUtils.setVisible(mRecommendLine, false);
                ViewUtils.setVisible(mRecommendRecyclerView, false);
            }
        } else {
            ViewUtils.setVisible(mRecommendLine, false);
            ViewUtils.setVisible(mRecommendRecyclerView, false);
        }
    }

    @Override
    public void updateHeader(SearchResultTBModel mHeader) {
        // Only first-page responses touch the header, so later pages leave it as it was.
        if (mHttpParams.page <= 1) {
            if (mHeader.type == 1) { // 0 不显示头部
                ViewUtils.setVisible(mVHeaderRoot, true);
                mTvResultMessage.setText(mHeader.message);
            } else {
                ViewUtils.setVisible(mVHeaderRoot, false);
            }
        }
    }

    @Override
    public void updateMallTab(List<MallTabDo.DataBean> mVosTabList) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds mHttpParams from a new intent and reloads. Sorting goes back to default, and the
     * adapter and tabSelect get the previous tab position before mTabPosition is reset to 0.
     * Unlike first entry, the saved column choice is not read again, and hot words are requested
     * only for a non-empty keyword.
     */
    private void refreshData(Intent intent) {
        mHttpParams = new SearchResultParams();
        if (intent != null) {
            mHttpParams.paramsMap.putAll(UrlUtils.getParamsMap(intent.getStringExtra("uri-call-all")));
            mHttpParams.keyword = intent.getStringExtra("keyword");
            mHttpParams.searchStay = intent.getBooleanExtra("stay", false);
            mHttpParams.searchRecord = intent.getBooleanExtra("stay_record", false);
            mHttpParams.searchStayNumiid = intent.getLongExtra("stay_num_iid", -1);
            mHttpParams.searchStayPosition = intent.getIntExtra("stay_position", -1);
            pointKeyWord = mHttpParams.keyword;
        }
        mHttpParams.sortType = SORT_TYPE_DEFAULT;
        mHttpParams.isPriceReselect = false;
        mEcoTabLayout.recoverTabReSelect(2);
        mTvKeyword.setText(mHttpParams.keyword);
        mAdapter.setKeyword(mHttpParams.keyword);
        mAdapter.setSortType(mTabPosition);
        mEcoTabLayout.tabSelect(mTabPosition, 0);
        mTabPosition = 0;
        ViewUtils.setVisible(mRecyclerView, false);
        if (!NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            updateLoading(30300001, "");
        } else {
            mPresenter.loadSearchResult(mHttpParams);
        }
        if (!TextUtils.isEmpty(mHttpParams.keyword) && (!mHttpParams.searchStay || (mHttpParams.searchStay && mHttpParams.searchRecord))) {
            mPresenter.requestHotWord(mHttpParams.keyword);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stays true until updateItems handles the results of this reload; onInitEnter then
        // records a page enter with the new keyword.
        isOnNewIntentSwith = true;
        scrollToTop(true);
        refreshData(intent);
        onInitEnter();
    }

    final void addSearchResultStatistic(int key, String statistic) {
        // Key 2 stores a sorttype parameter and sends a sort event; an unknown label sends the
        // event without setting sorttype. Key 3 sends a showtype event with mDefault. Other keys
        // do nothing.
        switch (key) {
            case 2: {
                if ("default".equals(statistic)) {
                    NodeEventStatistics.getInstance().putParam("sorttype", "default");
                } else if ("sale".equals(statistic)) {
                    NodeEventStatistics.getInstance().putParam("sorttype", "sale");
                } else if ("price-drop".equals(statistic) || "price-rise".equals(statistic)) {
                    NodeEventStatistics.getInstance().putParam("sorttype", "price");
                } else if ("coupon".equals(statistic)) {
                    NodeEventStatistics.getInstance().putParam("sorttype", "coupon");
                }
                NodeEventStatistics.onEvent("sort");
                break;
            }
            case 3: {
                NodeEventStatistics.getInstance().putParam("type", String.valueOf(mDefault));
                NodeEventStatistics.onEvent("showtype");
                break;
            }
        }
    }

    private boolean checkStyle(int style) {
        // Only these three styles are applied by displayItemType; any other falls back to 1002.
        return style == 102 || style == 1002 || style == 10113;
    }

    @Override
    public String getPageName() {
        return "result";
    }
}
