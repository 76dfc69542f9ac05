/*
 * Supplies a pager with one header fragment per baby day. Each fragment gets that day's date in
 * epoch seconds and a 1-based day number. Fragments the state adapter currently holds are tracked
 * by position, added in getItem and dropped in destroyItem, so updateHeaderInfo can hand
 * late-arriving header data to a live page. Dates come from the controller's baby birthday plus
 * the page index.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HeaderInfoEvent;

import java.util.Calendar;
import java.util.Map;

/**
 * Description: 妈妈ViewPager数据适配器
 */

public class ImmersiveHomeMotherHeaderPagerAdapter extends FragmentStatePagerAdapter {
    private HomeFragmentController controller;
    /**
     * Live fragments keyed by page position; only pages between getItem and destroyItem are
     * present, so lookups for off-screen or destroyed pages return null.
     */
    private SparseArray<ImmersiveHomePageMotherHeaderFrag> fragments = new SparseArray<>();
    private Map<String, String[]> csvList;
    private int pageCount;

    public ImmersiveHomeMotherHeaderPagerAdapter(FragmentManager fm, HomeFragmentController controller, Map<String, String[]> csvList, int pageCount) {
        super(fm);
        this.controller = controller;
        this.csvList = csvList;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        ImmersiveHomePageMotherHeaderFrag frag = new ImmersiveHomePageMotherHeaderFrag();
        Bundle bundle = new Bundle();
        // The date is stored in seconds: getTimeInMillis is divided by 1000, so 86,400,000 ms
        // becomes 86,400. Position 0 is the birthday itself.
        bundle.putLong("date_time", getDateForDay(position).getTimeInMillis() / 1000);
        // baby_day is 1-based, so position 0 is day 1 and position 9 is day 10.
        bundle.putInt("baby_day", position + 1);
        frag.setArguments(bundle);
        frag.setCsvList(csvList);
        fragments.put(position, frag);
        return frag;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public void updateHeaderInfo(HeaderInfoEvent headerInfoEvent, long dateTime, int position) {
        // Header info for a page that is not currently created is dropped, not queued; that page
        // has to get its data some other way when it is rebuilt.
        if (fragments.get(position) == null) {
            return;
        }
        if (fragments.get(position) != null) {
            fragments.get(position).fillHeaderInfo(headerInfoEvent, dateTime);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    // 通过宝宝的天数获得对应的日期
    public Calendar getDateForDay(int day) {
        // Calendar.add carries into larger fields, so adding 400 days to the birthday lands in a
        // later year rather than wrapping within one year.
        Calendar calendar = controller.getBabyBirthday();
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar;
    }
}
