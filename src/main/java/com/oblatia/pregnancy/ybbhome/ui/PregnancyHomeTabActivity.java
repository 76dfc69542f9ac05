/*
 * Base activity for a week-by-week pager. It inflates a layout with a sliding tab strip and a
 * ViewPager, and its adapter makes one tab per week from 0周 to 42周, 43 in all. Subclasses supply
 * the fragment class and fill each page's arguments through initBundle. onCreate sets the content
 * view, then calls getIntentData, then initView, so intent data is read before the adapter can
 * request pages.
 */
package com.oblatia.pregnancy.ybbhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.widget.SlidingTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PregnancyHomeTabActivity extends PregnancyHomeBaseActivity {

    protected CustomViewPager mViewPager;
    protected SlidingTabLayout mSlidingTabLayout;
    protected TabPagerAdapter mTabAdapter;

    protected RelativeLayout mrlRootView;
    protected LinearLayout mllTabLayout;
    protected LoadingView mLoadingView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getContentView());
        getIntentData(getIntent());
        initView();
    }

    protected int getContentView() {
        return R.layout.ybb_public_layout_tab;
    }

    protected void initView() {
        // Views are looked up before initAdapter, which needs mViewPager and mSlidingTabLayout; a
        // subclass layout from getContentView must contain these ids.
        mrlRootView = (RelativeLayout) findViewById(R.id.rlRootView);
        mllTabLayout = (LinearLayout) findViewById(R.id.llTabLayout);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        initAdapter();
    }

    protected void getIntentData(Intent intent) {
    }

    protected void initAdapter() {
        // The tab layout is bound after the adapter is set so it can read the titles; the pager
        // creates pages later through getItem.
        mTabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    protected abstract void initBundle(int position, Bundle bundle);

    protected abstract Class<?> getFragmentClass();

    @Override
    protected void onDestroy() {
        // Clears only the position-to-fragment map; the fragment manager keeps its own fragments.
        if (mTabAdapter != null && null != mTabAdapter.fragments) {
            mTabAdapter.fragments.clear();
        }
        super.onDestroy();
    }

    /**
     * 初始化n周
     */
    protected void initTitleWeekList(List<String> titles) {
        // The inclusive bound gives 43 titles, 0周 through 42周, and getCount follows this list.
        for (int i = 0; i <= 42; i++) {
            titles.add(i + "周");
        }
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, Fragment> fragments = new HashMap<>();
        List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            initTitleWeekList(titles);
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return titles.get(index);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment with fresh arguments from initBundle and records it
            // by position, replacing any earlier entry. Entries are not removed when the pager
            // destroys a page, only in onDestroy.
            Bundle args = new Bundle();
            initBundle(position, args);
            Fragment fragment = Fragment.instantiate(PregnancyHomeTabActivity.this, getFragmentClass().getName(), args);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public Fragment getFragment(int position) {
            // Returns null for a position whose page has not been created yet.
            return fragments.get(position);
        }

        public Fragment getCurrentFragment() {
            Field m = null;
            Fragment f = null;
            try {
                // Reads the support adapter's private mCurrentPrimaryItem field by reflection. If
                // the field is absent or not accessible, the exception is printed and null is
                // returned; the result is also null before any primary item is set.
                m = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                m.setAccessible(true);
                f = (Fragment) m.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return f;
        }

    }
}
