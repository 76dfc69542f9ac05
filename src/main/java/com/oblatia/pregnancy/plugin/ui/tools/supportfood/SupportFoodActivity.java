/*
 * Hosts three web pages in a tabbed ViewPager and picks the start tab from user state read through
 * FoodSearchController. onCreate keeps a fixed order: injection supplies the controller,
 * buildPageParams fills titles and one parameter map per tab, the pager and listeners are set up,
 * and selectInitialPage chooses the tab. The pager adapter turns a tab's map into a query on the
 * base address inside a FoodSupportWebViewFragment.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.FoodSearchController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.SlidingTabLayout;
import com.oblatia.pregnancy.tools.R;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 食谱页：以标签页展示孕期、月子餐和辅食三个网页
 */
public class SupportFoodActivity extends PregnancyActivity implements ViewPager.OnPageChangeListener {

    public static int TYPE_PREGNANCY = 1;
    private static int TYPE_CONFINEMENT = 2;
    private static int TYPE_FOOD_SUPPORT = 3;

    /**
     * 天数参数
     */
    private String paramDays = "PARAMS_DAYS";

    /**
     * 身份模式参数
     */
    private String paramMode = "PARAMS_MODE";

    /**
     * 年龄段参数
     */
    private String paramAge = "PARAMS_AGE";

    /**
     * 页面类型参数
     */
    private String paramType = "PARAMS_TYPE";

    /**
     * 网页的基础地址
     */
    private String baseUrl;

    /**
     * 标签页标题
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * 每个标签页对应的网页参数
     */
    private ArrayList<HashMap<String, Object>> pageParams = new ArrayList<>();

    /**
     * Lazy, so the controller is built on first get; PregnancyToolApp.inject fills it and nothing
     * reads it before that.
     */
    @Inject
    Lazy<FoodSearchController> foodSearchController;

    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_supoport);
        // Injection has to come before buildPageParams, the first reader of foodSearchController.
        PregnancyToolApp.inject(this);
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");

        buildPageParams();
        initViewPager();
        bindListeners();
        selectInitialPage();
    }

    private void buildPageParams() {
        baseUrl = foodSearchController.get().getSupportFoodUrl();
        titles.add(PregnancyToolApp.getContext().getString(R.string.pregnancy));
        titles.add(PregnancyToolApp.getContext().getString(R.string.confinement_meal));
        titles.add(PregnancyToolApp.getContext().getString(R.string.food_support));

        Intent intent = getIntent();
        intent.putExtra("is_show_title_bar", false);
        intent.putExtra("title_use_web", false);
        intent.putExtra("uri-call-param","");

        // Days since the birthday, made positive and counted inclusively: if daysBetweenCalendars
        // gives 10 or -10, deltaDay is 11.
        int deltaDay = Math.abs(DateUtils2.daysBetweenCalendars(foodSearchController.get().getBirthdayCalendar(), Calendar.getInstance())) + 1;
        int roleMode = foodSearchController.get().getRoleMode();
        int birthMonth = foodSearchController.get().getBabyAgeMonths();
        // Pregnancy day counted back from a 280-day term: a due date 40 days ahead gives 240.
        int prenancyDays = 280 - DateUtils2.daysBetweenCalendars(Calendar.getInstance(), DateUtils2.toCalendar(foodSearchController.get().getDueDate().getTimeInMillis()));
        HashMap<String, Object> p1 = new HashMap<>();
        p1.put(paramMode, roleMode);
        p1.put(paramAge, 1);
        // Only role mode 1 sends the pregnancy day; every other mode sends day 1.
        p1.put(paramDays, roleMode != 1 ? 1 : prenancyDays);
        p1.put(paramType, TYPE_PREGNANCY);
        pageParams.add(p1);

        HashMap<String, Object> p2 = new HashMap<>();
        p2.put(paramMode, roleMode);
        p2.put(paramAge, 1);
        p2.put(paramType, TYPE_CONFINEMENT);
        pageParams.add(p2);

        // The confinement tab sends deltaDay only in role mode 3 and only up to 50; day 51, or any
        // other mode, falls back to 1.
        if (roleMode == 3) {
            if (deltaDay > 50) {
                p2.put(paramDays, 1);
            } else {
                p2.put(paramDays, deltaDay);
            }
        } else {
            p2.put(paramDays, 1);
        }

        HashMap<String, Object> p3 = new HashMap<>();
        p3.put(paramMode, roleMode);
        // The age group from getAgeGroup applies only in role mode 3, for example 8 months gives
        // group 3; other modes use 1.
        p3.put(paramAge, roleMode == 3 ? getAgeGroup(birthMonth) : 1);
        p3.put(paramDays, deltaDay);
        p3.put(paramType,TYPE_FOOD_SUPPORT);
        pageParams.add(p3);
    }

    private void initViewPager() {
        titleBarCommon.setCustomTitleBar(-1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        slidingTabLayout.setTextBold(true);
        SupportFoodPagerAdapter adapter = new SupportFoodPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // A limit of 2 on a three-tab pager keeps every page alive beside any selected one, so the
        // pager does not rebuild the web pages when tabs switch.
        viewPager.setOffscreenPageLimit(2);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.image_back).setOnClickListener(new SupportFoodActivity$1(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position < titles.size()) {
            String key = "";
            switch (position) {
                case 0:
                    key = "";
                    break;
                case 1:
                    key = "";
                    break;
                default:
                    key = "";
                    break;

            }
            EventTracker.trackEvent(PregnancyToolApp.getContext(), key);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectInitialPage() {
        // Role mode 3 opens food support when the unread count is 25, else confinement under 50
        // days since birth and food support from 50 on; other modes open the pregnancy tab and
        // report an event.
        int mode = foodSearchController.get().getRoleMode();
        if (mode == 3) {
            int firstUnreadCount = foodSearchController.get().getUnreadCount();
            if (firstUnreadCount == 25) {
                viewPager.setCurrentItem(2);
                return;
            }
            // Unlike deltaDay this count is neither made positive nor shifted by one, so the
            // 50-day cut applies to the raw value.
            int days = DateUtils2.daysBetweenCalendars(foodSearchController.get().getBirthdayCalendar(), Calendar.getInstance());
            if (days < 50) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(2);
            }
        } else {
            viewPager.setCurrentItem(0);
            EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        }
    }

    /**
     * getItem reads pageParams, baseUrl and foodSearchController of the enclosing activity, so it
     * needs buildPageParams to have run.
     */
    protected class SupportFoodPagerAdapter extends FragmentStatePagerAdapter {

        List<String> titles;

        public SupportFoodPagerAdapter(FragmentManager fm, List titiles) {
            super(fm);
            this.titles = titiles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Mode comes from the controller at call time, not from the map; type 2, age 1, day
            // 11, mode 3 gives ?type=2&age=1&day=11&mode=3&using_wk=1&mywtb_name=recipes after
            // baseUrl.
            HashMap<String, Object> item = pageParams.get(position);
            return FoodSupportWebViewFragment.newInstance(String.format(Locale.getDefault(), "%s?type=%s&age=%s&day=%s&mode=%s&using_wk=1&mywtb_name=recipes",
                            baseUrl, item.get(paramType), item.get(paramAge), item.get(paramDays), foodSearchController.get().getRoleMode()));
        }

        @Override
        public int getCount() {
            // The tab count follows the title list, which must stay as long as pageParams or
            // getItem reads past its end.
            return titles.size();
        }

    }

    /**
     * 按月龄换算年龄段
     */
    private int getAgeGroup(int age) {
        // Months map to groups: up to 6 gives 1, 7 to 11 give 2 to 6 in step, 12 to 23 give 7, 24
        // to 35 give 8, 36 or more keep 9; negatives give 1.
        int result = 9;
        if (age <= 6) {
            result = 1;
        } else if (age == 7) {
            result = 2;
        } else if (age == 8) {
            result = 3;
        } else if (age == 9) {
            result = 4;
        } else if (age == 10) {
            result = 5;
        } else if (age == 11) {
            result = 6;
        } else if (age <= 23) {
            result = 7;
        } else if (age <= 35) {
            result = 8;
        }
        return result;
    }

}
