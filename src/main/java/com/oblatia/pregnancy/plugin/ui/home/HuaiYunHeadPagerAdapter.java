/*
 * Supplies the pregnancy-progress header pager with one HomeHuaiYunHeadFragment per day position,
 * up to the count given at construction. loadData fills baby height and weight arrays from
 * resources and a tips list from PregnancyTipsStore. getItem packs the entry for a position, a
 * week image and a week-numbered image address into fragment arguments. setPrimaryItem remembers
 * the shown fragment so updateWeek and updateAds can push new text and ads straight to it.
 * updateWeek also overwrites the stored entry, so fragments built later for that position use it.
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
import com.oblatia.pregnancy.plugin.utils.PregnancyTipsStore;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页孕期进度头部ViewPage
 */
public class HuaiYunHeadPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private int count;

    private HomeHuaiYunHeadFragment currentFragment;
    private ArrayList<String> tips = new ArrayList<String>();
    private String[] babyHeights;
    private String[] babyWeights;

    HuaiYunHeadPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.context = context;
        this.count = count;
        loadData();
    }

    /**
     * Forty header images, one per week, read at index week minus one.
     */
    private final int[] weekHeaderImages = { R.drawable.week_header_1, R.drawable.week_header_2,
            R.drawable.week_header_3, R.drawable.week_header_4, R.drawable.week_header_5, R.drawable.week_header_6,
            R.drawable.week_header_7, R.drawable.week_header_8, R.drawable.week_header_9, R.drawable.week_header_10,
            R.drawable.week_header_11, R.drawable.week_header_12, R.drawable.week_header_13, R.drawable.week_header_14,
            R.drawable.week_header_15, R.drawable.week_header_16, R.drawable.week_header_17, R.drawable.week_header_18,
            R.drawable.week_header_19, R.drawable.week_header_20, R.drawable.week_header_21, R.drawable.week_header_22,
            R.drawable.week_header_23, R.drawable.week_header_24, R.drawable.week_header_25, R.drawable.week_header_26,
            R.drawable.week_header_27, R.drawable.week_header_28, R.drawable.week_header_29, R.drawable.week_header_30,
            R.drawable.week_header_31, R.drawable.week_header_32, R.drawable.week_header_33, R.drawable.week_header_34,
            R.drawable.week_header_35, R.drawable.week_header_36, R.drawable.week_header_37, R.drawable.week_header_38,
            R.drawable.week_header_39, R.drawable.week_header_40 };

    /**
     * @param week
     *            1 <= week <= 40
     */
    private int getWeekHeaderImage(int week) {
        // A week outside 1 to 40 throws ArrayIndexOutOfBoundsException; getItem clamps only the
        // upper end, and its week is always at least 1.
        return weekHeaderImages[week-1];
    }

    private void loadData() {
        // Clearing first makes a reload replace the tips instead of appending to them.
        tips.clear();
        Resources res = context.getResources();
        babyHeights = res.getStringArray(R.array.homepage_baby_height);
        babyWeights = res.getStringArray(R.array.homepage_baby_weight);
        PregnancyTipsStore.readStringList(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", tips);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is day 1, and the week is days divided by 7, plus one. Days 1 to 6 give week
        // 1, day 7 gives week 2, and day 280 gives week 41, which is clamped to 40.
        int days = position + 1;
        int week = days / 7 + 1;
        if (week > 40) {
            week = 40;
        }
        String imgPic = StringUtils.concat("http://images.example/baby-home/sin_", week, ".png");

        Bundle arguments = new Bundle();
        // An exception here leaves the arguments partly filled, and the fragment is still created
        // with whatever was put.
        try {
            arguments.putInt("position", position);
            // Height and weight are indexed by day position; a missing entry is left empty.
            arguments.putString("babyheight", position < babyHeights.length ? babyHeights[position] : null);
            arguments.putString("babyWeight", position < babyWeights.length ? babyWeights[position] : null);
            String tip = null;
            // When there are fewer tips than positions, the last tip is reused; an empty list
            // leaves the tip empty.
            if (tips.size() > position && tips.size() > 0) {
                tip = tips.get(position);
            } else if (tips.size() > 0) {
                tip = tips.get(tips.size() - 1);
            }
            arguments.putString("babyTips", tip);
            arguments.putInt("babyDefaultImage", getWeekHeaderImage(week));
            arguments.putString("babyImage", imgPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is created by class name with these arguments, so it reads them under the
        // keys used above.
        return  Fragment.instantiate(context, HomeHuaiYunHeadFragment.class.getName(), arguments);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the page it treats as current, so currentFragment tracks the page on
        // screen for updateWeek and updateAds.
        currentFragment = (HomeHuaiYunHeadFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void updateWeek(int currentIndex, HomeDataHeadPregnancyWenAnDO dataWenAnDO) {
        // An index past a list or array end, or a null array, throws here; the exception is only
        // logged and the fragment refresh below still runs. Empty fields leave the stored entry
        // unchanged.
        try {
            if (dataWenAnDO != null) {
                if (!TextUtils.isEmpty(dataWenAnDO.getArticle())) {
                    tips.set(currentIndex, dataWenAnDO.getArticle());
                }
                if (!TextUtils.isEmpty(dataWenAnDO.getHeight())) {
                    babyHeights[currentIndex] = dataWenAnDO.getHeight();
                }
                if (!TextUtils.isEmpty(dataWenAnDO.getWeight())) {
                    babyWeights[currentIndex] = dataWenAnDO.getWeight();
                }
            }
        } catch (Exception e) {
            // 轻异常防外部参数不正确引起闪退。
            // 把异常抛到错误日志那
            Log.e("HomeHuaiYunHeadAdapter", e.getMessage() + "");
        }
        // Only the shown fragment is refreshed, and only when it sits at currentIndex; other pages
        // pick up the stored values when getItem builds them again.
        if (currentFragment != null && currentFragment.getPosition() == currentIndex) {
            currentFragment.bindWenAnData(dataWenAnDO);
        }
    }

    public void updateAds(List<CRModel> ads) {
        // Ads go only to the shown page; before any page is set they are dropped.
        if (currentFragment != null) {
            currentFragment.bindAds(ads);
        }
    }

}
