package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;

/**
 * The head of a brand special's page: the shared head (pictures, tag, description, timer) with the
 * coupons of the selected tab and the tabs of its goods pages under it. A new brand area in the
 * head ends the page's refresh.
 */
public class SpecialHeaderController extends SpecialHeaderBaseView {

    private TabLayout tabLayout;
    private RecyclerView couponList;
    private TextView couponRemind;
    private TaeChildItemModel topSingleGoodItem;
    private OnRefreshCompleteListener refreshCompleteListener;

    public SpecialHeaderController(@NonNull EcoBaseFragment fragment, boolean useFlashSaleTimer) {
        super(fragment, useFlashSaleTimer);
    }

    /** The goods the page was opened on; the head does not show it (see inflateHeader). */
    public void setTopSingleGoodItem(TaeChildItemModel item) {
        topSingleGoodItem = item;
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        refreshCompleteListener = listener;
    }

    public View attachToParent(@NonNull ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        return inflateHeader(parent, layoutParams);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void addViewToHeader() {
        couponList = (RecyclerView) headerLayout.findViewById(R.id.header_coupon_recycleview);
        couponList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        couponRemind = (TextView) headerLayout.findViewById(R.id.header_coupon_remind);
        tabLayout = (TabLayout) headerLayout.findViewById(R.id.special_header_tab_layout);
    }

    @Override
    protected void removeViewFromHeader() {
        couponList.setVisibility(View.GONE);
        couponRemind.setVisibility(View.GONE);
    }

    /** Shows the coupons of the selected tab, with the text under them; a tab without coupons shows none. */
    public void updateCouponTab(CouponTabModel tab) {
        boolean hasCoupons = tab != null && tab.coupon_list != null && !tab.coupon_list.isEmpty();
        couponList.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        couponRemind.setVisibility(hasCoupons && !TextUtils.isEmpty(tab.bottom_title) ? View.VISIBLE : View.GONE);
        if (hasCoupons) {
            HeaderCouponAdapter adapter = new HeaderCouponAdapter(activity, tab.coupon_list);
            adapter.setCouponInfo(brandAreaId, tab.coupon_category_id);
            couponList.setAdapter(adapter);
            couponRemind.setText(tab.bottom_title);
        }
    }

    @Override
    protected void onCommonDataUpdated(SpecialGoodsModel commonData) {
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    @Override
    protected void onListDataUpdated(SpecialTabModel listData) {
    }

    public void destroy() {
        stopTimer();
    }
}
