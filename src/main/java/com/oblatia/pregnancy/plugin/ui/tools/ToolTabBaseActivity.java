/*
 * Base activity for tool screens that show one tab per week. onCreate sets the layout, lets
 * subclasses read the intent, then binds views and builds the pager, in that order, so
 * handleIntent can set fields before any page exists. The pager has 43 tabs titled with the
 * numbers 0 to 42 plus a fixed suffix. Each page is a fresh fragment of the class the subclass
 * names, with arguments filled by prepareFragmentArgs for that tab.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.widget.SlidingTabLayout;
import com.oblatia.pregnancy.tools.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ToolTabBaseActivity extends PregnancyActivity {

    protected RelativeLayout rootLayout;

    protected LinearLayout tabContainer;

    protected SlidingTabLayout slidingTabLayout;

    protected CustomViewPager viewPager;

    protected TabPagerAdapter pagerAdapter;

    protected LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs before initView, so fields set here can already be read by getFragmentClass and
        // prepareFragmentArgs when pages are built.
        handleIntent(getIntent());
        initView();
    }

    protected void handleIntent(Intent intent) {
    }

    /**
     * An overriding layout must still contain every id that initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.public_layout_tab;
    }

    protected void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rlRootView);
        tabContainer = (LinearLayout) findViewById(R.id.llTabLayout);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        initPager();
    }

    protected void initPager() {
        pagerAdapter = new ToolTabBaseActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    protected void fillWeekTitles(List<String> titles) {
        // The inclusive bound gives 43 titles, for weeks 0 through 42, and getCount follows this
        // list, so it sets the number of pages.
        for (int i = 0; i <= 42; i++) {
            titles.add(i + "\u5468");
        }
    }

    protected abstract Class<?> getFragmentClass();

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        List<String> titles = new ArrayList<String>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles come from the activity's overridable fillWeekTitles, called once while the
            // adapter is built.
            fillWeekTitles(titles);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = titles.get(position);
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            prepareFragmentArgs(position, bundle);
            // Fragment.instantiate creates the fragment from its class name with the bundle as
            // arguments, so the class needs a public no-argument constructor.
            Fragment f = Fragment.instantiate(ToolTabBaseActivity.this,
                    getFragmentClass().getName(), bundle);
            return f;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Reads the base class's private mCurrentPrimaryItem field by reflection; on any exception
         * it prints the trace and returns null, and it also returns null before a primary page is
         * set.
         */
        public Fragment getCurrentPrimaryFragment() {
            Field field;
            Fragment f = null;
            try {
                field = FragmentStatePagerAdapter.class
                        .getDeclaredField(
                                "mCurrentPrimaryItem");
                field.setAccessible(true);
                f = (Fragment) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return f;
        }
    }

    /**
     * Fills the arguments for one page; position is the tab index, 0 for the first tab.
     */
    protected abstract void prepareFragmentArgs(int position, Bundle bundle);
}
