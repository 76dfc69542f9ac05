/*
 * Supplies one freshly instantiated fragment per tab for a week-based pager, with tab titles taken
 * from a list built once in the constructor. Position p creates a BScanFragment whose week
 * argument is p + 4.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BscanAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<String> titles = new ArrayList<>();

    public BscanAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        initTitles(titles);
    }

    protected void initTitles(List<String> titles) {
        // Adds titles "6" to "40" first, then inserts two entries at the front, which moves "6" to
        // position 2.
        for (int i = 6; i <= 40; i++) {
            titles.add(i + "");
        }
        titles.add(0, "黄体期（15-28天）");
        titles.add(0, "");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Position 2 gives week 6, matching its title; positions 0 and 1 give weeks 4 and 5 under
        // the blank and fixed labels.
        bundle.putInt("current_Week", position + 4);
        return Fragment.instantiate(context, BScanFragment.class.getName(),
                bundle);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
