/*
 * Shows one brand area's product list in a RecyclerView. A header above the list holds the area's
 * end-time countdown and a horizontal coupon strip, and a footer is added once the first non-empty
 * page arrives. The model comes from the couponTab argument in initLogic, initData creates the
 * presenter and starts the first load, and results come back through updateItems and
 * updateLoading. mFragmentModel is shared with the presenter: refreshData and loadMoreData set its
 * page and isRefresh before each loadData call, and updateItems clears isRefresh once a refresh
 * result is handled. Pulling down, tapping the loading view and scrolling near the end all lead
 * into these two load paths.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.manager.TimerManager;
import com.oblatia.ecobase.ui.EcoPullToRefreshFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.manager.MallManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialCouponPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialCouponView;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class SpecialCouponFragment extends EcoPullToRefreshFragment implements ScrollableHelper.ScrollableContainer, ISpecialCouponView {

    /**
     * Values of list_style. STYLE_ONE selects a single-column linear list and any other value a
     * two-column grid. The same numbers serve as the adapter's span count.
     */
    public final static int STYLE_ONE = 1;
    public final static int STYLE_TWO = 2;

    private RecyclerView mRecyclerView;
    private View mFooterView;

    private RelativeLayout mHeadView;


    private WrapAdapter mWrapAdapter;
    private SpecialListWithStyleAdapter mSpecialCouponAdapter;

    private LoadingView mLoadingView;
    private SwipeToLoadLayout mSwipeToLoadLayout;//顶部刷新 底部loadding
    private Button mShowNextBrand;
    private RecyclerView mCouponRecycler;// 优惠券
    /**
     * Package-private, which lets SpecialCouponFragment$4 read next_brand_area_id directly.
     */
    SpecialCouponFragmentModel mFragmentModel;
    private SpecialCouponPresenter mPresenter;

    /**
     * The last page result passed to updateItems; loadMoreData reads its has_more and page to
     * request the next page.
     */
    private SpecialTabModel mSpecialTabModel;

    private  View mHeaderTimerContainer;
    private EcoTimeTextView mTvTime;                     //结束时间
    private View mDivider;                               //title间的分割线
    private OnRefreshCompleteListener mListener;         //pullToRefresh
    private TextView mTvRemind;                          //优惠券文案

    private FlashSaleTimerView mCountDownTimerView;     // 开抢倒计时
    private LinearLayout mHeaderTimerBottom;            // 开抢倒计时 bottom布局
    /**
     * Set in initCountDownTimer: the key is the activity's hash code as text and the tag is a
     * fixed string, and both are passed to TimerManager.create.
     */
    private String mTimerPageKey;
    private String mTimerTag;

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_coupon;
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
        // getIntentData must run before initView, because initView picks the layout manager, the
        // span count and the header contents from mFragmentModel.
        getIntentData();
        initView();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new SpecialCouponPresenter(this);
        // Passes the model as it is, so page and isRefresh keep whatever values the couponTab
        // argument carried.
        mPresenter.loadData(mFragmentModel);
    }

    public void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When there are no arguments, mFragmentModel stays null, and initView and
            // addHeaderView fall back to their defaults.
            mFragmentModel = (SpecialCouponFragmentModel) bundle.get("couponTab");
        }
    }

    private void initView() {
        titleBarCommon.setCustomTitleBar(-1);
        mLoadingView = (LoadingView) baseLayout.findViewById(R.id.special_coupon_loadding_view);
        mRecyclerView = (RecyclerView) baseLayout.findViewById(R.id.special_coupon_recycleview);
        mSwipeToLoadLayout = (SwipeToLoadLayout) baseLayout.findViewById(R.id.special_coupon_refresh);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.LayoutManager layoutManager = null;
        int spanCount=STYLE_TWO;
        if (mFragmentModel != null) {
            // Example: list_style 1 gives a LinearLayoutManager and span count 1; list_style 2, 0
            // or any other value gives a two-column GridLayoutManager and span count 2.
            layoutManager = mFragmentModel.list_style == STYLE_ONE ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), STYLE_TWO);
            spanCount=mFragmentModel.list_style == STYLE_ONE ? STYLE_ONE : STYLE_TWO;
        }
        mSpecialCouponAdapter=new SpecialListWithStyleAdapter(getActivity(),spanCount);
        MallManager mallManager = new MallManager();
        // Without a model the adapter's MallManager gets brand area id 0.
        mallManager.setBrandAreaId(mFragmentModel == null ? 0 : mFragmentModel.brand_area_id);
        mSpecialCouponAdapter.setMallManager(mallManager);
        mRecyclerView.setLayoutManager(layoutManager);
        // The data adapter is wrapped so that a header and a footer can sit around it.
        // addHeaderView needs mWrapAdapter, so it runs after this.
        mWrapAdapter = new WrapAdapter(mSpecialCouponAdapter);
        mWrapAdapter.attachRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mWrapAdapter);
        addHeaderView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports exposures again for the rows on screen when the fragment resumes;
        // updateExposureReord also skips itself when the fragment is not user-visible.
        if (mRecyclerView != null && mSpecialCouponAdapter != null && getExposureRecordManager().isEnabled()) {
            updateExposureReord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void exposureRecord(int page, ExposureRecordDo recordDo) {//增加曝光统计
        if (mFragmentModel != null) {
            recordDo.brand_area_id = mFragmentModel.brand_area_id + "";
        }
        super.exposureRecord(page, recordDo);
    }

    private void updateExposureReord() {
        if (mSpecialCouponAdapter == null) return;
        if (!isUserVisible()) { // 不可见返回
            return;
        }
        // This cast also covers the grid style, since GridLayoutManager extends
        // LinearLayoutManager. The positions come from the RecyclerView, which shows mWrapAdapter,
        // and are shifted past the header to data positions before prepareItem.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
        // Example: with the header present and visible positions 0 to 4, the data positions are -1
        // to 3. Position -1 is the header, and the range check skips it along with any footer
        // position past the adapter's count.
        int headerCount = mHeadView != null ? 1 : 0;
        for (int pos = firstVisiblePos ; pos <= lastVisiblePos; pos++) {
            int dataPos = pos - headerCount;
            if (dataPos >= 0 && dataPos < mSpecialCouponAdapter.getItemCount()) {
                mSpecialCouponAdapter.prepareItem(dataPos);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEcoKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void OnAKeyTopClick() {
                ecoKeyTopAction(mRecyclerView, false);
            }
        });

        // Tapping the loading view reloads page 1 through SpecialCouponFragment$2.
        mLoadingView.setOnClickListener(new SpecialCouponFragment$2(this));

        // The scroll listener asks for the next page and shows or hides the back-to-top button.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View currentView) {
                loadMoreData();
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

    private void loadMoreData() {
        // Does nothing before the first result arrives or once has_more is false, so scrolling
        // past the last page sends no request.
        if (mSpecialTabModel != null && mSpecialTabModel.has_more) {
            EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            // Hides the next-brand button while the page loads; updateLastPagerFooter shows it
            // again only on the last page.
            ViewUtils.setVisible(mShowNextBrand, false);
            // Example: after page 3 has arrived, page is set to 4. isRefresh stays false, so
            // updateItems skips updateRefreshData and keeps the current rows.
            mFragmentModel.page = mSpecialTabModel.page + 1;
            mPresenter.loadData(mFragmentModel);
        }
    }


    private void initCountDownTimer() {
        // Creates the timer view only once; later calls reuse it.
        if (mCountDownTimerView == null) {
            TimerManager manager = TimerManager.getInstance();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            // Derived from the host activity's hash code, so the key changes whenever the activity
            // does.
            mTimerPageKey = String.valueOf(getActivity().hashCode());
            mTimerTag = "special_coupon_header_timer";
            mCountDownTimerView = manager.create(getActivity(),
                    mTimerPageKey,
                    FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR,
                    mHeaderTimerBottom,
                    lp, mTimerTag);
        }
    }

    private void startCountDownTimer(long leftTime) {
        initCountDownTimer();
        mCountDownTimerView.startCountdown(leftTime, 100);
    }


    private void addHeaderView() {
        mHeadView = (RelativeLayout) ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.header_special_coupon, null);
        mDivider = mHeadView.findViewById(R.id.header_coupon_dividerHeader);
        mTvTime = (EcoTimeTextView) mHeadView.findViewById(R.id.header_coupon_end_time);
        mHeaderTimerContainer = mHeadView.findViewById(R.id.layout_special_tab_timer);
        // Hidden from the start, and both branches below keep it hidden.
        mHeaderTimerContainer.setVisibility(View.GONE);
        mHeaderTimerBottom = (LinearLayout) mHeadView.findViewById(R.id.layout_header_timer_bottom);
        mTvRemind = (TextView) mHeadView.findViewById(R.id.header_coupon_remind);
        if (mFragmentModel != null) {
            // Example: end time 5000 and now 3000 leave 2000. With is_timer set, the end-time text
            // counts down from 2000 and the divider is hidden. A result of 0 or less shows the
            // divider instead and hides the time.
            long leftTime = mFragmentModel.brand_area_end_time - mFragmentModel.now_time;
            if (mFragmentModel.is_timer && leftTime > 0) {
                ViewUtils.setVisible(mTvTime, true);
                mTvTime.setTimerType(2);
                mTvTime.setDownTime(leftTime);
                ViewUtils.setVisible(mDivider, false);
                ViewUtils.setVisible(mHeaderTimerContainer, false);
            } else {
                ViewUtils.setVisible(mHeaderTimerContainer, false);
                ViewUtils.setVisible(mDivider, true);
                mTvTime.setVisibility(View.GONE);
                ViewUtils.setVisible(mDivider, true);
            }
            if (mFragmentModel.couponTabModel != null) {
                LinkedList<CouponTabModel.Coupon> coupons = mFragmentModel.couponTabModel.coupon_list;
                // A null or empty coupon list hides the remind text and leaves the coupon strip
                // without an adapter.
                if (coupons == null || coupons.size() == 0) {
                    ViewUtils.setVisible(mTvRemind, false);
                } else {
                    // With an empty bottom_title, the text view keeps the text set in its layout.
                    if (!StringUtils.isEmpty(mFragmentModel.couponTabModel.bottom_title)) {
                        mTvRemind.setText(mFragmentModel.couponTabModel.bottom_title);
                    }
                    mCouponRecycler = (RecyclerView) mHeadView.findViewById(R.id.header_coupon_recycleview);
                    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mCouponRecycler.setLayoutManager(mLayoutManager);
                    HeaderCouponAdapter headerCouponAdapter = new HeaderCouponAdapter(this.getActivity(), coupons);
                    // This fragment receives the coupon adapter's exposure records through
                    // exposureRecord.
                    headerCouponAdapter.setOnExposureRecordListener(this);
                    int coupon_category_id = mFragmentModel.couponTabModel.coupon_category_id;
                    headerCouponAdapter.setCouponInfo(mFragmentModel.brand_area_id,coupon_category_id);
                    mCouponRecycler.setAdapter(headerCouponAdapter);
                }
            } else {
                ViewUtils.setVisible(mTvRemind, false);
            }
        } else {
            ViewUtils.setVisible(mDivider, true);
            ViewUtils.setVisible(mTvTime, false);
            ViewUtils.setVisible(mTvRemind, false);
        }
        // mHeadView is set on every path through this method, so updateExposureReord counts one
        // header once initView has run.
        mWrapAdapter.addHeaderView(mHeadView);
    }

    private void addFooterView() {
        // Called only from updateItems when the wrap adapter has no footer, so the footer view and
        // its next-brand listener are created once.
        mFooterView = EcoListviewFooterHelper.createFooterView(ViewUtils.getLayoutInflater(getActivity()), R.layout.listfooter_more_today_sale_special_concert);
        mShowNextBrand = (Button) mFooterView.findViewById(R.id.show_next_brand);
        mWrapAdapter.addFooterView(mFooterView);
        mShowNextBrand.setOnClickListener(new SpecialCouponFragment$4(this));
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void pullToRefresh() {
        // Cancels the pending messages on every handler the adapter holds and empties the list
        // before reloading, so nothing queued on them for the old rows runs after the reload
        // starts.
        if (mSpecialCouponAdapter != null) {
            List<Handler> httpHandlers = mSpecialCouponAdapter.getHandlers();
            if (httpHandlers != null) {
                for (Handler handler : httpHandlers) {
                    handler.removeCallbacksAndMessages(null);
                }
                httpHandlers.clear();
            }
        }
        refreshData();
    }

    final void refreshData() {
        // isRefresh makes updateItems clear the old rows and notify mListener when the page-1
        // result arrives.
        mFragmentModel.isRefresh = true;
        mFragmentModel.page = 1;
        mPresenter.loadData(mFragmentModel);
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public void updateItems(SpecialTabModel specialTabModel) {
        this.mSpecialTabModel = specialTabModel;
        // Only a non-empty page changes the list. An empty or null result during a refresh just
        // ends the refresh and leaves the old rows in place.
        if (specialTabModel != null && specialTabModel.item_list != null && specialTabModel.item_list.size() != 0) {
            if (mWrapAdapter.getFooterCount() == 0) {
                addFooterView();
            }
            // On a refresh, updateRefreshData clears the adapter and hides the footer, and the
            // next line shows the footer again before the new items are set.
            if (mFragmentModel.isRefresh) {
                updateRefreshData();
                mWrapAdapter.setFooterVisible(true);
            }
            // has_more being false marks the last page. The footer then switches to its no-more
            // state.
            if (specialTabModel.has_more == false) {
                updateLastPagerFooter();
            }
            mSpecialCouponAdapter.setItems(specialTabModel.item_list);
            // The RecyclerView is bound to mWrapAdapter, so the change notice goes through the
            // wrapper.
            mWrapAdapter.notifyDataSetChanged();
        } else if (mFragmentModel != null && mFragmentModel.isRefresh) {
            if (mListener != null) {
                mListener.onRefreshComplete();
            }
            mFragmentModel.isRefresh = false;
        }
    }

    private void updateRefreshData() {
        mSpecialCouponAdapter.clearData();
        mWrapAdapter.setFooterVisible(false);
        if (mListener != null){
            mListener.onRefreshComplete();
        }
        mFragmentModel.isRefresh = false;
    }

    private void updateLastPagerFooter() {
        // Both branches show the same no-more text; they differ only in whether the next-brand
        // button is shown.
        if (mFragmentModel.next_brand_area_id != 0) {
            EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            mShowNextBrand.setVisibility(View.VISIBLE);
            ViewUtils.setVisible(mShowNextBrand, true);
        } else {
            EcoListviewFooterHelper.updateFooterState(mFooterView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            ViewUtils.setVisible(mShowNextBrand, false);
        }
    }

    @Override
    public void updateLoading(int loaddingStatus) {
        if (mSpecialCouponAdapter.getItemCount() == 0) {//adapter为空,说明第一次进入页面,显示loadding
            mLoadingView.setStatus(loaddingStatus);
        } else {
            // Once rows exist, loaddingStatus is ignored and 0 is set instead, so later page loads
            // and refreshes do not use the loading view's other states.
            mLoadingView.setStatus(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this activity's timers in TimerManager, drops pending handler work as
        // pullToRefresh does, and stops the end-time text's callback.
        TimerManager.getInstance().cancel(getActivity(), true);
        if (mSpecialCouponAdapter != null) {
            List<Handler> httpHandlers = mSpecialCouponAdapter.getHandlers();
            if (httpHandlers != null) {
                for (Handler handler : httpHandlers) {
                    handler.removeCallbacksAndMessages(null);
                }
                httpHandlers.clear();
            }
        }
        if (mTvTime != null) {
            mTvTime.removeCallback();
        }

    }


}
