/*
 * Supplies a fixed number of MotherTodayParentFragment pages, one per position. It keeps each
 * created fragment in a SparseArray so callers can reach a live page by its position.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayParentFragment;

/**
 * 孕妈今日-翻页
 */

public class MotherTodayPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    private int count;

    public MotherTodayPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        fragments = new SparseArray<>();
        this.count = count;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment pages are numbered from 1, so position 0 creates page 1.
        MotherTodayParentFragment fragment = MotherTodayParentFragment.newInstance(position + 1);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot makes getFragment return null for destroyed pages, just as it does for
        // pages never created.
        fragments.put(position, null);
    }
}
