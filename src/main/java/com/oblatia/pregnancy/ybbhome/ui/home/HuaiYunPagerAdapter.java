/*
 * Pages a ViewPager of pregnancy-head screens, one HomeHuaiYunHeadFragment per page, which
 * FragmentStatePagerAdapter builds from a Bundle when needed. The constructor loads baby height
 * and weight string arrays from resources and two tip lists from assets. getItem maps the page
 * position both to per-page values from these sources and to a week-based image. setPrimaryItem
 * records the fragment being shown, so that updateHeadData and updateAds can push later data to
 * it.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.AudioCacheUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HuaiYunPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at construction and returned by getCount; nothing here ties it to the lengths of the
     * loaded arrays or lists.
     */
    private int pageCount;
    private Context context;
    private ArrayList<String> babyTips = new ArrayList<String>();
    private ArrayList<String> motherTips = new ArrayList<String>();
    private String[] babyHeights;
    private String[] babyWeights;

    /**
     * The fragment last passed to setPrimaryItem; it stays null until the pager first shows a
     * page.
     */
    private HomeHuaiYunHeadFragment currentFragment;




    /**
     * Forty images indexed by week minus one, so valid weeks run from 1 to 40.
     */
    private final int[] weekHeaderImages = new int[]{
            R.drawable.week_header_1,
            R.drawable.week_header_2,
            R.drawable.week_header_3,
            R.drawable.week_header_4,
            R.drawable.week_header_5,
            R.drawable.week_header_6,
            R.drawable.week_header_7,
            R.drawable.week_header_8,
            R.drawable.week_header_9,
            R.drawable.week_header_10,
            R.drawable.week_header_11,
            R.drawable.week_header_12,
            R.drawable.week_header_13,
            R.drawable.week_header_14,
            R.drawable.week_header_15,
            R.drawable.week_header_16,
            R.drawable.week_header_17,
            R.drawable.week_header_18,
            R.drawable.week_header_19,
            R.drawable.week_header_20,
            R.drawable.week_header_21,
            R.drawable.week_header_22,
            R.drawable.week_header_23,
            R.drawable.week_header_24,
            R.drawable.week_header_25,
            R.drawable.week_header_26,
            R.drawable.week_header_27,
            R.drawable.week_header_28,
            R.drawable.week_header_29,
            R.drawable.week_header_30,
            R.drawable.week_header_31,
            R.drawable.week_header_32,
            R.drawable.week_header_33,
            R.drawable.week_header_34,
            R.drawable.week_header_35,
            R.drawable.week_header_36,
            R.drawable.week_header_37,
            R.drawable.week_header_38,
            R.drawable.week_header_39,
            R.drawable.week_header_40
    };

    public HuaiYunPagerAdapter(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.context = context;
        this.pageCount = pageCount;
        loadTips();
    }

    private int weekHeaderImage(int week) {
        // Week 1 reads index 0 and week 40 reads index 39; a week outside 1 to 40 throws
        // ArrayIndexOutOfBoundsException.
        return weekHeaderImages[week - 1];
    }

    private void loadTips() {
        // Clearing first means a second call replaces the tips rather than appending to them.
        babyTips.clear();
        motherTips.clear();
        Resources res = context.getResources();
        babyHeights = res.getStringArray(R.array.homepage_baby_height);
        babyWeights = res.getStringArray(R.array.homepage_baby_weight);
        // Tips are read through the application context, not the adapter's context, and each list
        // entry is matched to a page position in getItem.
        AudioCacheUtil.loadListFromAssets(PregnancyHomeApp.getContext(), "ybb_pregnancy_mode_baby_tips", babyTips);
        AudioCacheUtil.loadListFromAssets(PregnancyHomeApp.getContext(), "ybb_pregnancy_mode_mother_tips", motherTips);
    }

    @Override
    public Fragment getItem(int position) {
        // The page index is read as a day offset. For example, position 0 gives week 1, 6 gives
        // week 2 and 13 gives week 3. Weeks above 40 are clamped to 40 to stay inside
        // weekHeaderImages.
        int week = (position + 1) / 7 + 1;
        if (week > 40) {
            week = 40;
        }
        // The image name ends in the week number, so all positions in the same week share one
        // image.
        String babyImage = StringUtils.concat(new Object[]{"http://cdn.example/baby-home/sin_", week, ".png"});
        Bundle bundle = new Bundle();
        // A position past the heights or weights, or an empty tip list, leaves that value empty.
        // If any other lookup throws, the catch stops the later puts.
        try {
            bundle.putInt("position", position);
            bundle.putString("babyheight", position < babyHeights.length ? babyHeights[position] : null);
            bundle.putString("babyWeight", position < babyWeights.length ? babyWeights[position] : null);
            // An index past the end falls back to the last tip.
            bundle.putString("babyTips", babyTips.size() > position && babyTips.size() > 0 ? babyTips.get(position) : babyTips.size() > 0 ? babyTips.get(babyTips.size() - 1) : null);
            bundle.putInt("babyDefaultImage", weekHeaderImage(week));
            bundle.putString("motherTips", motherTips.size() > position && motherTips.size() > 0 ? motherTips.get(position) : motherTips.size() > 0 ? motherTips.get(motherTips.size() - 1) : null);
            bundle.putString("babyImage", babyImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fragment.instantiate creates the fragment by class name with the bundle as its
        // arguments, even when the try block stopped early.
        return Fragment.instantiate(context, HomeHuaiYunHeadFragment.class.getName(), bundle);
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast assumes every page object is a HomeHuaiYunHeadFragment, which holds because
        // getItem creates only that class.
        currentFragment = (HomeHuaiYunHeadFragment) object;
        super.setPrimaryItem(container,position,object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void updateHeadData(int position, HomeDataHeadPregnancyWenAnDO homeHeadPregnancyWenAnDO) {
        // Data is applied only when the shown fragment's position matches the given one; updates
        // meant for any other page are dropped.
        if (currentFragment != null && currentFragment.getPosition() == position) {
            currentFragment.updateHeadData(homeHeadPregnancyWenAnDO);
        }
    }

    public void updateAds(List<CRModel> models) {
        // Unlike updateHeadData, ads go to whichever fragment is currently shown, with no position
        // check.
        if (currentFragment != null) {
            currentFragment.onCrModelsLoaded(models);
        }
    }
}
