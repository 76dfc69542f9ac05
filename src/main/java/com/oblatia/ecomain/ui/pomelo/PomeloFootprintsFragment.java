/*
 * Shows a paged, pull-to-refresh list of footprint items. Data comes from FootprintPresenter,
 * which answers through updateData or loadFail. requestPomeloData always asks for page 1, while
 * the adapter's load-more callback goes through onLoadMoreRequested and loadMore to raise the page
 * in the shared mPomeloHttpParams; isLoadMore keeps a second page request from starting before the
 * first one answers. Each response is merged into both the adapter and mDataList, and an anchor
 * row may be inserted at an index the response supplies. When scrolling stops, one visible video
 * row is chosen to play by scroll direction and visible share, and newly seen rows are reported to
 * exposure statistics.
 */
package com.oblatia.ecomain.ui.pomelo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.ecobase.statistics.exposure.ExposureStatisticsManager;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.ui.EcoVideoView;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoLoadMoreView;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FoundEvent;
import com.oblatia.ecomain.model.pomelo.PomeloItemModel;
import com.oblatia.ecomain.model.pomelo.PomeloListModel;
import com.oblatia.ecomain.presenter.FootprintPresenter;
import com.oblatia.ecomain.presenter.view.IFootprintView;
import com.oblatia.ecomain.ui.adapter.PomeloFoundAdapter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the adapter's load-more listener and as the presenter's view, so paging is driven
 * from those two objects through the callbacks below.
 */
public class PomeloFootprintsFragment extends EcoBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, IFootprintView {
    public static final String TAG = "PomeloFootprintsFragment";
    private static final String POMELO_PAGE_NAME = "footmark";
    /**
     * Set by every onLoadMoreRequested call and cleared when a later page answers or fails, or
     * when a refresh request starts; while it is set, load-more callbacks turn load-more off
     * instead of asking again.
     */
    private boolean isLoadMore;
    /**
     * Mirrors the rows handed to the adapter so the play flags can be scanned and reset without
     * going through the adapter.
     */
    private List<PomeloItemModel> mDataList = new ArrayList<>();
    private FootprintPresenter mPresenter;
    private PomeloHttpParams mPomeloHttpParams;
    private PomeloFoundAdapter mPomeloFoundAdapter;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private EcoLoadMoreView mEcoLoadMoreView;
    protected TextView mTvTitle;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RefreshHeader mRefreshHeader;
    private String mRefreshTopStr;
    /**
     * Cleared on each refresh response and set once the anchor row is inserted, so at most one
     * anchor is added between refreshes.
     */
    private boolean mHasAddRefreshItem; //标记是否已下发锚点消息
    /**
     * The anchor text and its target position are taken only from page 1 responses and reused when
     * later pages are checked.
     */
    private String mRefreshBottomStr;
    private int mRefreshItemPos;

    /**
     * Only stores the bundle as arguments; nothing in this class reads them back.
     */
    public static PomeloFootprintsFragment newInstance(Bundle bundle) {
        PomeloFootprintsFragment fragment = new PomeloFootprintsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pomelo_found;
    }

    @Override
    protected void onInitEnter() {
        onPageEnter();
    }

    @Override
    protected void onPageEnter() {
        // Statistics failures are logged and swallowed so they don't break page entry.
        try {
            Map<String, Object> common_params = NodeEventStatistics.getInstance().getBaseParams();
            NodeEventStatistics.recordPageEnter(getPageName(), common_params);
        } catch (Exception e) {
            LogUtils.logException(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * Reads nothing from the arguments; it only makes sure the shared request params exist before
     * any request uses them.
     */
    private void getIntentData() {
        if(mPomeloHttpParams == null){
            mPomeloHttpParams = new PomeloHttpParams();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playResumeVideo();
    }

    /**
     * The framework passes true when the fragment becomes hidden, so this branch runs when it is
     * shown again and the flagged video is rebound.
     */
    @Override
    public void onHiddenChanged(boolean isVisible) {
        super.onHiddenChanged(isVisible);
        if (!isVisible){
            playResumeVideo();
        }
    }

    /**
     * 恢复播放视频
     */
    private void playResumeVideo() {
        // Takes the first row flagged to play; those flags are maintained by handlerItemList and
        // playCurrentVideo.
        PomeloItemModel currentPlayItem = null;
        for (PomeloItemModel itemModel : mDataList) {
            if (itemModel.custom_should_playing) {
                currentPlayItem = itemModel;
                break;
            }
        }
        if (currentPlayItem == null){
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // The row is looked up by the model's own position field; if that row is off screen no
        // view exists and nothing is rebound.
        View playingView = layoutManager.findViewByPosition(currentPlayItem.position);
        if (playingView == null){
            return;
        }
        EcoVideoView videoView = (EcoVideoView) playingView.findViewById(R.id.good_video_view);
        mPomeloFoundAdapter.bindVideoView(videoView,currentPlayItem);
    }

    @Override
    protected void initData() {
        super.initData();
        if(mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        if(mPresenter == null) {
            mPresenter = new FootprintPresenter(this);
        }
        // The loading status goes up before the first request so the empty list isn't shown while
        // waiting.
        mLoadingView.setStatus(111101);//默认展示loading
        requestPomeloData(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLoadingView = view.findViewById(R.id.loading_view);
        mRecyclerView = getRootView().findViewById(R.id.pomelo_found_recyclerView);
        mSwipeToLoadLayout =  view.findViewById(R.id.pomelo_found_refresh);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mRefreshHeader = view.findViewById(R.id.pomelo_found_refresh_header);
        if (mPomeloFoundAdapter == null) {
            mPomeloFoundAdapter = new PomeloFoundAdapter(getActivity());
            mPomeloFoundAdapter.setFragment(this);
            mPomeloFoundAdapter.setOnExposureRecordListener(this);
        }
        // This listener drives both the video choice and the exposure reporting once scrolling
        // settles.
        mRecyclerView.addOnScrollListener(mRecyclerOnScrollListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPomeloFoundAdapter);
        mPomeloFoundAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mEcoLoadMoreView = new EcoLoadMoreView();
        mPomeloFoundAdapter.setLoadMoreView(mEcoLoadMoreView);
        // Load-more stays off until the first response lets isCanLoadMore decide whether more
        // pages exist.
        mPomeloFoundAdapter.setEnableLoadMore(false);
        setListener();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTvTitle = titleBarCommon.getTvTitle();
        mTvTitle.setText("足迹");
        titleBarCommon.setRightButtonRes(-1)
                .setLeftButtonRes(R.drawable.nav_btn_back_black);
        titleBarCommon.setLeftButtonListener(v -> {
            NodeEventStatistics.recordEvent("cancel");
            getActivity().onBackPressed();
        });
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        // The back arrow is hidden when the base class reports no back button.
        if (!hasBackBtn()) {
            ViewUtils.setVisible(titleBarCommon.getIvLeft(), false);
        }
    }

    private void setListener() {
        mSwipeToLoadLayout.setOnRefreshListener(() -> {
            // A pull can finish after the activity has started finishing; the request is skipped
            // then.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            NodeEventStatistics.recordEvent("refresh");
            mSwipeToLoadLayout.setRefreshing(true);
            mRefreshHeader.refreshHeadder();
            requestPomeloData(true);
        });
        // The layout's own load-more is ended at once; paging runs through the adapter's load-more
        // and onLoadMoreRequested instead.
        mSwipeToLoadLayout.setOnLoadMoreListener(() -> mSwipeToLoadLayout.setLoadingMore(false));
        //点击失败后刷新
        mLoadingView.setOnClickListener(v -> {
            // A tap retries only when the view isn't already in the loading state, so repeated
            // taps during a request don't start more requests.
            if (mLoadingView.getStatus() != 111101) {
                mLoadingView.setStatus(111101);
                requestPomeloData(true);
            }
        });
        if (mPomeloFoundAdapter != null) {
            // The adapter's refresh callback just brings the list back to the top.
            mPomeloFoundAdapter.setRefreshListener(() -> mRecyclerView.scrollToPosition(0));
        }
    }


    /**
     * 请求足迹数据
     *
     * @param isRefresh 是否刷新
     */
    public void requestPomeloData(boolean isRefresh) {
        // Without network, a refresh with rows on screen only shows a toast and stops the pull
        // spinner, keeping the old rows; with an empty list, or for a non-refresh call, the full
        // no-network state replaces the list.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {//无网络
            if (isRefresh) {
                if (mPomeloFoundAdapter.getItemCount() > 0) {
                    ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
                    resetPullRefresh();
                } else {
                    noNetWorkStatus();
                }
            } else {
                noNetWorkStatus();
            }
            loadComplete();
        } else {
            // A non-refresh call covers the list with the loading view first.
            if (!isRefresh) {
                updateLoading(true, false);
            }
            if (mPomeloHttpParams == null) {
                mPomeloHttpParams = new PomeloHttpParams();
            }
            if (isRefresh) {
                isLoadMore = false;
            }
            mPomeloHttpParams.isRefresh = isRefresh;
            // This method always asks for page 1; later pages come only from loadMore, which
            // raises the page from here.
            mPomeloHttpParams.page = 1;
            mPresenter.loadData(mPomeloHttpParams);
        }
    }

    private void noNetWorkStatus() {
        mLoadingView.setVisibility(View.VISIBLE);
        showContents(false);
        // If the loading state is already showing, the switch to the no-network status is posted
        // 2000 ms later, and the posted action checks mLoadingView again because it runs after a
        // delay; otherwise the switch happens at once.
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
    public void loadComplete() {

    }

    @Override
    public void updateLoading(boolean isLoading, boolean isEmpty) {
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        showContents(!isLoading);
        if (isLoading) {
            if (!isEmpty) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoadingView.setStatus(111101);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            } else {
                if(NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoadingView.setContent(20200001, "您还没有留下足迹哦～");
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        }
    }

    private void showContents(boolean showContentsFlag) {
        if (mSwipeToLoadLayout != null) {
            ViewUtils.setVisible(mSwipeToLoadLayout, showContentsFlag);
        }
    }

    /**
     * 重置refreshView
     */
    private void resetPullRefresh() {
        // Does nothing unless the pull spinner is running; the header is reset 350 ms after
        // refreshing is turned off, with a null check since that runs later.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.postDelayed(() -> {
                if (mRefreshHeader != null) {
                    mRefreshHeader.reset();
                }
            },350);
        }
    }

    /**
     * 更新数据
     *
     * @param pomeloListModel
     */
    @Override
    public void updateData(PomeloListModel pomeloListModel, PomeloHttpParams pomeloHttpParams) {
        boolean isNeedBiAgent = false;  //是否需要打点
        // The test reduces to isRefresh or an empty adapter, so exposure is reported here for a
        // refresh or for a page that fills an empty list; ordinary later pages are reported by the
        // scroll handler instead.
        if (pomeloHttpParams.isRefresh || (!pomeloHttpParams.isRefresh && !mPomeloFoundAdapter.hasData())) {
           isNeedBiAgent = true;
        }
        // A refresh clears the anchor flag so handleRefreshItem may insert the anchor again into
        // the new first page.
        if (pomeloHttpParams.isRefresh) {
            mHasAddRefreshItem = false;
            mPomeloHttpParams.isRefresh = true;
            resetPullRefresh();
        }
        // Load-more is switched before the null check, so even a response without a model updates
        // it.
        isCanLoadMore(pomeloHttpParams.noMore);
        if (pomeloListModel == null) {
            return;
        }
        updateFragmentUI(pomeloListModel, pomeloHttpParams);
        handlerItemList(pomeloListModel, pomeloHttpParams);
        // The exposure pass is posted 200 ms later on handler, whose pending posts onDestroy
        // removes; startItem goes back to 0 so the pass starts from the top of the list.
        if (isNeedBiAgent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetBiStartItem();
                    sendBiAgent("updateData");
                }
            },200);
        }
        // Only later pages end the adapter's loading footer and clear isLoadMore; noMore is copied
        // into the shared params so onLoadMoreRequested stops asking once the last page arrives.
        if (pomeloHttpParams.page > 1) {
            mPomeloFoundAdapter.loadMoreComplete();
            isLoadMore = false;
            //更新分页flag
            mPomeloHttpParams.noMore = pomeloHttpParams.noMore;
        }
    }

    private void handlerItemList(PomeloListModel pomeloListModel, PomeloHttpParams pomeloHttpParams) {
        // A missing or empty list changes nothing, so an empty page leaves the existing rows in
        // place.
        if (pomeloListModel == null || pomeloListModel.you_data_list == null || pomeloListModel.you_data_list.size() <= 0) {
            return;
        }
        List<PomeloItemModel> itemList = pomeloListModel.you_data_list;
        // The anchor row is inserted into itemList before that list is copied, so both mDataList
        // and the adapter receive it.
        handleRefreshItem(pomeloListModel, itemList, pomeloHttpParams.page);
        LogUtils.log(TAG, " mDataList size = " + mDataList.size() + " 下发数据：" + itemList.size());
        //处理视频初始播放
        if (pomeloHttpParams.page <= 1) {
            for (int i = 0; i < itemList.size();i++) {
                PomeloItemModel mItem = itemList.get(i);
                if (mItem != null && mItem.type == 2) {
                    mItem.custom_should_playing = true;
                    break;
                }
            }
            mDataList.clear();
            mDataList.addAll(itemList);
            mPomeloFoundAdapter.setNewData(itemList);
        } else {
            // Null rows are skipped in mDataList but are still handed to the adapter.
            for (PomeloItemModel itemModel : itemList) {
                if (itemModel != null) {
                    itemModel.custom_should_playing = false;
                    mDataList.add(itemModel);
                }
            }
            mPomeloFoundAdapter.addData(itemList);
        }
        LogUtils.log(TAG, " 加入数据后 mDataList size = " + mDataList.size() + " 下发数据：" + itemList.size());
    }

    /**
     * 在锚点位置插入刷新条目
     * @param pomeloListModel
     * @param itemList
     */
    private void handleRefreshItem(PomeloListModel pomeloListModel, List<PomeloItemModel> itemList, int page) {
        if (mHasAddRefreshItem) {
            return;
        }
        // 当前下发数据前的数据条数
        int itemCount;
        // Page 1 replaces the adapter's data, so it counts as starting from zero rows.
        if (page == 1) { //第一页刷新时，模拟一个没有商品的Adapter ；
            itemCount = 0;
        } else {
            itemCount = mPomeloFoundAdapter.getDataCount();
        }
        // 当前下发数据条数
        int itemListSize = itemList.size();
        //加上下发数据后的总数据条目
        int totalItemCount = itemCount + itemListSize;
        //仅取第一页的锚点数据配置
        if (page== 1) {
            mRefreshBottomStr = pomeloListModel.refresh_bottom_str;
            mRefreshItemPos = pomeloListModel.item_index;
        }
        //每次数据的刷新都判断插入节点
        if (mRefreshItemPos >= itemCount && mRefreshItemPos < totalItemCount && !TextUtils.isEmpty(mRefreshBottomStr)) {
            int refreshPos = mRefreshItemPos - itemCount;
            Log.i(TAG, "handleRefreshItem: refreshPos = " + refreshPos + ",mRefreshItemPos = " + mRefreshItemPos + ",itemCount = " + itemCount + ",itemListSize = " + itemListSize);
            // When refreshPos is above 0, the row before the anchor is in the new page and is
            // marked there. At 0, for example item_index 10 after 10 rows, that row is already in
            // the adapter at index 9, so it is marked and redrawn in place.
            if (refreshPos > 0) {
                PomeloItemModel preItem = itemList.get(refreshPos - 1);
                preItem.isAlignRefreshItem = true;
            } else {
                //锚点前一条数据已在Adapter中
                int index = mRefreshItemPos - 1;
                if (index < itemCount) {
                    // A failed lookup is printed and the anchor is still inserted.
                    try {
                        PomeloItemModel preItem = (PomeloItemModel) mPomeloFoundAdapter.getItem(index);
                        if (preItem != null) {
                            preItem.isAlignRefreshItem = true;
                            mPomeloFoundAdapter.notifyItemChanged(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The anchor is a new model told apart by itemType 2 and carrying the bottom text;
            // setting the flag stops later pages from adding another anchor.
            PomeloItemModel model = new PomeloItemModel();
            model.itemType = 2;
            model.refreshItemStr = mRefreshBottomStr;
            itemList.add(refreshPos, model);
            mHasAddRefreshItem = true;
        }
    }

    /**
     * 更新页面UI
     *
     * @param pomeloListModel
     */
    private void updateFragmentUI(PomeloListModel pomeloListModel, PomeloHttpParams pomeloHttpParams) {
        // The title and the end-of-list text from the response only replace the current ones when
        // they are non-empty.
        if (pomeloListModel == null) {
            return;
        }
        String loadMoreText = pomeloListModel.default_bottom_text;
        int page = pomeloHttpParams.page;
        String title = pomeloListModel.title;
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(loadMoreText)) {
            mPomeloFoundAdapter.setEndText(loadMoreText);
        }
    }

    @Override
    public void loadFail(int code, String msg, PomeloHttpParams pomeloHttpParams) {
        mRefreshTopStr = "";
        resetPullRefresh();
        if (pomeloHttpParams.page > 1) {
            mPomeloFoundAdapter.loadMoreFail();
            isLoadMore = false;
            //回退页码
            mPomeloHttpParams.page -= 1;
        }
    }

    /**
     * When scrolling stops, picks a video to play from the last scroll direction and reports newly
     * visible rows.
     */
    private RecyclerView.OnScrollListener mRecyclerOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtils.log(TAG, "onScrollStateChanged newState = " + newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://停止
                    onScrollStateIDEL(recyclerView, mScrollToLoading);
                    sendBiAgent("onScroll");
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://拖动中
                    onDragging();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滚动
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward later rows; the last value before the
            // list settles decides the video search order.
            mScrollToLoading = dy > 0;
        }

        /**
         * 在上下滚动拖动的时候执行的操作
         */
        private void onDragging() {
        }
    };

    private boolean mScrollToLoading;

    /**
     * Created with the looper of the thread that constructs the fragment; it carries the delayed
     * exposure pass.
     */
    private Handler handler = new Handler();

    /**
     * Adapter position where the next exposure pass begins; after each pass it moves to the last
     * visible row.
     */
    private int startItem = 0;

    private void resetBiStartItem() {
        startItem = 0;
    }
    /**
     * Reports rows from startItem up to, but not including, the last visible row, then moves
     * startItem there, so that row is reported on a later pass. A row's exposureTimes goes from 0
     * to 1 when it is added, so each row is sent at most once. Example: startItem 0 with last
     * visible 4 sends rows 0–3 and sets startItem to 4; a later pass with last visible 9 sends
     * rows 4–8. Scrolling back up makes lastItem smaller than startItem, and nothing is sent.
     */
    private void sendBiAgent(String tag) {
        Log.i(TAG, "sendBiAgent: from = " + tag);
        int firstItem = startItem;
        int lastItem = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Log.i(TAG, "sendBiAgent: firstItem = " + firstItem + "  lastItem = " + lastItem);
         if (lastItem >= firstItem) {
             List<Long> itemIdList = new ArrayList<>();
             for (int i = firstItem; i < lastItem; i++) {
                 try {
                     PomeloItemModel item = (PomeloItemModel) mPomeloFoundAdapter.getItem(i);
                     if (item.exposureTimes == 0) {
                         item.exposureTimes++;
                         itemIdList.add(item.item_id);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
             // When only row 0 is visible, the loop range above is empty, so row 0 is checked
             // here.
             if (lastItem == firstItem && firstItem == 0) {
                 try {
                     PomeloItemModel item = (PomeloItemModel) mPomeloFoundAdapter.getItem(firstItem);
                     if (item.exposureTimes == 0) {
                         item.exposureTimes++;
                         itemIdList.add(item.item_id);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
             ExposureStatisticsManager.getInstance().recordExposure(itemIdList);
             // startItem only moves forward here, because this block runs only when lastItem is
             // not below it.
             startItem = lastItem;
         }
    }

    /**
     * Collects the first, last and in-between visible rows; for example first 3 and last 6 give
     * middle rows 4 and 5. Scrolling toward later rows tries the last row, then the middle rows
     * from the bottom up, then the first row; otherwise the order is first, middle from the top
     * down, then last. The first candidate that is playing or starts playing ends the search.
     */
    private void onScrollStateIDEL(RecyclerView recyclerView, boolean isScrollToLoading) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
        View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        LogUtils.log(TAG, "onScrollStateIDEL recyclerView,firstVisibleItemPosition " + firstVisibleItemPosition + ",lastVisibleItemPosition=" + lastVisibleItemPosition + ", isScrollToLoading=" + isScrollToLoading);
        List<View> middleViews = null;
        int size = lastVisibleItemPosition - firstVisibleItemPosition;
        if (size > 1){
            middleViews = new ArrayList<>();
            for (int i = 0; i < size - 1; i++){
                int index = firstVisibleItemPosition + i + 1 ;
                if (index >= lastVisibleItemPosition){
                    continue;
                }
                middleViews.add(layoutManager.findViewByPosition(index));
            }
        }
        if (isScrollToLoading){ //下滑：优先最后一个 次选中间的视频view 最次选第一个
            if (isVisibleItemPlayingVideo(lastView, false)) {
                return;
            }
            if (isVisibleMiddleItemPlayingVideo(middleViews, true, true)){
                return;
            }
            if (isVisibleItemPlayingVideo(firstView, false)) {
                return;
            }
        }else{//上滑：优先第一个 次选中间的视频view 最次选最后一个
            if (isVisibleItemPlayingVideo(firstView, false)) {
                return;
            }
            if (isVisibleMiddleItemPlayingVideo(middleViews, false, true)){
                return;
            }
            if (isVisibleItemPlayingVideo(lastView, false)) {
                return;
            }
        }
    }

    private boolean isVisibleMiddleItemPlayingVideo(List<View> views, boolean reverse, boolean needPlayVideo) {
        // The list is reversed in place. Only the first row holding a visible video view is
        // checked, and its result is returned even when false, so later middle rows are not tried.
        if (views != null && views.size() > 0){
            if (reverse){
                Collections.reverse(views);
            }
            for (View view:views){
                if (view != null) {
                    EcoVideoView videoView = (EcoVideoView)view.findViewById(R.id.good_video_view);
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        return checkIsPlayCurrentVideoView(videoView, needPlayVideo);
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing view, or a row without a visible video view, returns false so the caller moves on
     * to its next candidate.
     */
    private boolean isVisibleItemPlayingVideo(View view, boolean needPlay){
        if (view != null) {
            EcoVideoView videoView = (EcoVideoView)view.findViewById(R.id.good_video_view);
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                return checkIsPlayCurrentVideoView(videoView, needPlay);
            }
        }
        return false;
    }

    /**
     * The visible percent is scaled to 0–1 and must exceed 0.75. A view 80% visible gives 0.8 and
     * keeps playing, or starts if its tagged model has type 2. At exactly 75%, the check falls to
     * the else branch and a playing video is stopped.
     */
    private boolean checkIsPlayCurrentVideoView(EcoVideoView videoView, boolean needPlayVideo) {
        if (videoView == null) {
            return false;
        }
        double ratio = ViewVisibility.getVisiblePercent(videoView) / 100f;
        LogUtils.log(TAG, "onScrollStateIDEL  videoView Height=" + videoView.getHeight() + "\n percents = " + ratio);
        if (Double.compare(ratio, 0.75f) > 0){
            if (videoView.isPlaying()) {
                return true;
            }
            PomeloItemModel itemModel = (PomeloItemModel) videoView.getTag();
            if (itemModel != null) {
                if (itemModel.type == 2){
                    playCurrentVideo(itemModel);
                    return true;
                }
            }
        }else{
            if (videoView.isPlaying()){ //滑出到下一图片/视频limit 停止播放视频
                videoView.stopPlay();
            }
        }
        return false;
    }

    /**
     * Type 1 rows are ignored. Otherwise every flag in mDataList is cleared, this model's flag is
     * set, and the whole adapter is redrawn so all rows rebind from the new flags.
     */
    private void playCurrentVideo(PomeloItemModel pomeloItemModel) {
        if (pomeloItemModel == null) {
            return;
        }
        //图片不处理
        if (pomeloItemModel.type == 1) {
            return;
        }
        resetPlayingStatus();
        pomeloItemModel.custom_should_playing = true;
        mPomeloFoundAdapter.notifyDataSetChanged();
    }

    private void resetPlayingStatus(){
        for (PomeloItemModel itemModel:mDataList){
            itemModel.custom_should_playing = false;
        }
    }

    /**
     * 分页加载
     */
    private void loadMore() {
        if (mPomeloHttpParams == null) {
            mPomeloHttpParams = new PomeloHttpParams();
        }
        mPomeloHttpParams.isRefresh = true;
        mPomeloHttpParams.page += 1;//递增页码
        mPresenter.loadData(mPomeloHttpParams);
    }


    /**
     * EventBus 接收事件并更新对应条目
     * @param foundEvent
     */
    public void onEventMainThread(FoundEvent foundEvent) {
        if (foundEvent != null) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            String messageType = foundEvent.getMsg();
            long data = foundEvent.getItemId();
            if (mPomeloFoundAdapter != null) {
                mPomeloFoundAdapter.recordItem(data, messageType);
            }
        }
    }

    /**
     * 页面刷新
     */
    @Override
    public void refreshFragment() {
        // After the base refresh this only scrolls to the top; no data is requested here.
        super.refreshFragment();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 根据是否还有更多数据设置加载更多
     * @param noMore
     */
    public void isCanLoadMore(boolean noMore) {
        // Load-more is enabled exactly when noMore is false.
        if (noMore) {
            mPomeloFoundAdapter.setEnableLoadMore(false);
        } else {
            mPomeloFoundAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoadMore && !mPomeloHttpParams.noMore) {
            loadMore();
        } else {
            mPomeloFoundAdapter.setEnableLoadMore(false);
        }
        isLoadMore = true;
    }

    public boolean isCanScrollVertically() {
        // canScrollVertically(-1) checks the upward direction, so this is true only while the list
        // is not at its top.
        if (mRecyclerView != null && mRecyclerView.canScrollVertically(-1)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops any pending exposure pass; the delayed posts on views elsewhere rely on their own
        // null checks.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getPageName() {
        // This name is what onPageEnter records for the statistics.
        return POMELO_PAGE_NAME;
    }
}
