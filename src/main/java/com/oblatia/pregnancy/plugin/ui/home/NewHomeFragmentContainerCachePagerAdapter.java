/*
 * Pager adapter that supplies one NewHomePageHuaiYunFragment per page, together with a data model
 * built from the page position. Each model combines height and weight strings from resource
 * arrays, a tip text from a loaded string list, and a week header icon derived from the position.
 * loadResources fills these once, in the constructor. updateWenAn overwrites single entries with
 * non-empty values, and updateCounts changes the page count and mode before asking the pager to
 * refresh.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.StringListLoader;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragment;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentPagerAdapterImpl;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;

public class NewHomeFragmentContainerCachePagerAdapter extends CacheFragmentPagerAdapterImpl<CacheFragmentDataModel> {
    private Context context;
    private Fragment primaryFragment;
    private String[] heights;
    private String[] weights;
    private int count;
    private int mode;
    private boolean hasPrimary;
    private int currentPosition = -1;
    private ArrayList<String> articles = new ArrayList();
    /**
     * Forty header drawables, one per week; getWeekHeaderRes indexes the array with week minus
     * one.
     */
    private final int[] weekHeaderIcons = new int[] {
            R.drawable.week_header_1, R.drawable.week_header_2, R.drawable.week_header_3, R.drawable.week_header_4, R.drawable.week_header_5
            , R.drawable.week_header_6, R.drawable.week_header_7, R.drawable.week_header_8, R.drawable.week_header_9, R.drawable.week_header_10
            , R.drawable.week_header_11, R.drawable.week_header_12, R.drawable.week_header_13, R.drawable.week_header_14, R.drawable.week_header_15
            , R.drawable.week_header_16, R.drawable.week_header_17, R.drawable.week_header_18, R.drawable.week_header_19, R.drawable.week_header_20
            , R.drawable.week_header_21, R.drawable.week_header_22, R.drawable.week_header_23, R.drawable.week_header_24, R.drawable.week_header_25
            , R.drawable.week_header_26, R.drawable.week_header_27, R.drawable.week_header_28, R.drawable.week_header_29, R.drawable.week_header_30
            , R.drawable.week_header_31, R.drawable.week_header_32, R.drawable.week_header_33, R.drawable.week_header_34, R.drawable.week_header_35
            , R.drawable.week_header_36, R.drawable.week_header_37, R.drawable.week_header_38, R.drawable.week_header_39, R.drawable.week_header_40};

    NewHomeFragmentContainerCachePagerAdapter(Context context, FragmentManager fm, int count, int mode) {
        super(fm);
        this.context = context;
        this.count = count;
        this.mode = mode;
        this.loadResources();
    }

    @Override
    public CacheFragment createFragment(int position) {
        // Returns no fragment when the count is zero or negative.
        return this.count > 0 ? new NewHomePageHuaiYunFragment() : null;
    }

    @Override
    public CacheFragmentDataModel createDataModel(int position) {
        // The position must fall within both resource arrays; height and weight have no fallback.
        String height = this.heights[position];
        String weight = this.weights[position];
        String article = null;
        // Positions past the end of the tip list reuse its last entry; with 10 tips, position 15
        // gets tip 9.
        if (this.articles.size() > position && this.articles.size() > 0) {
            article = (String)this.articles.get(position);
        } else {
            article = (String)this.articles.get(this.articles.size() - 1);
        }

        // Integer division groups positions into weeks of seven, offset by one. Position 0 gives
        // week 1, position 6 gives week 2, and position 279 gives 41, which is clamped to 40 so
        // the header index stays inside the array.
        int week = (position + 1) / 7 + 1;
        if (week > 40) {
            week = 40;
        }

        int headerIcon = this.getWeekHeaderRes(week);
        return new CacheFragmentDataModel(position, height, weight, article, headerIcon, this.count, this.mode);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stores the fragment being shown before delegating to the superclass.
        this.primaryFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    private int getWeekHeaderRes(int week) {
        return this.weekHeaderIcons[week - 1];
    }

    private void loadResources() {
        this.articles.clear();
        Resources resources = this.context.getResources();
        this.heights = resources.getStringArray(R.array.homepage_baby_height);
        this.weights = resources.getStringArray(R.array.homepage_baby_weight);
        StringListLoader.load(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", this.articles);
    }

    public void updateWenAn(int position, HomeDataHeadPregnancyWenAnDO wenAn) {
        if (wenAn != null) {
            // Empty fields keep the existing value. An out-of-range position throws inside the try
            // and is only logged, and any field set before the failing one stays updated.
            try {
                if (!TextUtils.isEmpty(wenAn.getArticle())) {
                    this.articles.set(position, wenAn.getArticle());
                }

                if (!TextUtils.isEmpty(wenAn.getHeight())) {
                    this.heights[position] = wenAn.getHeight();
                }

                if (!TextUtils.isEmpty(wenAn.getWeight())) {
                    this.weights[position] = wenAn.getWeight();
                }
            } catch (Exception e) {
                LogUtils.d("NewHomeFragmentContainerPagerAdapter", "" + e.getMessage());
            }
        }

    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the stored current position for every object, whichever fragment is asked about.
        return this.currentPosition;
    }

    public void updateCounts(int count, int mode) {
        // Only count and mode change here. Heights, weights and tips are loaded once in the
        // constructor and are not reloaded.
        this.count = count;
        this.mode = mode;
        this.notifyDataSetChanged();
    }
}
