/*
 * Shows one brand area's goods in a RecyclerView, as a single-column list or a two-column grid
 * depending on list_style, with a footer that reports load state and can offer a button to the
 * next brand area. Setup has to run in order: beforeInitView builds the models, presenter and
 * adapters through initVariables, initView wires the views to those adapters, and initLogic then
 * either shows items already in mGoodList or starts a first-page request. Requests go through
 * SpecialTabCategoryPresenter, which answers through updateListData and updateLoading. mGoodList,
 * mCurrentPage and mHasMore are the paging state that these callbacks, the scroll listener and the
 * click listeners read and update.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabCategoryGoodModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpecialOnlyGoodsListFragment extends SpecialListBaseFragment implements ScrollableHelper.ScrollableContainer, ISpecialTabCategoryPresenterView<SpecialTabCategoryGoodModel> {

    public static final String TAG = "SpecialOnlyGoodsListFragment";

    /**
     * Read by NextBrandClickClosure: when it is false, opening the next brand also sends a back
     * press to the host activity.
     */
    boolean embed_main;

    private SpecialListWithStyleAdapter mDataAdapter;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;

    private SwipeToLoadLayout mSwipeLayout;

    private WrapAdapter mWrapAdapter;
    private View mFooterView;
    private Button mShowNextBrand;
    /**
     * Copied from the last list model's has_more. It gates load-more in both the scroll listener
     * and checkAndLoadData, and it chooses the footer text.
     */
    private boolean mHasMore;

    /**
     * Page number of the last list applied by updateListData. It is FIRST_PAGE (1) before any
     * reply arrives and again after forceToRefresh.
     */
    private int mCurrentPage;

    private OnKeyToTopListener mToTopListener;

    private SpecialTabCategoryPresenter mPresenter;

    private CouponTabModel mCouponTabModel;

    private static final int FIRST_PAGE = 1;

    private OnRefreshCompleteListener mRefreshCompletedListener;

    /**
     * Creates the presenter and adapters only while they are still null. If this runs again after
     * the view is recreated, the existing adapter and its items are kept.
     */
    private void initVariables() {
        SpecialCouponFragmentModel modelAry = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            modelAry = (SpecialCouponFragmentModel) bundle.getSerializable("couponTab");
            if (modelAry != null) {
                mCouponTabModel = modelAry.couponTabModel;
            }
        }
        // checkDataModel runs before readArgumentsValue, which writes into mCommonDataModel.
        checkDataModel();
        readArgumentsValue(modelAry);
        // At this point mGoodList refers to the model's item_list object itself, not to a copy of
        // it.
        mGoodList = mDataListModel.item_list;
        if (mGoodList == null) {
            mGoodList = new ArrayList<>();
        }
        mHasMore = mDataListModel.has_more;
        // The page counter is reset only on first setup, when no adapter exists yet.
        if (mDataAdapter == null) {
            mCurrentPage = FIRST_PAGE;
        }

        if (mPresenter == null) {
            mPresenter = new SpecialTabCategoryPresenter(this);
            if (mCommonDataModel != null) {
                mPresenter.getMallManager().setBrandAreaId(mCommonDataModel.brand_area_id);
            }
        }

        if (mDataAdapter == null) {
            // list_style 1 maps to view type 102 and any other value maps to 1002;
            // getLayoutManager applies the same mapping.
            int viewType = mCommonDataModel.list_style == 1 ? 102 : 1002;
            mDataAdapter = new SpecialListWithStyleAdapter(getActivity(), viewType);
            mDataAdapter.setMallManager(mPresenter.getMallManager());
            mDataAdapter.setOnExposureRecordListener(this);
        }
        if (mWrapAdapter == null) {
            mWrapAdapter = new WrapAdapter(mDataAdapter);
        }
    }

    @Override
    public void setDataModel(SpecialGoodsModel commonData, SpecialTabModel dataListModel) {
        mCommonDataModel = commonData;
        mDataListModel = dataListModel;
    }

    private List<TaeChildItemModel> mGoodList;

    /**
     * Copies the seven brand-area fields from the couponTab argument over the common model. With
     * no argument, the common model keeps its current values.
     */
    private void readArgumentsValue(SpecialCouponFragmentModel couponTabModel) {
        if (couponTabModel != null) {
            mCommonDataModel.brand_area_id = couponTabModel.brand_area_id;
            mCommonDataModel.next_brand_area_id = couponTabModel.next_brand_area_id;
            mCommonDataModel.brand_area_start_time = couponTabModel.brand_area_start_time;
            mCommonDataModel.brand_area_end_time = couponTabModel.brand_area_end_time;
            mCommonDataModel.now_time = couponTabModel.now_time;
            mCommonDataModel.is_timer = couponTabModel.is_timer;
            mCommonDataModel.list_style = couponTabModel.list_style;
        }
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        initVariables();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.pull_refresh_container);
        // Pull-to-refresh is switched off here, although setListener still registers an onRefresh
        // handler.
        mSwipeLayout.setRefreshEnabled(false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_common_special_list);
        mRecyclerView.setLayoutManager(getLayoutManager());
        // mWrapAdapter already exists at this point because beforeInitView runs initVariables
        // before this method.
        mWrapAdapter.attachRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        // Footers are cleared first so that recreating the view around a kept adapter does not add
        // a second footer and spacer.
        mWrapAdapter.removeFooterViews();

        mFooterView = EcoListviewFooterHelper.createFooterView(getActivity().getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert);
        mShowNextBrand = (Button) mFooterView.findViewById(R.id.show_next_brand);
        mWrapAdapter.addFooterView(mFooterView);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_space, null);
        // A blank spacer is added after the load-state footer as the list's last row.
        mWrapAdapter.addFooterView(emptyView);

        mLoadingView = (LoadingView) view.findViewById(R.id.loadingView);
        setListener();
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        // list_style 1 shows a single-column list, anything else a two-column grid
        checkDataModel();
        int viewType = mCommonDataModel.list_style == 1 ? 102 : 1002;
        return viewType == 102 ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);

        checkDataModel();
        // When items are already present, the adapter is filled only if it is empty, so a kept
        // adapter does not get duplicate rows. The adapter receives a new list rather than
        // mGoodList itself.
        if (mEnterWithData && mGoodList.size() > 0) {
            if (mDataAdapter.getItemCount() == 0) {
                mDataAdapter.addData(new ArrayList<TaeChildItemModel>(mGoodList));
            }
            mWrapAdapter.notifyDataSetChanged();
            updateFooter(true);

        } else {
            // Otherwise the footer stays hidden until updateListData applies the first page and
            // shows it again.
            updateFooter(false);
            checkAndLoadData(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_only_goods_list;
    }

    /**
     * Every load passes through this check of connectivity. Offline, it reports the failure;
     * online, it hands the request to requestListData. isLoadMore set to true means the next page,
     * and false means page 1.
     */
    final void checkAndLoadData(final boolean isLoadMore) {
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // If the device is offline during load-more and items are already on screen, the list
            // is kept. Only the footer is marked as failed and a toast is shown, instead of
            // covering the list with the loading view.
            if (isLoadMore && mGoodList != null && mGoodList.size() > 0) {
                if (isLoadMore) {
                    EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.load_fail));
                }
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error_no_network));
                return;
            }

            mLoadingView.setVisibility(View.VISIBLE);
            // While the loading view is in status 111101, the switch to 30300001 is posted to run
            // 2000 ms later rather than made at once. The runnable checks mLoadingView for null
            // first.
            if (mLoadingView.getStatus() == 111101) {
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingView != null) {
                            mLoadingView.setStatus(30300001);
                        }
                    }
                }, 2000);
            } else {
                mLoadingView.setStatus(30300001);
            }
        } else {
            // When online, a first-page load always goes ahead, but a load-more runs only while
            // mHasMore is true.
            if (!isLoadMore || mHasMore) {
                requestListData(isLoadMore);
            }
        }
    }

    public void setOnRefreshCompleteListener(@NonNull OnRefreshCompleteListener listener) {
        mRefreshCompletedListener = listener;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Resetting the page before loading makes updateListData treat the reply as page 1. The
     * early-return check is skipped and the old items are cleared.
     */
    public void forceToRefresh() {
        mCurrentPage = FIRST_PAGE;
        checkAndLoadData(false);
    }

    private void requestListData(boolean isLoadMore) {
        if (mPresenter == null) {
            mPresenter = new SpecialTabCategoryPresenter(this);
            mPresenter.getMallManager().setBrandAreaId(mCommonDataModel.brand_area_id);
        }

        checkDataModel();
        // The requested page is 1 for a fresh load and 1 + mCurrentPage for load-more. For
        // example, with page 2 shown, load-more asks for page 3.
        int page = FIRST_PAGE;
        if (isLoadMore) {
            page = page + mCurrentPage;
        }
        int couponCategoryId = 0;
        if (mCouponTabModel != null) {
            couponCategoryId = mCouponTabModel.coupon_category_id;
        }

        // TreeMap keeps the parameters sorted by key, so the presenter receives them in a fixed
        // order.
        Map<String, String> maps = new TreeMap<>();
        maps.put("page", "" + page);
        maps.put("brand_area_id", mCommonDataModel.brand_area_id + "");
        maps.put("coupon_category_id", "" + couponCategoryId);
        // pid and adzone_id are sent only when they are non-empty; mPid and mAdzoneid come from
        // the base class.
        if (!TextUtils.isEmpty(mPid)) {
            maps.put("pid", mPid);
        }
        if (!TextUtils.isEmpty(mAdzoneid)) {
            maps.put("adzone_id", mAdzoneid);
        }

        mPresenter.loadGoodsList(false, maps);
    }

    public interface OnKeyToTopListener {
        void onKeyTopVisibilityChanged(boolean visible);

        void onKeyToTopClicked();
    }

    public void setKeyToTopListener(OnKeyToTopListener listener) {
        mToTopListener = listener;
    }

    public OnKeyToTopListener getToTopListener() {
        return mToTopListener;
    }

    private void setListener() {
        // A tap on the loading view retries the first-page load through RetryClickClosure.
        mLoadingView.setOnClickListener(new RetryClickClosure(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceToRefresh();
            }
        });
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                // Scrolls the list back to the top, then notifies the outside listener if one is
                // set.
                ecoKeyTopAction(mRecyclerView, false);
                if (mToTopListener != null) {
                    mToTopListener.onKeyToTopClicked();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                // Scrolling near the end triggers a request only while the last reply said that
                // more pages exist.
                if (mHasMore) {
                    checkAndLoadData(true);
                }
            }

            @Override
            protected void onShowTopButton() {
                mEcoKeyTopView.show();
                if (mToTopListener != null) {
                    mToTopListener.onKeyTopVisibilityChanged(true);
                }
            }

            @Override
            protected void onHideTopButton() {
                mEcoKeyTopView.hideKeyTop();
                if (mToTopListener != null) {
                    mToTopListener.onKeyTopVisibilityChanged(false);
                }
            }
        });

        // updateFooter makes this button visible only when no pages remain and next_brand_area_id
        // is not 0.
        mShowNextBrand.setOnClickListener(new NextBrandClickClosure(this));
    }


    /**
     * With firstInit set to true, the footer is shown and its state follows mHasMore: a loading
     * message while pages remain, or an end message plus the next-brand button when
     * next_brand_area_id is not 0. With false, the whole footer is hidden.
     */
    private void updateFooter(boolean firstInit) {
        if (firstInit) {
            if (mFooterView.getVisibility() != View.VISIBLE) {
                mFooterView.setVisibility(View.VISIBLE);
            }

            checkDataModel();
            if (!mHasMore) {
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
                if (mCommonDataModel.next_brand_area_id != 0) {
                    mShowNextBrand.setVisibility(View.VISIBLE);
                    // The footer is remeasured after the button becomes visible.
                    mFooterView.requestLayout();
                } else {
                    mShowNextBrand.setVisibility(View.GONE);
                }
            } else {
                EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            }
        } else {
            if (mFooterView.getVisibility() != View.GONE) {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateListData(SpecialTabModel dataListModel) {
        mDataListModel = dataListModel;
        checkDataModel();
        // A reply for the page already shown is dropped, except on page 1. For example, with
        // mCurrentPage at 3, a second page-3 reply returns here, while page-1 replies are always
        // applied.
        if (mCurrentPage != FIRST_PAGE && mDataListModel.page == mCurrentPage) {
            return;
        }
        mHasMore = mDataListModel.has_more;
        mCurrentPage = mDataListModel.page;

        if (null != mGoodList) {
            // A page number of 1 or less clears both mGoodList and the adapter before adding, so a
            // refresh replaces the items instead of appending to them.
            if (mCurrentPage <= FIRST_PAGE) {
                mGoodList.clear();
                mDataAdapter.clearData();
            }

            if (mDataListModel.item_list != null) {
                // mGoodList receives a copy of the page's items, while the adapter receives the
                // model's list itself.
                mGoodList.addAll(new ArrayList<>(mDataListModel.item_list));
                mDataAdapter.addData(mDataListModel.item_list);
            }

            mWrapAdapter.notifyDataSetChanged();
        }
        updateFooter(true);
    }

    @Override
    public void onFetchDataCompleted() {
        if (mRefreshCompletedListener != null) {
            mRefreshCompletedListener.onRefreshComplete();
        }
    }

    @Override
    public void updateLoading(boolean isLoading, boolean hasError) {
        checkDataModel();
        boolean empty = (mDataListModel.item_list == null || mDataListModel.item_list.size() <= 0);
        isLoading = isLoading && empty;
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            if (!hasError) {
                if (NetworkUtils.isNetworkAvailable(getActivity()))
                    mLoadingView.setStatus(111101);
                else
                    mLoadingView.setStatus(30300001);
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity()))
                    mLoadingView.setStatus(20200001);
                else
                    mLoadingView.setStatus(30300001);
            }
        }
    }

    @Override
    public void updateBrandCommonData(SpecialGoodsModel commonData) {

    }

    @Override
    protected Fragment getCurrentPageListFragment() {
        return this;
    }


    /**
     * This callback, updateBrandCommonData and updateLoadMoreData do nothing here, and
     * updateMainItem returns false. All paging goes through updateListData.
     */
    @Override
    public void updateHeaderImages(List<List<HeadPicModel>> images) {

    }

    @Override
    public void updateLoadMoreData(SpecialTabModel moreModel) {

    }

    @Override
    public boolean updateMainItem(SpecialTabModel updateHeaderModel) {
        return false;
    }
}
