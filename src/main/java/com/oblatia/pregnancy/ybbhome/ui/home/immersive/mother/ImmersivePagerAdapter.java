/*
 * Supplies one header fragment per day counted from the baby's birthday, up to a fixed page count.
 * getItem builds each page with its date in seconds and a one-based day, gives it the shared tip
 * map, and records it in a SparseArray indexed by position. destroyItem removes that entry, so
 * notifyHeaderUpdate only reaches pages the adapter currently holds.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;

import java.util.Calendar;
import java.util.Map;

/**
 * 沉浸式adapter
 */
public class ImmersivePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only positions that were created and not yet destroyed.
     */
    private SparseArray<ImmersiveHomePageMotherHeaderFrag> fragments = new SparseArray<>();
    private HomeFragmentController controller;
    private Map<String, String[]> wenanMap;
    private int pageCount;

    public void notifyHeaderUpdate(HomeDataLoadEvent event, long dateTime, int position) {
        if (fragments.get(position) != null) {
            ImmersiveHomePageMotherHeaderFrag headerFragment;
            if ((headerFragment = fragments.get(position)) == null) {
                return;
            }
            // The fragment compares the date with its own and ignores the event if they differ.
            headerFragment.refresh(event, dateTime);
        }
    }

    public ImmersivePagerAdapter(FragmentManager fm, HomeFragmentController controller, Map<String, String[]> wenanMap, int pageCount) {
        super(fm);
        this.controller = controller;
        this.wenanMap = wenanMap;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        ImmersiveHomePageMotherHeaderFrag fragment = new ImmersiveHomePageMotherHeaderFrag();
        Bundle b = new Bundle();
        // Stored in seconds; the fragment multiplies by 1000 to turn it back into milliseconds.
        b.putLong("date_time", getDayCalendar(position).getTimeInMillis() / 1000L);
        b.putInt("baby_day", position + 1);// position 从0开始，baby_day从1开始，所以+1
        fragment.setArguments(b);
        fragment.setWenanMap(wenanMap);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public Calendar getDayCalendar(int position) {
        Calendar day = controller.getBabyBirthday();
        // Position 0 is the birthday date itself, and position 2 is two days later.
        day.add(Calendar.DAY_OF_YEAR, position);
        return day;
    }
}
