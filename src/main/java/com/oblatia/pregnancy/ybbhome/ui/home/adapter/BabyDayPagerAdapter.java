/*
 * Supplies one HomePageMotherHeaderFrag per day since the baby's birthday to a ViewPager, with
 * dayCount pages in all. Each page's fragment receives that day's date in epoch seconds, a 1-based
 * day number and the shared extras map. Fragments made by getItem are kept in homeFragments by
 * position until destroyItem drops them, so dispatchEvent can forward loaded home data only to a
 * page that is currently alive.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherHeaderFrag;

import java.util.Calendar;
import java.util.Map;

public class BabyDayPagerAdapter extends FragmentStatePagerAdapter {

    private Map<String, String[]> babyDayExtras;

    private HomeFragmentController controller;

    private int dayCount;

    /**
     * Live fragments keyed by page position; filled in getItem and cleared in destroyItem.
     */
    private SparseArray<HomePageMotherHeaderFrag> homeFragments = new SparseArray<>();

    public BabyDayPagerAdapter(FragmentManager fm, HomeFragmentController controller, Map<String, String[]> babyDayExtras, int babyDayCount) {
        super(fm);

        this.controller = controller;
        this.babyDayExtras = babyDayExtras;
        this.dayCount = babyDayCount;
    }

    @Override
    public Fragment getItem(int position) {
        HomePageMotherHeaderFrag frag = new HomePageMotherHeaderFrag();
        Bundle args = new Bundle();
        Calendar babyBday = getBabyDayCalendar(position);
        // Position 0 maps to the birthday itself with baby_day 1; position 2 maps to the birthday
        // plus two days with baby_day 3.
        args.putLong("date_time", babyBday.getTimeInMillis() / 1000);
        args.putInt("baby_day", position + 1);
        frag.setArguments(args);
        frag.setWenAnMap(babyDayExtras);
        homeFragments.put(position, frag);
        return frag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        homeFragments.remove(position);
    }

    public void dispatchEvent(HomeDataLoadEvent event, long date, int position) {
        // An event for a page with no live fragment is dropped, not queued.
        if (homeFragments.get(position) == null) {
            return;
        }
        if (homeFragments.get(position) != null) {
            homeFragments.get(position).onHomeDataLoaded(event, date);
        }
    }

    @Override
    public int getCount() {
        return dayCount;
    }

    public Calendar getBabyDayCalendar(int babyDay) {
        Calendar babyBday = controller.getBabyBirthday();
        // Adds babyDay days to the Calendar object the controller returns and hands that same
        // object back.
        babyBday.add(Calendar.DAY_OF_YEAR, babyDay);
        return babyBday;
    }
}
