/*
 * Shows a tabbed list of things to do for the category passed in the launching intent. onCreate
 * reads the category id and title from the extras, then builds a ViewPager whose adapter creates a
 * CanEatOrDoSearchFragment for each tab, passing it an allow type, the category and a from code of
 * 3. Each page change sends an EventTracker event carrying the tab's label. A CanDoListDO item
 * click opens the detail screen through PregnancyToolDock. The intent must be read before the
 * pager is built, because the adapter reads the categoryId field whenever it creates a fragment.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 不可以做的事风险列表
 */
public class CanDoListActivity extends PregnancyActivity implements SearchBaseFragment.SearchCallback {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    ViewPager pager;
    private int categoryId;
    private String title;

    @Override
    protected void checkConfigSwitch() {
        // PregnancyToolApp.inject runs only when configSwitch reports index 0 as open.
        if (configSwitch.isOpen(0)) {
            PregnancyToolApp.inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_do_list);
        // Must run before initTabsAndPager, since the title goes into the title bar and categoryId
        // is copied into every fragment's arguments.
        getIntentData(getIntent());
        initTabsAndPager();
    }

    /**
     * With no extras, categoryId stays 0 and title stays null, and a missing category key also
     * yields 0.
     */
    public void getIntentData(Intent it) {
        Bundle bundle = it.getExtras();
        if (bundle != null) {
            categoryId = bundle.getInt(EXTRA_CATEGORY_ID, 0);
            title = bundle.getString(EXTRA_TITLE);
        }
    }

    private void initTabsAndPager() {
        titleBarCommon.setTitle(title);
        AdvancedPagerSlidingTabStrip tabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // Declared final so the page-change listener below can ask it for tab labels.
        final CanDoPagerAdapter adapter = new CanDoPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, String> map = new HashMap<String, String>();
                // getTypeName returns "" instead of throwing for a position outside the four tabs,
                // so the event map always gets a type value.
                map.put("type", adapter.getTypeName(position));
                EventTracker.trackEventMap(PregnancyToolApp.getContext(),
                        "", map);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }





    @Override
    public void onItemClick(Object item) {
        // Items of any other type are ignored.
        if (item instanceof CanDoListDO) {
            CanDoListDO parsed = (CanDoListDO) item;
            PregnancyToolDock.instance.startCanDoDetailActivity(this, parsed.getId(), parsed.getTitle());
        }

    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public void onItemClickStatistics() {
    }





    /**
     * Four-page adapter in which allowTypes and titleResIds are parallel arrays indexed by page
     * position, so position 2 gives allow type 2 and the R.string.careful label. The page count is
     * taken from titleResIds alone, so both arrays must keep the same length or getItem would
     * index past allowTypes.
     */
    public class CanDoPagerAdapter extends FragmentStatePagerAdapter {

        private final int[] allowTypes = new int[] {0, 1, 2, 3};
        private final int[] titleResIds = new int[] {R.string.all, R.string.candu, R.string.careful, R.string.forbit};

        public CanDoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds fresh arguments because FragmentStatePagerAdapter can destroy page
            // fragments and ask for them again as the user swipes.
            Bundle bundle = new Bundle();
            bundle.putInt("allow", allowTypes[position]);
            // The field value at creation time is used, so getIntentData must already have run.
            bundle.putInt("CategoryId", categoryId);
            bundle.putInt("from", 3);
            Fragment fa = Fragment.instantiate(CanDoListActivity.this, CanEatOrDoSearchFragment.class.getName(),
                    bundle);
            return fa;
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleResIds[position]);
        }

        public String getTypeName(int position) {
            try {
                // Uses the application context and catches an out-of-range position instead of
                // checking bounds first, logging it and returning "".
                return PregnancyToolApp.getContext().getString(titleResIds[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                LogUtil.d("CanDoListActivity","get title array index out of bounds!");
                return "";
            }
        }
    }

}
