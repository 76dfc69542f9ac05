/*
 * Supplies a ViewPager with one antenatal check detail fragment per page, taking the page count
 * and titles from the titles list copied at construction. Each fragment gets a Bundle holding its
 * 1-based check number, its title, the source code and a flag that is true only the first time
 * that position is built. The A/B switch in AntenatalCareAbTestManager picks which of two detail
 * fragment classes is created, and only the enabled variant can receive the scroll-to-photo flag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareAbTestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>功能：产检详情view pager adapter
 */
public class AntenatalCarePagerAdapter extends FragmentStatePagerAdapter {


    Context context;

    List<Integer> weeks;
    private int scrollToTime;
    private boolean scrollToPhoto;

    /**
     * 记录滚动过的页面位置
     */
    List<Integer> shownPositions = new ArrayList<>();
    int fromSource;
    /**
     * Holds its own copy of the caller's titles, so getCount and getPageTitle stay in step even if
     * the caller later changes its list.
     */
    final List<String> titles = new ArrayList<>();

    public AntenatalCarePagerAdapter(FragmentManager fm, List<Integer> weeks, List<String> titles, Context context, int fromSource, int tempToTime, boolean tempToPhoto) {
        super(fm);
        this.context = context;
        this.weeks = weeks;
        this.fromSource = fromSource;
        this.titles.addAll(titles);
        this.scrollToTime = tempToTime;
        this.scrollToPhoto = tempToPhoto;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int i) {
        Bundle arg = new Bundle();
        boolean isFirst = false;
        try {
            arg.putInt("time", i + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FragmentStatePagerAdapter may call getItem again for a page whose fragment it destroyed,
        // so isFirst is true only on the first build; e.g. page 2 built, swiped far away and
        // rebuilt gets false the second time.
        if (!shownPositions.contains(i)) {
            isFirst = true;
            shownPositions.add(i);
            arg.putBoolean("isFirst", true);
        } else {
            arg.putBoolean("isFirst", false);
        }

        arg.putString("title", getPageTitle(i).toString());
        arg.putInt("from", fromSource);

        if (AntenatalCareAbTestManager.getInstance().isEnabled()) {
            // scrollToTime is 1-based like "time", so with scrollToTime 3 only position 2 gets the
            // scroll-to-photo flag, and only on its first build.
            if (scrollToPhoto && i + 1 == scrollToTime && isFirst) {
                arg.putBoolean("tag_is_scroll_to_photo_in_intent_time", true);
            }
            return Fragment.instantiate(context, com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment.class.getName(), arg);
        } else {
            return Fragment.instantiate(context, AntenatalCareDetailFragment.class.getName(), arg);
        }
    }


    @Override
    public int getCount() {
        // Page count follows the copied titles.
        return titles.size();
    }

}
