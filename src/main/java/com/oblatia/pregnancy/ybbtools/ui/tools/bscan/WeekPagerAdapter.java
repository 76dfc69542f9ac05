/*
 * Supplies one BScanFragment page per title, 37 in all: two leading pages followed by weeks 6
 * through 40.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * B超   adapter
 */
public class WeekPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> weekTitles = new ArrayList<>();
    private Context context;

    public WeekPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        fillTitles(weekTitles);
    }

    /**
     * Adds 6 to 40 first, then inserts at index 0 twice. The final order is the empty title, the
     * fixed period title, then 6 to 40.
     */
    protected void fillTitles(List<String> weekTitles) {
        for (int i = 6; i <= 40; i++) {
            weekTitles.add(i + "");
        }
        weekTitles.add(0, "黄体期（15-28天）");
        weekTitles.add(0, "");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return weekTitles.get(position);
    }


    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Pages map to week = position + 4. Position 0 is week 4, position 2 (title 6) is week 6,
        // and the last page, position 36, is week 40.
        bundle.putInt("current_Week", position + 4);
        return Fragment.instantiate(context, BScanFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        return weekTitles.size();
    }
}
