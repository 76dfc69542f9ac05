/*
 * Shows the savings cart as a two-column grid whose contents arrive through EventBus. initData,
 * pull-to-refresh, the loading view's click handler and the adapter's empty callback each post a
 * CartRefreshEvent, and the results come back through the onEventMainThread overloads. A
 * CartRecoveryEvent carries the coupon data, which is ordered by shop or by list position and then
 * replaces the adapter data. updateRecommendData, the IEconomyCart callback, appends
 * recommendation rows after that data. handleImageViewUI switches the header between loading,
 * refreshing and finished states, and resetPullRefresh ends a pull-refresh gesture when a reply or
 * completion arrives. A RecoveryEvent is stored and replayed as a refresh on the next onResume.
 */
package com.oblatia.eco.tae.ui.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.event.CartEmptyEvent;
import com.oblatia.eco.tae.event.CartRecoveryEvent;
import com.oblatia.eco.tae.model.CouponCartDo;
import com.oblatia.eco.tae.model.CouponReceivedItemDo;
import com.oblatia.eco.tae.model.EconomyCartItemDo;
import com.oblatia.eco.tae.presenter.CartPresenter;
import com.oblatia.eco.tae.presenter.view.IEconomyCart;
import com.oblatia.eco.tae.ui.adapter.EconomyCartAdapter;
import com.oblatia.ecobase.event.CartLoadEvent;
import com.oblatia.ecobase.event.CartRefreshEvent;
import com.oblatia.ecobase.event.PageStopEvent;
import com.oblatia.ecobase.event.RecoveryEvent;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.GradientBitmapUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.CartItemDecoration;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.NumberUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EconomyCartFragment extends EcoBaseFragment implements IEconomyCart {

    /**
     * States passed to handleImageViewUI. Any other value falls to the default branch, which does
     * the same as SHEEP_CART_STATUE_FINISH.
     */
    private static final int SHEEP_CART_STATUE_LOADING = 0;
    private static final int SHEEP_CART_STATUE_REFRESH = 1;
    private static final int SHEEP_CART_STATUE_FINISH = 2;
    private LoaderImageView mLoaderImageView;  // 加载的时候显示动画
    private TextView mTvCartFinding;
    private RelativeLayout mEconomyHeader;
    private RelativeLayout couponInfo;
    private RelativeLayout couponNoData;
    /**
     * Package-private so EconomyCartFragment$6 can read and set its status.
     */
    LoadingView mLoadingView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private EconomyCartAdapter mCouponAdapter;
    private RefreshHeader mRefreshHeader;
    /**
     * Set by the RecoveryEvent handler and cleared in onResume after a single refresh is posted.
     */
    private RecoveryEvent mCartRecoveryEvent;
    /**
     * Created in initView, and created again in the CartRecoveryEvent handler if it is still null.
     */
    private CartPresenter mPresenter;

    /**
     * A null bundle leaves the arguments unset.
     */
    public static EconomyCartFragment newInstance(Bundle bundle) {
        EconomyCartFragment view = new EconomyCartFragment();
        if (bundle != null) {
            view.setArguments(bundle);
        }
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_economy_cart;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // An empty cached tip makes the bar call setCustomTitleBar(-1). Otherwise a two-line
        // TextView filling the bar shows the tip.
        String title = CacheUtils.getInstance().getString("cart_economy_tips");
        if (TextUtils.isEmpty(title)) {
            getTitleBar().setCustomTitleBar(-1);
        } else {
            ViewUtils.setVisible(titleBarCommon, true);
            TextView textView = new TextView(getApplicationContext());
            textView.setBackgroundResource(R.color.hot_word_bg);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            int padding = (int) getResources().getDimension(R.dimen.dp_value_10);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setMaxLines(2);
            textView.setTextColor(getResources().getColor(R.color.eco_red_b));
            textView.setText(title);
            titleBarCommon.setCustomTitleBar(textView);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLoaderImageView = (LoaderImageView) view.findViewById(R.id.iv_cart_loading);
        mTvCartFinding = (TextView) view.findViewById(R.id.tv_cart_finding);
        mEconomyHeader = (RelativeLayout) view.findViewById(R.id.linear_ecnnomy_header);
        couponInfo = (RelativeLayout) view.findViewById(R.id.rl_coupon_info);
        couponNoData = (RelativeLayout)view.findViewById(R.id.rl_no_data);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.economy_cart_recycle);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.economy_cart_refresh);
        mRefreshHeader = (RefreshHeader) view.findViewById(R.id.economy_cart_refresh_header);
        // Load-more is switched off here, and its listener below switches it off again whenever it
        // fires.
        mSwipeToLoadLayout.setLoadingMore(false);
        mPresenter = new CartPresenter(this);
        // The adapter is built only when null, so it outlives view recreation and is rebound to
        // the new swipe layout and RecyclerView below.
        if (mCouponAdapter == null) {
            mCouponAdapter = new EconomyCartAdapter(getActivity(), mPresenter);
            mCouponAdapter.setFragment(this);
        }
        mCouponAdapter.setSwipeToLoadLayout(mSwipeToLoadLayout);
        boolean isShow = CacheUtils.getInstance().getBoolean("is_show_mall_prompt", false);
        ViewUtils.setVisible(mEconomyHeader,isShow);
        // With the prompt header hidden, the swipe layout gets plain match_parent params. Any
        // layout rules from the resource file are dropped, so it fills the parent.
        if (!isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
                    MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mSwipeToLoadLayout.setLayoutParams(layoutParams);
        }
        int spacing = (int) getResources().getDimension(R.dimen.dp_value_10);
        int itemDecoration = (int) getResources().getDimension(R.dimen.dp_value_5);
        // The last argument, 2, equals the GridLayoutManager span count.
        RecyclerView.ItemDecoration decoration = new CartItemDecoration(spacing, itemDecoration, itemDecoration, 2);
        mCouponAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecyclerView.setAdapter(mCouponAdapter);
        updateHeaderText();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After posting, the event is cleared, so later resumes post nothing until another
        // RecoveryEvent arrives.
        if (this.mCartRecoveryEvent != null) {
            EventBus.getDefault().post(new CartRefreshEvent(mCartRecoveryEvent.isSheepCart()));
            mCartRecoveryEvent = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Offline, if the view already shows 111101, the change to 30300001 is delayed by 2
        // seconds, otherwise it happens at once. Online, it posts a refresh and starts status
        // 111101 with the loading animation.
        boolean isConnected = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (!isConnected) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mLoadingView.getStatus() == 111101) {
                mLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingView != null) {
                            mLoadingView.setStatus(30300001);
                        }
                    }
                }, 2 * 1000);
            } else {
                mLoadingView.setStatus(30300001);
            }
        } else {
            // The flag tells which cart page asked. The CartRecoveryEvent handler drops replies
            // whose flag differs from this page's.
            boolean isSheepCart = getActivity() instanceof SheepCartActivity;
            EventBus.getDefault().post(new CartRefreshEvent(isSheepCart));
            mLoadingView.setStatus(111101);
            handleImageViewUI(SHEEP_CART_STATUE_LOADING);
        }
    }

    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a mostly vertical scroll closes the menus, where |dy| must exceed twice
                // |dx|. For example, dx=3, dy=7 closes them (7 > 6), while dx=4, dy=7 does not (7
                // < 8).
                if (mCouponAdapter != null && Math.abs(dy) > Math.abs(dx * 2)) {//是否在纵向滑动
                    //纵向滑动时关闭已打开的菜单
                    if (mCouponAdapter.getSecondMenu() != null) {
                        mCouponAdapter.getSecondMenu().closeMenu();
                    }
                    if (mCouponAdapter.getOpenSlidingMenu() != null) {
                        mCouponAdapter.getOpenSlidingMenu().closeMenu();
                    }
                }
            }
        });

        // When the adapter reports empty, this requests a refresh and shows the header refresh
        // animation without touching the loading view's status.
        mCouponAdapter.setRefreshListener(new EconomyCartAdapter.RefreshListener() {
            @Override
            public void onEmpty() {
                boolean isSheepCart = getActivity() instanceof SheepCartActivity;
                EventBus.getDefault().post(new CartRefreshEvent(isSheepCart));
                handleImageViewUI(SHEEP_CART_STATUE_REFRESH);
            }
        });
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A detached or finishing fragment does nothing, which also avoids calling
                // instanceof and the views on a missing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (ActionGate.isAllowed()) {
                    boolean isSheepCart = getActivity() instanceof SheepCartActivity;
                    CartRefreshEvent refreshEvent = new CartRefreshEvent(isSheepCart);
                    // Only the pull gesture marks the event as forced. The other posts here and in
                    // the click handler leave the flag unchanged.
                    refreshEvent.setForceRefresh(true);
                    EventBus.getDefault().post(refreshEvent);
                    mSwipeToLoadLayout.setRefreshing(true);
                    mRefreshHeader.refreshHeadder();
                    handleImageViewUI(SHEEP_CART_STATUE_REFRESH);
                } else {
                    // When ActionGate refuses, the spinner the pull started is dismissed.
                    resetPullRefresh();
                }
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });
        // The click handler reads mLoadingView and calls handleImageViewUI directly through this
        // reference.
        mLoadingView.setOnClickListener(new EconomyCartFragment$6(this));
    }

    public void onEventMainThread(CartRecoveryEvent cartEvent) {
        // When ActionGate refuses, a visible loading view is switched to 30300001 and the reply is
        // otherwise ignored.
        if (!ActionGate.isAllowed()) {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setStatus(30300001);
            }
            return;
        }
        // PageStopEvent is posted before the page check, so it goes out even for replies meant for
        // the other cart page.
        EventBus.getDefault().post(new PageStopEvent());
        boolean curPageSheepCart = getActivity() instanceof SheepCartActivity;
        if (curPageSheepCart != cartEvent.isSheepCart()) {
            return;
        }
        handleImageViewUI(SHEEP_CART_STATUE_FINISH);
        if (mPresenter == null) {
            mPresenter = new CartPresenter(this);
        }
        // guess_u_like_style equal to 1, the default, means updateRecommendData(null), which only
        // shows the empty state when the adapter holds nothing. Any other value asks the presenter
        // to load data.
        boolean isShowLikeUI = CacheUtils.getInstance().getInt("guess_u_like_style", 1) == 1;
        if (isShowLikeUI) {
            updateRecommendData(null);
        } else {
            mPresenter.loadData();
        }
        resetPullRefresh(); //由于是数据发生回来的时候
        // When there is no coupon data, the full-screen empty state replaces the list only while
        // the loading view is visible. During a pull refresh the current rows are kept.
        if (cartEvent == null || cartEvent.getCouponCartDo() == null) {// 表示没数据
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                showNoDataFullScreen();
            }
            return;
        }
        // Status 0 is set before rows are placed, as showNoDataFullScreen also does.
        mLoadingView.setStatus(0);
        CouponCartDo couponCartDo = cartEvent.getCouponCartDo();
        List<EconomyCartItemDo> data = new ArrayList<>();
        // shop_counp_info must be non-null here. A non-empty list replaces all rows with the
        // ordered items, otherwise one placeholder row of type 103 or 102 replaces them depending
        // on isShowLikeUI.
        if (couponCartDo.shop_counp_info.size() > 0) { // 这里指的是:有省钱信息,还可以有猜你喜欢,
            List<EconomyCartItemDo> win = updateSequence(couponCartDo.shop_counp_info); // 顺序排列
            updateHeader(couponCartDo);//更新头部信息
            mCouponAdapter.replaceData(win);
        } else { // 表示没数据
            if (isShowLikeUI) { // 猜你喜欢样式
                EconomyCartItemDo cartItemDo = new EconomyCartItemDo();
                cartItemDo.itemViewType = 103;
                data.add(cartItemDo);
                updateHeader(null);
                mCouponAdapter.replaceData(data);
            } else { // 普通样式
                EconomyCartItemDo cartItemDo = new EconomyCartItemDo();
                cartItemDo.itemViewType = 102;
                data.add(cartItemDo);
                updateHeader(null);
                mCouponAdapter.replaceData(data);
            }
        }
    }

    /**
     * 将数据重新排序
     */
    private List<EconomyCartItemDo> updateSequence(List<EconomyCartItemDo> counpInfo) {
        // Shop grouping is tried first when is_show_shop_name is true, the default. onShopOrder
        // returns null only after catching an exception, and then list order is used.
        List<EconomyCartItemDo> win = new ArrayList<EconomyCartItemDo>();
        // 更新排列顺序
        boolean isShowShopName = CacheUtils.getInstance().getBoolean("is_show_shop_name", true);
        if (isShowShopName) {
            win = onShopOrder(counpInfo);
            if (win == null) {
                win = onListOrder(counpInfo);
            }
        } else {
            win = onListOrder(counpInfo);
        }
        return win;
    }

    /**
     * 按照列表顺序排列
     */
    private List<EconomyCartItemDo> onListOrder(List<EconomyCartItemDo> counpInfo) {
        // Keeps input order and edits the items in place, typing each as 1 or 3 by the re-read
        // flag. Item 0's showShop is never changed. For titles A, A, empty, B: item 1 hides its
        // shop header and item 0 loses its bottom rounding, item 2 hides its header because its
        // title is empty, and item 3 keeps its header.
        List<EconomyCartItemDo> win = new ArrayList<EconomyCartItemDo>();
        int size = counpInfo.size();
        boolean isShowShopName = CacheUtils.getInstance().getBoolean("is_show_shop_name", true);
        for (int i = 0; i < size; i++) {
            EconomyCartItemDo item = counpInfo.get(i);
            item.itemViewType = isShowShopName ? 1 : 3;
            item.coupon_amount_str = item.coupon_str;
            if (i > 0) {
                String title = item.shop_title;

                if (!TextUtils.isEmpty(title)) {
                    EconomyCartItemDo preItem = counpInfo.get(i - 1);
                    String preTitle = preItem.shop_title;
                    // A null preTitle compares unequal, so the item keeps its header.
                    if ((title.equals(preTitle))) {
                        item.showShop = false;
                        preItem.showBottomRound = false;
                    }
                } else {
                    item.showShop = false;
                }
            }
            win.add(item);
        }
        return win;
    }

    /**
     * 按照店铺删选 成功，则直接返回。 否则继续走按照列表排序的逻辑
     */
    private List<EconomyCartItemDo> onShopOrder(List<EconomyCartItemDo> counpInfo) {
        // Groups items by shop_title in the order each title first appears, and blank titles share
        // the key "shop". In each group, every item after the first gets showShop false, and every
        // item except the last loses showBottomRound. For example, titles A, B, A become A, A, B,
        // with the second A hiding its header and the first A losing its rounding.
        List<EconomyCartItemDo> win = new ArrayList<EconomyCartItemDo>();
        try {
            int size = counpInfo.size();
            Map<String, List<EconomyCartItemDo>> map = new LinkedHashMap<String, List<EconomyCartItemDo>>();
            boolean isShowShopName = CacheUtils.getInstance().getBoolean("is_show_shop_name", true);
            for (int i = 0; i < size; i++) {
                EconomyCartItemDo item = counpInfo.get(i);
                // 按是否显示店铺名选择条目模板
                item.itemViewType = isShowShopName ? 1 : 3;
                item.coupon_amount_str = item.coupon_str;
                String title = TextUtils.isEmpty(item.shop_title) ? "shop" : item.shop_title;
                if (map.containsKey(title)) {
                    item.showShop = false;
                    List<EconomyCartItemDo> list = map.get(title);
                    list.add(item);
                } else {
                    List<EconomyCartItemDo> list = new ArrayList<EconomyCartItemDo>();
                    list.add(item);
                    map.put(title, list);
                }
            }
            // An empty input returns an empty list, not null, so updateSequence does not fall back
            // to list order.
            if (map.size() > 0) {
                Set<Map.Entry<String, List<EconomyCartItemDo>>> set = map.entrySet();
                Iterator<Map.Entry<String, List<EconomyCartItemDo>>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<EconomyCartItemDo>> entry = iterator.next();
                    List<EconomyCartItemDo> list = entry.getValue();
                    int listSize = list.size();
                    for (int i = 0; i < listSize; i++) {
                        EconomyCartItemDo itemDo = list.get(i);
                        if (i != (listSize - 1)) {
                            itemDo.showBottomRound = false;
                        }
                        win.add(itemDo);
                    }
                }
            }
            return win;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateRecommendData(List<CouponReceivedItemDo> data) {
        List<EconomyCartItemDo> win = new ArrayList<>();
        // Null or empty input shows the full-screen empty state only when the adapter has no rows,
        // and otherwise leaves the rows alone.
        if (data == null || data.size() == 0) {
            // 列表为空时显示全屏空状态
            if (mCouponAdapter.getData().size() == 0) {
                showNoDataFullScreen();
            }
            return;
        } else {
            // 删除以前的
            if (mCouponAdapter.getData().size() > 0) {
                EconomyCartItemDo item = mCouponAdapter.getData().get(0);
                // A list starting with a 101, 102 or 103 row is cleared entirely, which also
                // removes earlier recommendation rows.
                if (item.itemViewType == 103 || item.itemViewType == 102 || item.itemViewType == 101) {
                    mCouponAdapter.getData().clear();
                }
            }
            // 哪里可能为空:当刷新的时候,已经执行了clear操作
            if (mCouponAdapter.getData().size() == 0
                    || (mCouponAdapter.getData().size() > 0 && mCouponAdapter.getData().get(0).itemViewType == 101)) {
                // 添加空购物车分隔
                EconomyCartItemDo cartItemDo = new EconomyCartItemDo();
                // Reached only when the list is empty, because a leading 101 row was cleared
                // above. A coupon list gets the 101 title appended directly after its items.
                cartItemDo.itemViewType = 102;
                win.add(cartItemDo);

            }
            // 添加猜你喜欢标题
            EconomyCartItemDo title = new EconomyCartItemDo();
            title.itemViewType = 101;
            win.add(title);
            for (int i = 0; i < data.size(); i++) { // 开始循环遍历
                CouponReceivedItemDo itemDo = data.get(i);
                EconomyCartItemDo cartItemDo = new EconomyCartItemDo();
                cartItemDo.num_iid = itemDo.num_iid;
                cartItemDo.name = itemDo.name;
                cartItemDo.picture = itemDo.picture;
                cartItemDo.redirect_url = itemDo.redirect_url;
                cartItemDo.vip_price_writing = itemDo.vip_price_writing;
                cartItemDo.purchase_btn = itemDo.purchase_btn;
                // item_id repeats num_iid, and the one-style tag field takes the source's
                // two-style tags.
                cartItemDo.item_id = itemDo.num_iid;
                cartItemDo.one_style_promotion_tag_arr = itemDo.two_style_promotion_tag_arr;
                // Prices are copied only when NumberUtils.isNumeric accepts the string, otherwise
                // the row keeps its default value.
                if (NumberUtils.isNumeric(itemDo.vip_price)) {
                    cartItemDo.vip_price = Float.valueOf(itemDo.vip_price);
                }
                if (NumberUtils.isNumeric(itemDo.original_price)) {
                    cartItemDo.original_price = Float.valueOf(itemDo.original_price);
                }

                cartItemDo.itemViewType = 1000;
                win.add(cartItemDo);
            }
            // addData appends, so coupon rows already in the adapter stay ahead of these.
            mCouponAdapter.addData(win);
        }
    }

    /**
     * Replaces every row with a single 103 row and sets the loading view status to 0.
     */
    private void showNoDataFullScreen() {
        List<EconomyCartItemDo> win = new ArrayList<EconomyCartItemDo>();
        //没有券时显示全屏空状态
        mLoadingView.setStatus(0);
        EconomyCartItemDo cartItemDo = new EconomyCartItemDo();
        cartItemDo.itemViewType = 103;
        win.add(cartItemDo);
        mCouponAdapter.replaceData(win);
    }

    @Override
    public void onFetchDataCompleted() {
        // Only ends a pull refresh that is in progress.
        resetPullRefresh();
    }

    /**
     * 更新 省钱购物车三个标题文案
     */
    private void updateHeaderText() {
        // Each of the three labels keeps its layout text unless the matching cached string is
        // non-blank.
        View view = this.getRootView();
        String tips = CacheUtils.getInstance().getString("cart_topleft_str");
        if (!StringUtils.isBlank(tips)) {
            TextView textTips = (TextView) view.findViewById(R.id.tv_find_goods);
            textTips.setText(tips);
        }
        String return_cash_tips = CacheUtils.getInstance().getString("cart_top_mid_str");
        if (!StringUtils.isBlank(return_cash_tips)) {
            TextView textReturnCash = (TextView) view.findViewById(R.id.tv_return_cash);
            textReturnCash.setText(return_cash_tips);
        }
        String save_tips = CacheUtils.getInstance().getString("cart_top_right_btn");
        if (!StringUtils.isBlank(save_tips)) {
            TextView textSave = (TextView) view.findViewById(R.id.tv_save);
            textSave.setText(save_tips);
        }

    }

    /**
     * 更新头部的优惠数量、返现金额与节省金额
     */
    private void updateHeader(CouponCartDo couponCartDo) {
        CacheUtils cacheUtils = CacheUtils.getInstance();
        boolean isShow = cacheUtils.getBoolean("is_show_mall_prompt", false);
        // Nothing changes while is_show_mall_prompt is false, the same flag initView uses to hide
        // this header.
        if (!isShow) {
            return;
        }
        boolean isShowCoupon  = false;
        // A null object, a null list or an empty list all show the no-data block instead of the
        // counts. The null passed by the CartRecoveryEvent handler takes this path.
        if(!(couponCartDo == null || couponCartDo.shop_counp_info == null || couponCartDo.shop_counp_info.size() <= 0)){
            isShowCoupon = true;
        }

        ViewUtils.setVisible(couponInfo,isShowCoupon);
        ViewUtils.setVisible(couponNoData,!isShowCoupon);
        if(isShowCoupon) {
            TextView findGoodsCount = (TextView) this.getRootView().findViewById(R.id.tv_find_goods_count);
            TextView returnCashMoney = (TextView) this.getRootView().findViewById(R.id.tv_return_cash_money);
            TextView saveMoney = (TextView) this.getRootView().findViewById(R.id.tv_save_money);

            if (findGoodsCount != null) {
                findGoodsCount.setText(StringCheckUtils.formatNumber(couponCartDo.coupon_no));
            }
            if (returnCashMoney != null) {
                returnCashMoney.setText(StringCheckUtils.formatNumber(couponCartDo.return_value));
            }
            if (saveMoney != null) {
                saveMoney.setText(StringCheckUtils.formatNumber(couponCartDo.coupon_value));
            }
        }
    }

    public void handleImageViewUI(int status) {
        switch (status) {
            case SHEEP_CART_STATUE_LOADING:
                // Only this state checks mLoaderImageView for null. It hides the coupon block and
                // shows the searching text with the finding animation.
                if (mLoaderImageView != null) {
                    ViewUtils.setVisible(couponInfo,false);
                    ViewUtils.setVisible(mLoaderImageView,true);
                    ViewUtils.setVisible(mTvCartFinding,true);
                    GradientBitmapUtils.playFrames(mLoaderImageView, R.drawable.cart_frame_coupon_finding);
                }
                break;
            case SHEEP_CART_STATUE_REFRESH:
                //下拉刷新的时候需要显示优惠信息的标题，显示下拉刷新的图片
                if(couponNoData.getVisibility() == View.VISIBLE){
                    ViewUtils.setVisible(couponInfo,false);
                }else{
                    ViewUtils.setVisible(couponInfo,true);
                }
                // Unlike the loading state, the searching text is hidden and a different frame
                // animation plays.
                ViewUtils.setVisible(mLoaderImageView,true);
                ViewUtils.setVisible(mTvCartFinding,false);
                GradientBitmapUtils.playFrames(mLoaderImageView, R.drawable.cart_frame_coupon_loading);
                break;
            case SHEEP_CART_STATUE_FINISH:
                //按照优惠信息是否为空显示优惠信息的标题
                if(couponNoData.getVisibility() == View.VISIBLE){
                    ViewUtils.setVisible(couponInfo,false);
                }else{
                    ViewUtils.setVisible(couponInfo,true);
                }
                ViewUtils.setVisible(mLoaderImageView,false);
                ViewUtils.setVisible(mTvCartFinding,false);
                GradientBitmapUtils.stopFrames(mLoaderImageView);
                break;
            default:
                //按照优惠信息是否为空显示优惠信息的标题
                if(couponNoData.getVisibility() == View.VISIBLE){
                    ViewUtils.setVisible(couponInfo,false);
                }else{
                    ViewUtils.setVisible(couponInfo,true);
                }
                ViewUtils.setVisible(mLoaderImageView,false);
                ViewUtils.setVisible(mTvCartFinding,false);
                GradientBitmapUtils.stopFrames(mLoaderImageView);
                break;
        }
    }

    private void resetPullRefresh() {
        // Does nothing unless a refresh is running, so extra calls are harmless. The header reset
        // is posted 10 ms later through the header view.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
            mRefreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshHeader != null) {
                        mRefreshHeader.reset();
                    }
                }
            }, 10L);
        }
    }

    public void onEventMainThread(RecoveryEvent recoveryEvent) {
        // Only stored here, and the refresh it leads to is posted in onResume.
        this.mCartRecoveryEvent = recoveryEvent;
    }

    public void onEventMainThread(CartEmptyEvent cartEmptyEvent) {
        // Ignored while the fragment is hidden. Otherwise the animation stops and the handler
        // either fills the screen with the empty state, while the loading view is visible, or just
        // ends the pull refresh.
        if (!isVisible()) {
            return;
        }
        handleImageViewUI(SHEEP_CART_STATUE_FINISH);
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            showNoDataFullScreen();
        } else {
            resetPullRefresh();
        }
    }

    public void onEventMainThread(CartRefreshEvent cartRefreshEvent) {
        // A visible loading view shows status 111101, otherwise the header plays the refresh
        // animation.
        if (!isVisible()){
            return;
        }
        if (!ActionGate.isAllowed()) return;
        if (mLoadingView.getVisibility() == View.VISIBLE) { // 需要显示全屏刷新
            mLoadingView.setStatus(111101);
        } else {
            handleImageViewUI(SHEEP_CART_STATUE_REFRESH);
        }

    }

    public void onEventMainThread(CartLoadEvent cartLoadEvent) {
        final FragmentActivity activity = getActivity();
        // Only a no-data event, with the activity present and not finishing, reaches the
        // empty-state handling.
        if(cartLoadEvent != null && !(activity == null || activity.isFinishing()) && !cartLoadEvent.hasData()){
            updateNoDateUI();
        }
    }

    private void updateNoDateUI() {
        // Performs the same steps as the CartEmptyEvent handler.
        if (!isVisible()) {
            return;
        }
        handleImageViewUI(SHEEP_CART_STATUE_FINISH);
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            showNoDataFullScreen();
        } else {
            resetPullRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the frame animation that handleImageViewUI may have started. The null check covers
        // onStop before initView has run.
        if (mLoaderImageView != null) {
            GradientBitmapUtils.stopFrames(mLoaderImageView);
        }
    }
}
