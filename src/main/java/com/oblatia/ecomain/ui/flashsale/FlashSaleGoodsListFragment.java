/*
 * Shows the goods of one flash-sale time slot in a paged RecyclerView, with a footer for loading
 * more or moving to the next slot. onCreate reads the slot index from the arguments (and any saved
 * state) and looks up the slot's date model in the FlashSaleDataManager, so setDataManager must be
 * called before onCreate for that lookup to happen. onActivityCreated builds the presenter and
 * adapters and asks for page 1. The presenter then reports back through updateLoading,
 * updateListData and onFetchDataCompleted. Scrolling to the end requests the next page while
 * has_more is set, and the footer text posts a FlashSaleNextPageEvent for the next slot.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.FlashSaleGoodsAdapter;
import com.oblatia.ecomain.event.FlashSaleNextPageEvent;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FlashSaleGoodsListFragment extends EcoBaseFragment implements ScrollableHelper.ScrollableContainer,
        IFlashSalePresenterView<FlashSaleCommonDataModel, FlashSaleListDataModel> {

    /**
     * Keys used to save and restore state across recreation. BUNDLE_CURRENT_PAGE_INDEX is also the
     * argument key callers use to pass the slot index.
     */
    private final static String BUNDLE_CACHE_HAS_NEXT_TIME = "flash_sale_has_next_time";
    private final static String BUNDLE_CACHE_DATE_MODEL = "flash_sale_date_model";
    public final static String BUNDLE_CURRENT_PAGE_INDEX = "flash_sale_current_page_index";

    /**
     * Delay in milliseconds before the no-network status replaces a loading view that was still in
     * its loading state.
     */
    private final static int DELAY_TIME_HIDE_LOADING = 2000;

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RefreshHeader mRefreshHeader;

    private RecyclerView mRecyclerView;
    private WrapAdapter mWrapAdapter;
    private FlashSaleGoodsAdapter mAdapter;
    private View mFooterView;

    private FlashSaleListDataModel mListData;
    /**
     * Set from outside through setDataManager. If it is still null when checkDataModel runs, a new
     * manager is created.
     */
    FlashSaleDataManager mDataManager;

    /**
     * The date model of this slot. Its status becomes mViewType and its id becomes mDateID, which
     * selects the list to load.
     */
    private FlashSaleCommonDataModel.DateListBean mDateModel;

    private FlashSalePresenter mPresenter;

    /**
     * 当前页，从0开始
     */
    int mPosition;

    LoadingView mLoadingView;

    /**
     * First visible item position, updated while scrolling and used by restorePagePosition.
     */
    private int mScrolledItemPos;

    /**
     * Page number from the last server reply, with has_more from that same reply. A load-more
     * request asks for mCurrentPage + 1.
     */
    private int mCurrentPage;
    private boolean mHasMore;

    private int mDateID;
    private int mViewType;

    /**
     * 是否还有下一时段
     */
    private boolean mHasNextTime;
    /**
     * 列表数据加载完成的回调
     */
    private IListDataFetchCompleted mListDataFetchListener;

    /**
     * The bundle should carry BUNDLE_CURRENT_PAGE_INDEX; without it the slot index defaults to 0.
     */
    public static FlashSaleGoodsListFragment getInstance(@NonNull Bundle bundle) {
        FlashSaleGoodsListFragment fragment = new FlashSaleGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_flash_sale_goods_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
    }

    private void initVariables(Bundle savedInstanceState) {
        //先取arguments中的position和dataManager中的dateModel，再用savedInstanceState中保存的值覆盖
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPosition = bundle.getInt(BUNDLE_CURRENT_PAGE_INDEX, 0);
            // The date model comes from the manager only if setDataManager ran before onCreate;
            // otherwise it stays null here.
            mDateModel = mDataManager != null ? mDataManager.getDateModel(mPosition) : null;
        }
        // Saved state overrides the argument index. The saved date model is used only when the
        // manager gave none, and the next-slot flag is taken from the saved state.
        if (null != savedInstanceState) {
            mPosition = savedInstanceState.getInt(BUNDLE_CURRENT_PAGE_INDEX, 0);
            if (mDateModel == null) {
                mDateModel = (FlashSaleCommonDataModel.DateListBean) savedInstanceState.getSerializable(BUNDLE_CACHE_DATE_MODEL);
            }
            mHasNextTime = savedInstanceState.getBoolean(BUNDLE_CACHE_HAS_NEXT_TIME);
        }
        // checkDataModel guarantees a non-null date model, so the two reads below cannot fail. A
        // default model supplies its default status and id.
        checkDataModel();
        mViewType = mDateModel.status;
        mDateID = mDateModel.id;
        LogUtils.log("FlashSaleMainFragment", "init variables, date id:  " + mDateID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putInt(BUNDLE_CURRENT_PAGE_INDEX, mPosition);
            outState.putSerializable(BUNDLE_CACHE_DATE_MODEL, mDateModel);
            outState.putBoolean(BUNDLE_CACHE_HAS_NEXT_TIME, mHasNextTime);
        }
    }

    /**
     * Call this before the fragment's onCreate, so initVariables can read this slot's date model
     * from the manager.
     */
    public void setDataManager(FlashSaleDataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 判空并创建默认的数据对象
     */
    private void checkDataModel() {
        // Fills in default objects so later code can read these fields without null checks.
        if (mDataManager == null) mDataManager = new FlashSaleDataManager(getActivity());
        if (mDateModel == null) mDateModel = new FlashSaleCommonDataModel.DateListBean();
        if (mListData == null) mListData = new FlashSaleListDataModel();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        initBaseView(view);
        setListener();
    }

    private void initBaseView(View parentView) {
        mSwipeToLoadLayout = (SwipeToLoadLayout) parentView.findViewById(R.id.flash_sale_refresh);
        // Pull-to-refresh by gesture is off, but pullToRefresh can still show the refreshing state
        // from code.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mRefreshHeader = (RefreshHeader) parentView.findViewById(R.id.pull_refresh_header);
        mRefreshHeader.setRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));

        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.list_goods);
        mLoadingView = (LoadingView) parentView.findViewById(R.id.loadingView);
        // The footer view is created once here and starts hidden. updateFooter shows it after the
        // first non-empty result.
        mFooterView = EcoListviewFooterHelper.createFooterView(getActivity().getLayoutInflater(), R.layout.footer_layout_flash_sale_list);
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Runs from onActivityCreated, after initView, because it needs the RecyclerView and footer
     * view. The null checks let it reuse an existing presenter and adapters.
     */
    private void initDataLogic() {
        if (null == mPresenter) mPresenter = new FlashSalePresenter(this);
        // The manager is given the presenter this fragment reports to.
        mDataManager.bindPresenter(mPresenter);
        if (null == mAdapter) {
            mAdapter = new FlashSaleGoodsAdapter(getActivity());
            mAdapter.setParams(mViewType, mPosition, mDateID);
            mAdapter.setManager(mDataManager);
            mAdapter.setOnItemClickClosure(FlashSaleGoodsListFragment.this);
        }
        if (null == mWrapAdapter) mWrapAdapter = new WrapAdapter(mAdapter);
        // Old footers are removed before the footer is added, so running this again does not add a
        // second one.
        mWrapAdapter.removeFooterViews();
        mWrapAdapter.addFooterView(mFooterView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mWrapAdapter);

        // The page counter is reset, then page 1 is requested as a first load: not a refresh and
        // not a load-more.
        mCurrentPage = 0;
        checkAndLoadData(false, false);
    }

    /**
     * 更新FooterView的显示状态
     *
     * @param isShow
     */
    private void updateFooter(boolean isShow) {
        // The footer is shown only when the list has items; updateListData passes false when the
        // adapter is empty.
        if (isShow) {
            mFooterView.setVisibility(View.VISIBLE);
            // A later slot exists if this index is not the last one the manager knows, or if an
            // earlier check already found one. Example: with 3 slots, index 1 gives 1 < 2, so
            // true; index 2 gives false unless mHasNextTime was already true.
            boolean hasNextTime = mPosition < mDataManager.getCount() - 1 || mHasNextTime;
            mHasNextTime = hasNextTime;
            // If there are more pages, the footer shows its loading state. If there are no more
            // pages and no next slot, it shows the complete state. If there are no more pages but
            // a next slot exists, the state is left as it was, and configFooter shows the
            // next-slot text instead.
            if (mHasMore) {
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            } else if(false==hasNextTime){
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            }
            configFooter(mHasMore, hasNextTime);
        } else {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 没有更多但还有下一时段时，隐藏顶部线条并显示跳转下一时段的文字
     */
    private void configFooter(boolean hasMore, boolean hasNextTime) {
        // The top line is hidden only when there are no more pages and a next slot exists. The
        // next-slot text is shown only in that same case. Example: hasMore false and hasNextTime
        // true gives linearTop INVISIBLE and tv_footer VISIBLE.
        View view = mFooterView.findViewById(R.id.linearTop);
        if (view != null) {
            view.setVisibility(hasMore || hasNextTime == false ? View.VISIBLE : View.INVISIBLE);
        }
        View tv_footer = mFooterView.findViewById(R.id.tv_footer);
        if (tv_footer != null) {
            tv_footer.setVisibility(hasMore == false && hasNextTime ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 异步调之前，先检测网络状态，再调用
     *
     * @param isLoadMore
     */
    final void checkAndLoadData(final boolean isRefresh, final boolean isLoadMore) {
        //网络连接错误
        if(false==NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())){
            // With no network, a refresh only ends the refreshing state and a load-more marks the
            // footer as failed; both also show a toast. A first load shows the loading view
            // instead.
            if (isLoadMore || isRefresh) {
                if (isRefresh) {
                    resetPullRefreshing();
                } else if (isLoadMore) {
                    EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.load_fail));
                }
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                // If the loading view is still in status 111101, the switch to 30300001 waits
                // DELAY_TIME_HIDE_LOADING. The view is checked for null again when the delayed
                // task runs.
                if (mLoadingView.getStatus() == 111101) {
                    mLoadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingView != null)
                                mLoadingView.setStatus(30300001);
                        }
                    }, DELAY_TIME_HIDE_LOADING);
                } else {
                    mLoadingView.setStatus(30300001);
                }
            }
        }else{//网络可用的情况下
            // With the network up, first loads and refreshes always request data. A load-more
            // requests data only while mHasMore is true.
            if (false == isLoadMore || mHasMore) {
                requestListData(isRefresh,isLoadMore);
            }
        }
    }

    /**
     * checkDataModel makes sure mListData is not null before item_list is read.
     */
    private boolean listIsEmpty() {
        checkDataModel();
        return mListData.item_list == null || mListData.item_list.size() <= 0;
    }

    private void requestListData(boolean isRefresh,boolean isLoadMore) {

        // A load-more asks for the page after the last one received, and anything else asks for
        // page 1. Example: after page 2 was received, a load-more asks for page 3.
        int page = isLoadMore ? mCurrentPage + 1 : 1;
        boolean isListEmpty = listIsEmpty();
        // Whether the list is empty goes to the presenter along with the page and the slot's date
        // id.
        mPresenter.loadListData(isListEmpty, page, mDateID,false, true);
    }

    private void scrollToTop() {
        if (null != mRecyclerView) {
            ecoKeyTopAction(mRecyclerView, false);
        }
    }

    public void restorePagePosition() {
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(mScrolledItemPos);
        }
    }

    private void setListener() {
        // Tapping the next-slot text moves to the next slot only if the manager has a slot after
        // this one. The saved mHasNextTime flag is not checked here.
        View tv_footer = mFooterView.findViewById(R.id.tv_footer);
        if (null != tv_footer) {
            tv_footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean hasNextTime = mPosition < mDataManager.getCount() - 1;
                    if(hasNextTime){
                        EventBus.getDefault().post(new FlashSaleNextPageEvent(mPosition + 1));
                    }
                }
            });
        }

        // The back-to-top button scrolls this list and also posts a ScrollToTopEvent on the
        // default EventBus.
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                scrollToTop();
                EventBus.getDefault().post(new ScrollToTopEvent());
            }
        });

        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh(true, false);
            }
        });
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the loading view starts a first load again, unless it is already in
                // status 111101; this keeps repeated taps from sending repeated requests.
                if (mLoadingView.getStatus() != 111101) {
                    mLoadingView.setStatus(111101);
                    checkAndLoadData(false, false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The position is recorded only when the layout manager is a LinearLayoutManager,
                // which initDataLogic installs.
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mScrolledItemPos = llm.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onLoadMore(View view) {
                // The listener asks for the next page only while the last reply said has_more.
                if (mHasMore) {
                    checkAndLoadData(false, true);
                }
            }

            @Override
            protected void onShowTopButton() {
                mEcoKeyTopView.show();
            }

            @Override
            protected void onHideTopButton() {
                mEcoKeyTopView.hideKeyTop();
            }
        });

    }

    public void setListDataListener(IListDataFetchCompleted listener) {
        // A null listener is ignored, so an existing listener is never cleared through this
        // method.
        if (null != listener && mListDataFetchListener != listener) {
            mListDataFetchListener = listener;
        }
    }

    public void pullToRefresh(boolean isDateRefresh, boolean isLoadMore) {
        // The refreshing animation is started only for a date refresh that is not a load-more. The
        // request itself is always made as a refresh.
        if(isDateRefresh && !isLoadMore){
            mSwipeToLoadLayout.setRefreshing(true);
            mRefreshHeader.refreshHeadder();
        }
        checkAndLoadData(true, false);
    }

    /**
     * Stops the refreshing state. It runs when a refresh fails for lack of network and when the
     * presenter reports that a fetch completed.
     */
    private void resetPullRefreshing() {
        mSwipeToLoadLayout.setRefreshing(false);
        mRefreshHeader.reset();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data setup waits until this point because initDataLogic needs the activity and the views
        // made in initView.
        initDataLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateLoading(boolean isShow, boolean isEmpty) {
        int loadingViewVisibility = isShow ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(loadingViewVisibility);

        // Which status is set depends on isEmpty and on ActionGate.isAllowed(). When the gate does
        // not allow it, status 30300001 is used in both cases.
        if (isShow) {
            if (!isEmpty) {
                if (ActionGate.isAllowed())
                    mLoadingView.setStatus(getActivity(), 111101);
                else
                    mLoadingView.setStatus(getActivity(), 30300001);
            } else {
                if (ActionGate.isAllowed()) {
                    mLoadingView.setStatus(getActivity(), 20200001);
                } else {
                    mLoadingView.setStatus(getActivity(), 30300001);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void updateListData(FlashSaleListDataModel listData) {
        // The reply may be null, so checkDataModel replaces a null reply with an empty model
        // before its fields are read.
        mListData = listData;
        checkDataModel();
        mHasMore = mListData.has_more;

        mCurrentPage = mListData.page;

        if (null != mListData.item_list) {
            // Any page after the first is passed to the adapter as a load-more, and page 1 is
            // passed as a reload. The items are copied into a new list first.
            boolean isLoadMore = mCurrentPage > 1;
            mAdapter.refreshData(new ArrayList<>(mListData.item_list), isLoadMore);
            mWrapAdapter.notifyDataSetChanged();
        }
        // An empty adapter hides the footer and shows the loading view with the empty flag.
        // Otherwise the footer is shown and the loading view is hidden.
        boolean isShow = mAdapter.getItemCount() <= 0;
        updateFooter(!isShow);
        updateLoading(isShow, isShow);
    }

    @Override
    public void updateCommonData(FlashSaleCommonDataModel commonData) {
    }

    @Override
    public void updateTitle(FlashSaleCommonDataModel commonData) {

    }

    /**
     * 数据加载完成：重置下拉刷新状态并通知监听者
     */
    @Override
    public void onFetchDataCompleted() {
        // The pull-to-refresh state is reset before the listener is called, so the listener sees a
        // finished refresh.
        resetPullRefreshing();
        if (null != mListDataFetchListener) {
            mListDataFetchListener.onFetchListDataCompleted();
        }
    }

    private void onRefreshCompleted() {

    }

    public class ScrollToTopEvent {

    }

    /**
     * The callback setListDataListener registers; onFetchDataCompleted calls it after each fetch.
     */
    public interface IListDataFetchCompleted {
        void onFetchListDataCompleted();
    }
}
