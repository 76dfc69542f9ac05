/*
 * Hands page creation, page count and tab titles to one SpecialTabManager, built once from the
 * special's goods data and arguments. The adapter keeps no page state of its own, so the manager
 * is the only source for what each position shows. setKeyToTopListener passes the listener
 * straight through to the manager, which the pages come from.
 */
package com.oblatia.ecomain.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.ecomain.manager.SpecialTabManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment;

/**
 * The pager of a brand special's goods pages, titled by their coupon tabs; the pages come from its
 * SpecialTabManager, so a position always gives the same page.
 */
public class SpecialFragmentAdapter extends FragmentPagerAdapter {

    private final SpecialTabManager tabManager;

    public SpecialFragmentAdapter(FragmentManager fm, SpecialGoodsModel data, Bundle arguments) {
        super(fm);
        tabManager = new SpecialTabManager(data, arguments);
    }

    public void setKeyToTopListener(SpecialOnlyGoodsListFragment.OnKeyToTopListener listener) {
        tabManager.setKeyToTopListener(listener);
    }

    public SpecialTabManager getTabManager() {
        return tabManager;
    }

    @Override
    public Fragment getItem(int position) {
        return tabManager.getFragment(position);
    }

    @Override
    public int getCount() {
        return tabManager.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CouponTabModel tab = tabManager.getTab(position);
        // A position with no tab gets a null title.
        return tab == null ? null : tab.title;
    }
}
