/*
 * Supplies a pager with one HomeHuaiYunHeadFragment per page, each built from a Bundle holding
 * that page's height, weight, tip text, a bundled fallback drawable and a remote image URL. The
 * constructor loads the height and weight arrays and the tip list once. updateBabyInfo can
 * overwrite single positions, and pages created later read the new values. setPrimaryItem records
 * the fragment on screen so that updateBabyInfo and refreshAd can push changes to it directly.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.ResourceLoader;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHuaiYunHeadPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * 数据数量
     */
    private int count;
    private Context context;
    /**
     * Indexed by page position; a position past the end gives a null height in the page's Bundle,
     * and the same holds for weights.
     */
    private String[] heights;
    private String[] weights;
    private ArrayList<String> tips;
    /**
     * Stays null until the pager first calls setPrimaryItem, so the two update methods skip the
     * live push until a page is shown.
     */
    private HomeHuaiYunHeadFragment primaryFragment;

    /**
     * Forty images reached as defaultImages[imgUrlIndex - 1], so imgUrlIndex must stay within
     * 1..40.
     */
    private final int[] defaultImages = {
            R.drawable.week_header_1, R.drawable.week_header_2, R.drawable.week_header_3, R.drawable.week_header_4,
            R.drawable.week_header_5, R.drawable.week_header_6, R.drawable.week_header_7, R.drawable.week_header_8,
            R.drawable.week_header_9, R.drawable.week_header_10, R.drawable.week_header_11, R.drawable.week_header_12,
            R.drawable.week_header_13, R.drawable.week_header_14, R.drawable.week_header_15, R.drawable.week_header_16,
            R.drawable.week_header_17, R.drawable.week_header_18, R.drawable.week_header_19, R.drawable.week_header_20,
            R.drawable.week_header_21, R.drawable.week_header_22, R.drawable.week_header_23, R.drawable.week_header_24,
            R.drawable.week_header_25, R.drawable.week_header_26, R.drawable.week_header_27, R.drawable.week_header_28,
            R.drawable.week_header_29, R.drawable.week_header_30, R.drawable.week_header_31, R.drawable.week_header_32,
            R.drawable.week_header_33, R.drawable.week_header_34, R.drawable.week_header_35, R.drawable.week_header_36,
            R.drawable.week_header_37, R.drawable.week_header_38, R.drawable.week_header_39, R.drawable.week_header_40 };

    HomeHuaiYunHeadPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.tips = new ArrayList<String>();
        this.context = context;
        this.count = count;
        loadResources();
    }

    private int getDefaultImageRes(int position) {
        return defaultImages[position - 1];
    }

    /**
     * Clearing tips first means a repeated call starts from an empty list rather than adding to
     * earlier entries.
     */
    private void loadResources() {

        tips.clear();


        Resources res = context.getResources();
        heights = res.getStringArray(R.array.homepage_baby_height);
        weights = res.getStringArray(R.array.homepage_baby_weight);
        ResourceLoader.loadStringList(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", tips);
    }

    @Override
    public Fragment getItem(int position) {
        // Groups positions seven at a time, starting from 1: position 0 gives 1/7+1 = 1, position
        // 6 gives 7/7+1 = 2, and position 279 gives 41, which the cap below turns into 40.
        int imgUrlIndex = (position + 1) / 7 + 1;
        if (imgUrlIndex > 40) {
            imgUrlIndex = 40;
        }
        String imgUrl = StringUtils.concat("http://static.example/home/sin_", imgUrlIndex, ".png");
        Bundle bundle = new Bundle();
        // An exception here is only printed, and the fragment is still created with whatever keys
        // were already put into the Bundle.
        try {
            bundle.putInt("position", position);
            bundle.putString("babyheight", position < heights.length ? heights[position] : null);
            bundle.putString("babyWeight", position < weights.length ? weights[position] : null);
            // The tip for the position if it exists, otherwise the last tip, or null when the list
            // is empty; for example, with 10 tips, position 15 gets tips.get(9).
            bundle.putString("babyTips",
                    tips.size() > position && tips.size()>0 ?
                            tips.get(position) : tips.size() > 0 ? tips.get(tips.size()-1) : null);
            bundle.putInt("babyDefaultImage", getDefaultImageRes(imgUrlIndex));
            bundle.putString("babyImage", imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Fragment.instantiate(context, HomeHuaiYunHeadFragment.class.getName(), bundle);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Cast to HomeHuaiYunHeadFragment because getItem only ever creates that type.
        primaryFragment = (HomeHuaiYunHeadFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Values that are null or empty leave the cached entry unchanged. An index outside the arrays
     * or list is caught and logged. The visible fragment still receives data when its position
     * matches, even if data is null.
     */
    public void updateBabyInfo(int position, HomeDataHeadPregnancyWenAnDO data) {
        try {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getArticle())) {
                    tips.set(position, data.getArticle());
                }
                if (!TextUtils.isEmpty(data.getHeight())) {
                    heights[position] = data.getHeight();
                }
                if (!TextUtils.isEmpty(data.getWeight())) {
                    weights[position] = data.getWeight();
                }
            }

        } catch (Exception e) {
            Log.e("HomeHuaiYunHeadAdapter", "" + e.getMessage());
        }

        if (primaryFragment != null && primaryFragment.getmPosition() == position) {
            primaryFragment.updateBabyTips(data);
        }
    }

    /**
     * Passes the models only to the page currently on screen; nothing happens before
     * setPrimaryItem has run.
     */
    public void refreshAd(List<CRModel> models)
    {
        if(this.primaryFragment!=null)
        {
            primaryFragment.refreshPopAd(models);
        }
    }

}
