/*
 * Serves one pager page per flash-sale session, taking the count, status and fragments from a
 * FlashSaleDataManager supplied after construction. Until setManager is called the pager sees no
 * pages and refreshIfReady does nothing. Fragments are shown when they are instantiated and only
 * hidden when the pager releases them. Every page is reported as changed, so notifyDataSetChanged
 * rebuilds them all.
 */
package com.oblatia.ecomain.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.ui.flashsale.FlashSaleGoodsListFragment;
import com.oblatia.sdk.core.LogUtils;

public class FlashSaleTimesAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private FlashSaleDataManager manager;

    public FlashSaleTimesAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public void setManager(FlashSaleDataManager manager) {
        this.manager = manager;
    }


    public boolean refreshIfReady() {
        boolean result = manager != null;
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }


    public int getPageStatus(int position) {
        // Without a manager every page reports status 2.
        return manager != null ? manager.getSessionStatus(position) : 2;
    }


    @Override
    public Fragment getItem(int position) {

        // getCount is 0 without a manager, so the pager only asks for items once one is set.
        return manager.getPageFragment(position);
    }

    @Override
    public int getCount() {
        int count = manager != null ? manager.getSessionCount() : 0;
        LogUtils.log("FlashSaleMainFragment", "get counts: " + count);
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged re-instantiate every page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment != null) {
            // commitAllowingStateLoss lets the show go through even after state has been saved, in
            // which case it is lost on restore.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super.destroyItem is not called; the manager's cached fragment for this position is only
        // hidden.
        FlashSaleGoodsListFragment fragment = manager.getCachedFragment(position);
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
