/*
 * Builds one NewHomePageHuaiYunFragment per pager position, packing that position's baby height,
 * weight, tip, week header drawable and image URL into the fragment's arguments. Heights and
 * weights come from string resource arrays and tips from a loaded list, all indexed by page
 * position. updateWeekInfo overwrites entries for one position, and the new values reach a page
 * only when getItem builds it again. updateRange changes the page count and current position, and
 * because getItemPosition returns POSITION_NONE, every page is then rebuilt from the current data.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.StringListUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class NewHomeFragmentContainerPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    /**
     * Indexed by page position, like babyWeights and babyTips; filled by loadBabyInfo and patched
     * by updateWeekInfo.
     */
    private String[] babyHeights;
    private String[] babyWeights;
    private ArrayList<String> babyTips = new ArrayList<>();
    private Fragment primaryFragment;
    /**
     * Number of pages reported by getCount; each page also receives it as "range".
     */
    private int range;
    private boolean hasModeChanged;


    /**
     * Forty drawables, one per week; getWeekHeaderImage reads index week - 1, so valid weeks are 1
     * to 40.
     */
    private final int[] weekHeaderImages = new int[]{R.drawable.week_header_1, R.drawable.week_header_2,
            R.drawable.week_header_3,
            R.drawable.week_header_4, R.drawable.week_header_5, R.drawable.week_header_6, R.drawable.week_header_7,
            R.drawable.week_header_8, R.drawable.week_header_9, R.drawable.week_header_10, R.drawable.week_header_11,
            R.drawable.week_header_12, R.drawable.week_header_13, R.drawable.week_header_14, R.drawable.week_header_15,
            R.drawable.week_header_16, R.drawable.week_header_17, R.drawable.week_header_18, R.drawable.week_header_19,
            R.drawable.week_header_20, R.drawable.week_header_21, R.drawable.week_header_22, R.drawable.week_header_23,
            R.drawable.week_header_24, R.drawable.week_header_25, R.drawable.week_header_26, R.drawable.week_header_27,
            R.drawable.week_header_28, R.drawable.week_header_29, R.drawable.week_header_30, R.drawable.week_header_31,
            R.drawable.week_header_32, R.drawable.week_header_33, R.drawable.week_header_34, R.drawable.week_header_35,
            R.drawable.week_header_36, R.drawable.week_header_37, R.drawable.week_header_38, R.drawable.week_header_39,
            R.drawable.week_header_40};

    /**
     * Passed unchanged to every page as "current_pos"; only updateRange changes it after
     * construction.
     */
    private int currentPos;

    NewHomeFragmentContainerPagerAdapter(Context context, FragmentManager fm, int range, int currentPos) {
        super(fm);
        this.context = context;
        this.range = range;
        this.currentPos = currentPos;
        // The arrays must be loaded here, before the pager first calls getItem, since getItem
        // indexes them directly.
        loadBabyInfo();
    }


    @Override
    public Fragment getItem(int position) {
        // Maps a position to a week: position 0 gives 1 / 7 + 1 = 1, position 6 gives 7 / 7 + 1 =
        // 2, and position 279 gives 41, which the next line clamps to 40 so the header lookup
        // stays inside the 40-entry array.
        int week = (position + 1) / 7 + 1;
        if (week > 40) week = 40;
        String babyImage = StringUtils.concat("http://images.example/baby-home/sin_", week, ".png");
        Bundle bundle = new Bundle();
        // If any lookup below throws, such as a position past an array's end or an empty tip list,
        // the trace is printed and the fragment is still created with only the keys put before the
        // failure.
        try {
            bundle.putInt("position", position);
            bundle.putString("babyheight", babyHeights[position]);
            bundle.putString("babyWeight", babyWeights[position]);
            // A position past the end of the tip list falls back to the last tip.
            bundle.putString("babyTips", babyTips.size() > position && babyTips.size() > 0 ? babyTips.get(position)
                    : babyTips.get(babyTips.size() - 1));
            bundle.putInt("babyDefaultImage", getWeekHeaderImage(week));
            bundle.putString("babyImage", babyImage);
            bundle.putBoolean("hasModeChanged", hasModeChanged);
            bundle.putInt("current_pos", currentPos);
            bundle.putInt("range", range);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fragment currentFragment;
        currentFragment = Fragment.instantiate(context, NewHomePageHuaiYunFragment.class.getName(), bundle);
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Keeps a reference to the page the pager currently shows before the superclass handles
        // it.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return range;
    }


    private int getWeekHeaderImage(int week) {
        return weekHeaderImages[week - 1];
    }

    private void loadBabyInfo() {
        // Clearing first keeps the list holding only the entries loaded by this call.
        babyTips.clear();
        Resources resources = context.getResources();
        babyHeights = resources.getStringArray(R.array.homepage_baby_height);
        babyWeights = resources.getStringArray(R.array.homepage_baby_weight);
        // StringListUtils fills babyTips from the list named "pregnancy_mode_baby_tips".
        StringListUtils.loadStringList(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", babyTips);
    }

    public void updateWeekInfo(int position, HomeDataHeadPregnancyWenAnDO headData) {
        if (headData == null) {
            return;
        }
        // A position outside the data is logged and ignored. A tip is set only for a position
        // inside the tip list, so height and weight are still updated past its end.
        try {
            if (!TextUtils.isEmpty(headData.getArticle()) && position < babyTips.size()) {
                babyTips.set(position, headData.getArticle());
            }
            if (!TextUtils.isEmpty(headData.getHeight())) {
                babyHeights[position] = headData.getHeight();
            }
            if (!TextUtils.isEmpty(headData.getWeight())) {
                babyWeights[position] = headData.getWeight();
            }
        } catch (Exception e) {
            LogUtils.d("NewHomeFragmentContainerPagerAdapter", "" + e.getMessage());
        }
    }

    public void updateRange(int range, int currentPos) {
        this.range = range;
        this.currentPos = currentPos;
        // The rebuild reaches existing pages only because getItemPosition below reports them as
        // gone.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as changed, so after notifyDataSetChanged the state adapter
        // drops each page and asks getItem for a new one with the current arrays, range and
        // currentPos.
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }
}
