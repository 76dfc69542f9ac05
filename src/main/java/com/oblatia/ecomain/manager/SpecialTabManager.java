/*
 * Builds the goods pages of a brand special and keeps them by position. getCount tells the pager
 * how many pages there are. getFragment builds a page the first time its position is asked for and
 * returns that same instance after that, until release empties the cache. Each page is given a
 * serialized model with its tab, the brand area's ids, times and list style, plus the caller's pid
 * and ad-zone strings. A page is flagged to start with data only at position 0.
 */
package com.oblatia.ecomain.manager;

import android.os.Bundle;
import android.util.SparseArray;

import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.ui.special.SpecialListBaseFragment;
import com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment;

/**
 * The goods pages of a brand special, one for each of its coupon tabs (one page when it has
 * none), each made once: the first page opens with the goods the brand area came with, the others
 * ask for their own tab's goods.
 */
public class SpecialTabManager {

    private final SpecialGoodsModel data;
    private final Bundle arguments;
    private final SparseArray<SpecialOnlyGoodsListFragment> fragments = new SparseArray<>();
    /**
     * Read only when a page is built, so a listener set later never reaches pages that already
     * exist.
     */
    private SpecialOnlyGoodsListFragment.OnKeyToTopListener keyToTopListener;

    public SpecialTabManager(SpecialGoodsModel data, Bundle arguments) {
        this.data = data;
        this.arguments = arguments;
    }

    public int getCount() {
        // A null or empty tab list still counts as one page: three tabs give 3, no tabs give 1.
        return data.coupon_tabs == null || data.coupon_tabs.isEmpty() ? 1 : data.coupon_tabs.size();
    }

    public CouponTabModel getTab(int position) {
        // With no tabs, position 0 returns null, so that single page's model has no tab.
        return data.coupon_tabs == null || position >= data.coupon_tabs.size() ? null : data.coupon_tabs.get(position);
    }

    public void setKeyToTopListener(SpecialOnlyGoodsListFragment.OnKeyToTopListener listener) {
        keyToTopListener = listener;
    }

    public SpecialOnlyGoodsListFragment getFragment(int position) {
        SpecialOnlyGoodsListFragment fragment = fragments.get(position);
        if (fragment == null) {
            SpecialCouponFragmentModel model = new SpecialCouponFragmentModel();
            model.couponTabModel = getTab(position);
            model.brand_area_id = data.brand_area_id;
            model.next_brand_area_id = data.next_brand_area_id;
            model.brand_area_start_time = data.brand_area_start_time;
            model.brand_area_end_time = data.brand_area_end_time;
            model.now_time = data.now_time;
            model.is_timer = data.is_timer;
            model.list_style = data.list_style;
            Bundle bundle = new Bundle();
            // With no arguments, the bundle gets no pid or ad-zone keys.
            if (arguments != null) {
                bundle.putString(SpecialListBaseFragment.BUNDLE_KEY_PID, arguments.getString(SpecialListBaseFragment.BUNDLE_KEY_PID));
                bundle.putString(SpecialListBaseFragment.BUNDLE_KEY_ADZONE_ID, arguments.getString(SpecialListBaseFragment.BUNDLE_KEY_ADZONE_ID));
            }
            bundle.putSerializable("couponTab", model);
            bundle.putLong(SpecialListBaseFragment.BUNDLE_KEY_BRAND_AREA_ID, data.brand_area_id);
            bundle.putBoolean(SpecialListBaseFragment.BUNDLE_KEY_ENTER_WITH_DATA, position == 0);
            fragment = new SpecialOnlyGoodsListFragment();
            fragment.setArguments(bundle);
            if (keyToTopListener != null) {
                fragment.setKeyToTopListener(keyToTopListener);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public void release() {
        // Only drops the cached pages, so the next getFragment builds new ones.
        fragments.clear();
    }
}
