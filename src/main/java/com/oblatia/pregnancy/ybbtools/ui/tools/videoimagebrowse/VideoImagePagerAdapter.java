/*
 * Pager adapter that builds one fragment per media item from its type: 0 gives an image page, 1
 * gives a week-change video page, and any other type falls back to the image page. As a
 * FragmentStatePagerAdapter it creates pages through getItem and saves the state of pages it
 * removes.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class VideoImagePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseVideoImageDo> items;

    public VideoImagePagerAdapter(FragmentManager fm, ArrayList<BaseVideoImageDo> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        BaseVideoImageDo item = items.get(position);
        switch (item.getType()) {
            case 0:
                return ImageBrowseFragment.newInstance(item);
            case 1:
                // A type 1 item must be a BabyWeekChangeVideoDo, or this cast throws
                // ClassCastException.
                return BabyWeekChangeVideoBrowseFragment.newInstance((BabyWeekChangeVideoDo) item);
            default:
                return ImageBrowseFragment.newInstance(item);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }
}
