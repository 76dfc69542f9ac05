/*
 * The page list is built once in the constructor from the login state at that moment, so a later
 * login or logout does not change the page count. getItem and getPageTitle both fold any position
 * above 1 onto page 0. Titles come from a string array resource read through the app context.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.ui.cart.EcoCartNoTitleWebFragment;
import com.oblatia.eco.tae.ui.cart.EconomyCartFragment;
import com.oblatia.ecobase.manager.TaeLoginManager;
import com.oblatia.framework.FrameworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one or two pages. Page 0 is the cart list; page 1 is the web cart, added
 * only when not logged in at construction.
 */
public class SheepCartAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Read during field initialization, before the constructor body, so the app context must
     * already be available when the adapter is created.
     */
    private String[] titles = getContext().getResources().getStringArray(R.array.sheep_cart_titles);

    private Context getContext() {
        return FrameworkHelper.AppContextHolder.getContext();
    }

    public SheepCartAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        ensureFragments();
    }

    /**
     * The null check makes the list build only once, although both the constructor and getItem
     * call it.
     */
    private void ensureFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
            EconomyCartFragment economyCartFragment = EconomyCartFragment.newInstance(new Bundle());
            fragments.add(0, economyCartFragment);
            if (!TaeLoginManager.getInstance().isLogin()) {
                EcoCartNoTitleWebFragment taeCartWebViewFragment = EcoCartNoTitleWebFragment.getTaeCartWebViewFragment();
                fragments.add(1, taeCartWebViewFragment);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 2 maps to 0 and position 1 stays 1; with a single page only 0 is a
        // valid index.
        int p = position > 1 ? 0 : position;
        if (fragments == null) {
            ensureFragments();
        }
        return fragments.get(p);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            titles = getContext().getResources().getStringArray(R.array.sheep_cart_titles);
        }
        int p = position > 1 ? 0 : position;
        // titles needs at least p + 1 entries for the index to be valid.
        return titles[p];
    }

    @Override
    public int getCount() {
        // 1 when logged in at construction, otherwise 2.
        return fragments.size();
    }
}
