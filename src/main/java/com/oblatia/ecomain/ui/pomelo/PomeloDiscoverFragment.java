/*
 * Shows one tab's paged feed of PomeloItemModel rows in a RecyclerView, auto-plays the most
 * visible video row once scrolling stops, and records item exposures. onCreate reads the arguments
 * into fields and mPomeloHttpParams, initView wires the adapter and scroll listener, and initData
 * creates PomeloPresenter and asks for page 1. The presenter answers through the IPomeloView
 * callbacks updateData, loadFail, updateLoading and loadComplete. mDataList and numIdArray track
 * the accepted items for de-duplication and play flags. mPomeloHttpParams is one shared object
 * whose page counter is advanced by loadMore and rolled back by loadFail.
 */
package com.oblatia.ecomain.ui.pomelo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.statistics.exposure.ExposureStatisticsManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoLoadMoreView;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FoundEvent;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.ecomain.model.pomelo.PomeloListModel;
import com.oblatia.ecomain.presenter.PomeloPresenter;
import com.oblatia.ecomain.presenter.view.IPomeloView;
import com.oblatia.ecomain.ui.adapter.PomeloFoundAdapter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;

/**
 * 发现tab
 */
public class PomeloDiscoverFragment extends EcoBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IPomeloView {
    protected TextView mTvTitle;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private LoadingView mLoadingView;
    private RefreshHeader mRefreshHeader;
    private RecyclerView mRecyclerView;
    /**
     * Accepted items in arrival order, mirroring the adapter data. playResumeVideo and
     * resetPlayingStatus read it. It is cleared and refilled for page 1 and appended to for later
     * pages.
     */
    private List<PomeloItemModel> mDataList = new ArrayList<>();
    private PomeloFoundAdapter mPomeloFoundAdapter;
    /**
     * Set of num_iid values already shown for items whose getItemType() is 1. Only a key's
     * presence matters, and its value is the same number. It is cleared together with mDataList
     * when page 1 arrives.
     */
    private LongSparseArray<Long> numIdArray = new LongSparseArray<>();
    public static final String TAG = "PomeloDiscoverFragment";
    private PomeloPresenter mPresenter;
    private PomeloHttpParams mPomeloHttpParams;
    private EcoLoadMoreView mEcoLoadMoreView;
    /**
     * True from onLoadMoreRequested until a later-page response or failure resets it. A refresh
     * through requestPomeloData also clears it.
     */
    private boolean isLoadMore;
    private Handler handler = new Handler();
    /**
     * When true, filterAndAddData keeps duplicate num_iid items. It is set only from the redirect
     * URL parameter is_reduplicate.
     */
    private boolean isReduplicate = false;
    private String dis_id;
    private String channelId;
    /**
     * True only when the argument string is exactly "true". It decides whether dis_id is sent with
     * node events and shown by the adapter.
     */
    private boolean pointNeedSendDisId;
    /**
     * Absolute list index, taken from item_index of the latest page 1.
     */
    private int mRefreshItemPos;//需要添加刷新item的位置
    private String mRefreshTopStr;//当前tab的顶部刷新文案
    private String mRefreshBottomStr;//当前tab的底部刷新文案
    /**
     * Keeps the inserted refresh row to at most one until updateData sees isRefresh again.
     */
    private boolean mHasAddRefreshItem;
    private OperateListener operateListener;

    /**
     * Arguments are read later in onCreate through getIntentData, so they must be set before the
     * fragment is attached.
     */
    public static PomeloDiscoverFragment newInstance(Bundle bundle) {
        PomeloDiscoverFragment fragment = new PomeloDiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pomelo_found;
    }

    /**
     * Argument keys read by getIntentData.
     */
    public final static String POMELO_DISCOVER_ID = "you_special_subject_id";
    public final static String POMELO_CHANNEL_ID = "channel_id";
    public final static String POMELO_POINT_NEED_DIS_ID = "point_need_dis_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * Both branches read the same three arguments. Only a non-empty redirect_url adds its query
     * map to extraParams and sets isReduplicate from that map's is_reduplicate value.
     */
    private void getIntentData() {
        // The params object is created lazily here, in initData, in requestPomeloData and in
        // loadMore, so whichever runs first owns it.
        if (mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        Bundle bundle = getArgs();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("redirect_url"))) {
                dis_id = bundle.getString(POMELO_DISCOVER_ID);
                channelId = bundle.getString(POMELO_CHANNEL_ID);
                // The empty default makes a missing key read as false.
                String is = bundle.getString(POMELO_POINT_NEED_DIS_ID, "");
                pointNeedSendDisId = "true".equals(is);
                String url = bundle.getString("redirect_url");
                TreeMap<String, String> redirectMap = UrlUtils.getParamsMap(url);
                String is_reduplicate = redirectMap.get("is_reduplicate");
                isReduplicate = "true".equals(is_reduplicate);
                mPomeloHttpParams.extraParams.putAll(redirectMap);
            } else {
                dis_id = bundle.getString(POMELO_DISCOVER_ID);
                channelId = bundle.getString(POMELO_CHANNEL_ID);
                String is = bundle.getString(POMELO_POINT_NEED_DIS_ID, "");
                pointNeedSendDisId = "true".equals(is);
            }
        }
    }

    public String getDIsId() {
        return StringUtils.nullToEmpty(dis_id);
    }

    @Override
    protected void onPageEnter() {
    }

    @Override
    protected void onPageQuit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming or un-hiding the tab rebinds the video that was last flagged to play.
        playResumeVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            playResumeVideo();
        }
    }

    /**
     * Takes the first item in mDataList flagged custom_should_playing and finds its row at
     * model.position. It returns quietly when nothing is flagged or that row is not laid out,
     * since findViewByPosition then gives null.
     */
    private void playResumeVideo() {
        PomeloItemModel model = null;
        for (PomeloItemModel data : mDataList) {
            if (data.custom_should_playing) {
                model = data;
                break;
            }
        }
        if (model == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View playView = linearLayoutManager.findViewByPosition(model.position);
        if (playView == null) {
            return;
        }
        // The flagged item's row layout is expected to contain good_video_view.
        EcoVideoView videoView = (EcoVideoView) playView.findViewById(R.id.good_video_view);

        mPomeloFoundAdapter.bindVideoView(videoView, model);
    }

    @Override
    protected void initData() {
        super.initData();
        if (mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        if (mPresenter == null) {
            mPresenter = new PomeloPresenter(this);
        }
        requestPomeloData(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle();
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mRecyclerView = getRootView().findViewById(R.id.pomelo_found_recyclerView);
        mSwipeToLoadLayout = view.findViewById(R.id.pomelo_found_refresh);
        mRefreshHeader = view.findViewById(R.id.pomelo_found_refresh_header);
        if (mPomeloFoundAdapter == null) {
            mPomeloFoundAdapter = new PomeloFoundAdapter(getActivity());
            mPomeloFoundAdapter.setFragment(this);
            mPomeloFoundAdapter.setOnExposureRecordListener((OnExposureRecordListener) this);
        }
        mPomeloFoundAdapter.setDisId(getDIsId());
        mPomeloFoundAdapter.setShowDisId(pointNeedSendDisId);
        mPomeloFoundAdapter.setTabId(channelId);
        mRecyclerView.addOnScrollListener(mRecyclerOnScrollListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPomeloFoundAdapter);
        mPomeloFoundAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mEcoLoadMoreView = new EcoLoadMoreView();
        mPomeloFoundAdapter.setLoadMoreView(mEcoLoadMoreView);
        mPomeloFoundAdapter.setEnableLoadMore(false);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        setListener();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setStatus(111101);
    }


    protected void initTitle() {
        getTitleBar().setCustomTitleBar(-1);
    }

    private void setListener() {
        // Tapping retries only when the status is not already 111101, so repeated taps during a
        // request do not send duplicates.
        mLoadingView.setOnClickListener(view -> {
            if (mLoadingView.getStatus() != 111101) {
                mLoadingView.setStatus(111101);
                requestPomeloData(true);
            }
        });
        if (mPomeloFoundAdapter != null) {
            // The adapter's refresh row scrolls the list to the top and tells the host.
            mPomeloFoundAdapter.setRefreshListener(() -> {
                mRecyclerView.scrollToPosition(0);
                if (operateListener != null) {
                    operateListener.onScrollToTop();
                }
            });
        }
    }


    /**
     * Direction of the most recent scroll frame. It is true when dy was positive, meaning the
     * content moved toward the end of the list.
     */
    private boolean mScrollToLoading;
    private RecyclerView.OnScrollListener mRecyclerOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtils.d(TAG, "onScrollStateChanged newState = " + newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    onDragging();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    // When scrolling settles, the video choice runs first and the exposure batch
                    // is sent after it.
                    onScrollStateIDEL(recyclerView, mScrollToLoading);
                    sendBiAgent("onScroll");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Each frame overwrites the value, so only the last frame's direction counts at idle.
            mScrollToLoading = dy > 0;
        }


        private void onDragging() {

        }


    };

    /**
     * Both paths request page 1. isFirst only adds the refresh node event, and with
     * pointNeedSendDisId the dis_id param. Without a network, a first request that already has
     * rows keeps them, shows a toast and closes the pull header; otherwise the no-network status
     * is shown. loadComplete(true) runs in both no-network cases.
     */
    public void requestPomeloData(boolean isFirst) {
        if (isFirst) {
            if (pointNeedSendDisId) {
                NodeEventStatistics.getInstance().putParam("dis_id", getDIsId());
            }
            NodeEventStatistics.onEvent("refresh");
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (isFirst) {
                if (mPomeloFoundAdapter.getItemCount() > 0) {
                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
                    resetPullRefresh();
                } else {
                    noNetWorkStatur();
                }
            } else {
                noNetWorkStatur();
            }
            loadComplete(true);
            return;
        }
        if (!isFirst) {
            // A non-first reload hides the list behind the full loading view.
            updateLoading(true, false);
        }
        if (mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        // Clearing isLoadMore lets load-more fire again after a refresh.
        if (isFirst) {
            isLoadMore = false;
        }
        // 如果是新的话就置为true
        mPomeloHttpParams.isRefresh = isFirst;
        //设置页码
        mPomeloHttpParams.page = 1;
        // requestType and channelId are written on every call, because the params object is shared
        // with loadMore.
        mPomeloHttpParams.requestType = 1;
        mPomeloHttpParams.channelId = channelId;
        mPresenter.requestData(mPomeloHttpParams);
    }

    /**
     * If the loading animation status 111101 is showing, the switch to 30300001 is delayed by 2000
     * ms; otherwise it happens at once. The delayed lambda re-checks the view for null.
     */
    private void noNetWorkStatur() {
        mLoadingView.setVisibility(View.VISIBLE);
        showContents(false);
        if (mLoadingView.getStatus() == 111101) {
            mLoadingView.postDelayed(() -> {
                if (mLoadingView != null) {
                    mLoadingView.setStatus(30300001);
                }
            }, 2000);
        } else {
            mLoadingView.setStatus(30300001);
        }
    }

    @Override
    public void updateLoading(boolean isLoading, boolean showText) {
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        showContents(!isLoading);
        if (isLoading) {
            if (!showText) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoadingView.setStatus(111101);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoadingView.setStatus(20200001);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        }
    }


    /**
     * The null check allows calls made before initView has found the layout.
     */
    private void showContents(boolean isShow) {
        if (mSwipeToLoadLayout != null) {
            ViewUtils.setVisible(mSwipeToLoadLayout, isShow);
        }
    }

    /**
     * Acts only while a pull refresh is running. The header reset waits 350 ms after refreshing is
     * turned off.
     */
    private void resetPullRefresh() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.postDelayed(() -> {
                if (mRefreshHeader != null) {
                    mRefreshHeader.reset();
                }
            }, 350);
        }
    }

    @Override
    public void updateData(PomeloListModel list, final PomeloHttpParams httpParams) {
        boolean needResetBi = httpParams.isRefresh || !mPomeloFoundAdapter.hasData();
        if (httpParams.isRefresh) {
            mHasAddRefreshItem = false;
            mPomeloHttpParams.isRefresh = true;
            resetPullRefresh();
        }
        isCanLoadMore(httpParams.isNoMore);
        if (list == null) {
            return;
        }
        updateFragmentUI(list, httpParams);
        handlerItemList(list, httpParams);
        if (operateListener != null) {
            operateListener.onDataUpdated();
        }
        if (needResetBi) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetBiStartItem();
                    sendBiAgent("updateData");
                }
            }, 200);
        }
        if (httpParams.page > 1) {
            mPomeloFoundAdapter.loadMoreComplete();
            isLoadMore = false;
            mPomeloHttpParams.isNoMore = httpParams.isNoMore;
        }
    }

    /**
     * A null or empty page leaves the adapter and mDataList unchanged. For a later page, the
     * refresh row is inserted, duplicates are stripped from lists in place and the rest is
     * appended. For page 1, the refresh row is inserted first. Clearing and refiltering then run
     * through ThreadUtil.runTask, and onFinish hands the filtered list to setNewData.
     */
    private void handlerItemList(PomeloListModel list, PomeloHttpParams httpParams) {
        /** 数据添加 **/
        if (list != null && list.you_data_list != null && list.you_data_list.size() > 0) {
            List<PomeloItemModel> lists = list.you_data_list;
            if (httpParams.page > 1) {
                handleRefreshItem(list, lists, httpParams.page);
                filterAndAddData(lists, false);
                mPomeloFoundAdapter.addData(lists);
            } else {
                handleRefreshItem(list, lists, httpParams.page);
                ThreadUtil.runTask(getActivity(), false, "", new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        mDataList.clear();
                        numIdArray.clear();
                        filterAndAddData(lists, true);
                        return lists;
                    }

                    @Override
                    public void onFinish(Object object) {
                        if (object == null) {
                            mPomeloFoundAdapter.setNewData(null);
                        } else {
                            mPomeloFoundAdapter.setNewData((List<PomeloItemModel>) object);
                        }
                    }
                });
            }
            LogUtils.d(TAG, " 加入数据后 mDataList size = " + mDataList.size() + " 下发数据：" + lists.size());
        }


    }

    /*
     * 过滤重复数据并且保存
     * **/
    private void filterAndAddData(List<PomeloItemModel> itemModelList, boolean isFirst) {
        boolean hasHavePlayingVideo = false;
        ListIterator<PomeloItemModel> listIterator = itemModelList.listIterator();

        while (listIterator.hasNext()) {
            PomeloItemModel itemModel = listIterator.next();
            if (itemModel == null) {
                listIterator.remove();
                continue;
            }
            if (isFirst) {
                if (!hasHavePlayingVideo && itemModel.type == 2) {
                    itemModel.custom_should_playing = true;
                    hasHavePlayingVideo = true;
                }
            } else {
                itemModel.custom_should_playing = false;
            }

            if (isReduplicate) {
                mDataList.add(itemModel);
            } else {
                if (checkContainsGoodAndSave(itemModel)) {
                    listIterator.remove();
                } else {
                    mDataList.add(itemModel);
                }
            }
        }
    }


    /**
     * Checks and records in one step. It returns true only for a type-1 item whose num_iid was
     * seen before. Items of any other type always pass and are never recorded.
     */
    private boolean checkContainsGoodAndSave(PomeloItemModel itemModel) {
        if (itemModel != null && itemModel.getItemType() == 1) {
            Long num = numIdArray.get(itemModel.num_iid, null);
            if (num != null) {
                return true;
            } else {
                numIdArray.put(itemModel.num_iid, itemModel.num_iid);
                return false;
            }
        }
        return false;
    }


    //处理是否需要添加刷新的itme
    private void handleRefreshItem(PomeloListModel itemModel, List<PomeloItemModel> itemModels, int requestPageNum) {
        if (mHasAddRefreshItem) {
            return;
        }
        int itemCount;
        if (requestPageNum == 1) {
            itemCount = 0;
        } else {
            itemCount = mPomeloFoundAdapter.getDataCount();
        }
        int itemListSize = itemModels.size();//请求回来的本次数据大小

        if (requestPageNum == 1) {
            // Only page 1 updates the text and position, so later pages are compared against the
            // latest page-1 values.
            mRefreshBottomStr = itemModel.refresh_bottom_str;//以最新一页的数据为准
            mRefreshItemPos = itemModel.item_index;//以最新一页的数据为准
        }
        PomeloItemModel lastItemModel = null;
        if (itemModels != null && itemModels.size() > 0) {
            lastItemModel = itemModels.get(itemModels.size() - 1);
        }
        if (mRefreshItemPos >= itemCount && mRefreshItemPos < (itemCount + itemListSize)
                && lastItemModel != null
                && 10001 != lastItemModel.itemType
                && !TextUtils.isEmpty(mRefreshBottomStr)) {
            int refreshPos = mRefreshItemPos - itemCount;
            Log.i(TAG, "handleRefreshItem: refreshPos = " + refreshPos + ",mRefreshItemPos = " + mRefreshItemPos
                    + ",itemCount = " + itemCount + ",itemListSize = " + itemListSize);
            if (refreshPos > 0) {
                itemModels.get(refreshPos - 1).isAlignRefreshItem = true;
            } else {
                int prePos = mRefreshItemPos - 1;
                // The previous row already sits in the adapter, so it is changed there and
                // redrawn. The lookup is wrapped in try, so a failing getItem is only printed.
                if (prePos < itemCount) {
                    //需要改变前一个item
                    try {
                        PomeloItemModel item = (PomeloItemModel) mPomeloFoundAdapter.getItem(prePos);
                        if (item != null) {
                            item.isAlignRefreshItem = true;
                            mPomeloFoundAdapter.notifyItemChanged(prePos);
                        }
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                }
            }
            PomeloItemModel itemModel1 = new PomeloItemModel();
            itemModel1.itemType = 2;
            itemModel1.refreshItemStr = mRefreshBottomStr;
            // Inserted before filterAndAddData runs, so the new row also passes through the
            // filter.
            itemModels.add(refreshPos, itemModel1);
            mHasAddRefreshItem = true;
        }
    }


    //更新来自于接口的文案
    private void updateFragmentUI(PomeloListModel buyingListModel, PomeloHttpParams httpParams) {
        if (buyingListModel == null) {
            return;
        }
        String loadEndContent = buyingListModel.default_bottom_text;
        if (httpParams.page == 1) {
            mRefreshTopStr = buyingListModel.refresh_top_str;
            if (operateListener != null) {
                operateListener.setRefreshTopStr(mRefreshTopStr);
            }
        }
        if (!TextUtils.isEmpty(loadEndContent)) {
            mPomeloFoundAdapter.setEndText(loadEndContent);
        }

    }

    @Override
    public void loadFail(int status, final String error, PomeloHttpParams pomeloHttpParams) {
        mRefreshTopStr = "";
        if (operateListener != null) {
            operateListener.setRefreshTopStr(mRefreshTopStr);
        }
        resetPullRefresh();
        if (pomeloHttpParams.page > 1) {
            mPomeloFoundAdapter.loadMoreFail();
            isLoadMore = false;
            mPomeloHttpParams.page--;
        }
    }

    @Override
    public void loadComplete(boolean isFirst) {
        if (operateListener != null) {
            operateListener.onLoadStateChanged(isFirst);
        }

    }

    /**
     * Adapter position where the next exposure batch starts. It advances to the last visible
     * position after each batch.
     */
    private int startItem = 0;

    private void resetBiStartItem() {
        startItem = 0;
    }

    /**
     * Checks the half-open range [startItem, lastVisible). Example: startItem 0 with last visible
     * 4 checks items 0 to 3 and moves startItem to 4; a later idle with last visible 9 checks 4 to
     * 8. Scrolling back up makes lastItem smaller than startItem, so nothing is sent and startItem
     * stays. Casts or lookups that fail are printed and skipped.
     */
    private void sendBiAgent(String msg) {
        Log.i(TAG, "sendBiAgent: from = " + msg);
        int firstItem = startItem;
        int lastItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Log.i(TAG, "sendBiAgent: firstItem = " + firstItem + "  lastItem = " + lastItem);
        if (lastItem >= firstItem) {
            List<Long> itemIdList = new ArrayList<>();
            for (int i = firstItem; i < lastItem; i++) {
                try {
                    PomeloItemModel itemModel = (PomeloItemModel) mPomeloFoundAdapter.getItem(i);
                    // exposureTimes makes each item instance count only once, however often it
                    // passes through a range.
                    if (itemModel.exposureTimes == 0) {
                        itemModel.exposureTimes++;
                        itemIdList.add(itemModel.item_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When both positions are 0, the half-open loop above covers nothing, so item 0 is
            // checked here.
            if (lastItem == firstItem && firstItem == 0) { //防止第一个item没有曝光了
                try {
                    PomeloItemModel itemModel = (PomeloItemModel) mPomeloFoundAdapter.getItem(firstItem);
                    if (itemModel.exposureTimes == 0) {
                        itemModel.exposureTimes++;
                        itemIdList.add(itemModel.item_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ExposureStatisticsManager.getInstance().recordExposure(itemIdList);
            startItem = lastItem;
        }
    }

    /**
     * Collects the rows strictly between the first and last visible ones; for example, visible 3
     * to 7 gives 4, 5 and 6. After a downward scroll, the last row is tried first, then the middle
     * rows from the bottom, then the first row. Otherwise the order is reversed. The search stops
     * at the first row whose video plays.
     */
    private void onScrollStateIDEL(RecyclerView recyclerView, boolean isScrollToLoading) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        View lastViewGroup = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
        View firstViewGroup = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);

        LogUtils.d(TAG, "onScrollStateIDEL recyclerView"
                + ",firstVisibleItemPosition " + firstVisibleItemPosition
                + ",lastVisibleItemPosition=" + lastVisibleItemPosition + ", isScrollToLoading=" + isScrollToLoading);

        List<View> lists = null;
        if (lastVisibleItemPosition - firstVisibleItemPosition > 1) {//第一个和最后一个之间还有其他item
            lists = new ArrayList<>();
            for (int i = 0; i < lastVisibleItemPosition - firstVisibleItemPosition - 1; i++) {
                if ((firstVisibleItemPosition + i + 1) < lastVisibleItemPosition) {//保证，中间的itemView不包括第一个和最后一个
                    lists.add(linearLayoutManager.findViewByPosition(firstVisibleItemPosition + i + 1));
                }
            }
        }


        if (isScrollToLoading) {
            if (!isVisibleItemPlayingVideo(lastViewGroup, false)) {
                if (!isVisibleMiddleItemPlayingVideo(lists, true, true)) {
                    isVisibleItemPlayingVideo(firstViewGroup, false);
                }
            }
        } else {
            if (!isVisibleItemPlayingVideo(firstViewGroup, false)) {
                if (!isVisibleMiddleItemPlayingVideo(lists, false, true)) {
                    isVisibleItemPlayingVideo(lastViewGroup, false);
                }
            }
        }
    }


    /**
     * isToBottom reverses the list in place. Only the first visible video view in that order is
     * checked, and the loop breaks whether or not it plays, so that view's result is returned.
     */
    private boolean isVisibleMiddleItemPlayingVideo(List<View> lists, boolean isToBottom, boolean settle) {
        boolean isShouldPlayer = false;
        if (lists != null && lists.size() > 0) {
            if (isToBottom) {
                Collections.reverse(lists);
            }
            for (View view : lists) {
                if (view != null) {
                    EcoVideoView videoView = (EcoVideoView) view.findViewById(R.id.good_video_view);
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        isShouldPlayer = checkIsPlayCurrentVideoView(videoView, settle);
                        break;
                    }
                }
            }
        }
        return isShouldPlayer;
    }

    /**
     * A null view, or a row without a visible video view, gives false.
     */
    private boolean isVisibleItemPlayingVideo(View view, boolean settle) {
        boolean isShouldPlayer = false;
        if (view != null) {
            EcoVideoView videoView = (EcoVideoView) view.findViewById(R.id.good_video_view);
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                isShouldPlayer = checkIsPlayCurrentVideoView(videoView, settle);

            }
        }
        return isShouldPlayer;
    }

    /**
     * Plays only when more than 75 of 100 percent of the view is visible. For example, 80 gives
     * 0.8 and plays, while exactly 75 gives 0.75, stops any playback and returns false. A video
     * already playing counts as success without rebinding. Otherwise the view's tag must be a
     * PomeloItemModel with type 2.
     */
    private boolean checkIsPlayCurrentVideoView(EcoVideoView videoView, boolean settle) {
        if (videoView == null) {
            return false;
        }
        int playerViewScrollY = ViewVisibility.getVisiblePercent(videoView);
        double percents = playerViewScrollY / 100f;
        LogUtils.d(TAG, "onScrollStateIDEL  videoView Height=" + videoView.getHeight() + "\n"
                + " percents = " + percents);
        //如果小于剩1/4时播放，或者滚动结束暂停时
        boolean play_index_current_video;
        if (Double.compare(percents, 0.75) > 0) {
            if (videoView.isPlaying()) {
                play_index_current_video = true;
            } else {
                PomeloItemModel itemModel = (PomeloItemModel) videoView.getTag();
                if (itemModel == null || itemModel.type != 2) {
                    play_index_current_video = false;
                } else {
                    playCurrentVideo(itemModel);
                    play_index_current_video = true;
                }
            }
        } else {
            if (videoView.isPlaying()) {
                videoView.stopPlay();
            }
            play_index_current_video = false;
        }
        return play_index_current_video;
    }

    /**
     * Clears the flag on every item in mDataList, flags this one, and has the adapter rebind all
     * rows with the new flags. Type 1 items are ignored.
     */
    private void playCurrentVideo(PomeloItemModel itemModel) {
        if (itemModel == null) {
            return;
        }
        if(itemModel.type == 1){
            return;
        }
        resetPlayingStatus();
        itemModel.custom_should_playing = true;
        mPomeloFoundAdapter.notifyDataSetChanged();

    }

    private void resetPlayingStatus() {
        for (PomeloItemModel itemModel : mDataList) {
            itemModel.custom_should_playing = false;
        }
    }

    /**
     * The page is advanced before the response arrives, and loadFail rolls it back for later
     * pages. isRefresh is set true here as well.
     */
    private void loadMore() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
        }
        if (mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        mPomeloHttpParams.isRefresh = true;
        //设置页码
        mPomeloHttpParams.page++;
        mPresenter.requestData(mPomeloHttpParams);
    }

    /**
     * The item id and message are forwarded to the adapter only while the hosting activity is
     * alive and not finishing.
     */
    public void onEventMainThread(FoundEvent event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            String msg = event.getMsg();
            long id = event.getItemId();
            if (mPomeloFoundAdapter != null) {
                mPomeloFoundAdapter.recordItem(id, msg);
            }
        }


    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The argument is the response's isNoMore, so true turns adapter load-more off and false turns
     * it on.
     */
    public void isCanLoadMore(boolean isCanLoal) {
        if (isCanLoal) {
            mPomeloFoundAdapter.setEnableLoadMore(false);
        } else {
            mPomeloFoundAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoadMore && !mPomeloHttpParams.isNoMore) {
            loadMore();
        } else {
            mPomeloFoundAdapter.setEnableLoadMore(false);
        }
        isLoadMore = true;
    }

    /**
     * canScrollVertically(-1) is true when the list is away from the top. Without a list, false is
     * returned.
     */
    public boolean isCanScrollVertically() {
        if (mRecyclerView != null) {
            return mRecyclerView.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Implemented by the host to receive the top text, load state, scroll-to-top and data updates.
     * Every call site checks for a null listener.
     */
    interface OperateListener {
        void setRefreshTopStr(String str);

        void onLoadStateChanged(boolean isFirst);

        void onScrollToTop();

        void onDataUpdated();
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
