/*
 * Shows one BScanFragment page per pregnancy week from 6 to 40, which makes 35 pages. The
 * constructor fills the titles once, and the page count follows that list. getItem hands each
 * fragment its week through the "current_Week" argument.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BScanPagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    List<String> titles = new ArrayList<>();

    public BScanPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fillTitles(titles);
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field initializers.
     */
    protected void fillTitles(List<String> titles) {
        for (int i = 6; i <= 40; i++) {
            titles.add(i + "周");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The week is the position plus 6, so position 0 is week 6 and position 34 is week 40.
        bundle.putInt("current_Week", position + 6);
        return Fragment.instantiate(context, BScanFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
