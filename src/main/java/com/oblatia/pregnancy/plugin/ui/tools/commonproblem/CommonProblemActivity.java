/*
 * Screen that shows common-problem pages in a ViewPager with a sliding tab strip placed in a
 * custom title bar. onCreate runs three steps in order: the controller's role mode is read into
 * initialTab, the title bar and its search and back listeners are set up, then the pager is built.
 * The order matters because the pager step uses both tabStrip and initialTab. Page changes after
 * the first selection are reported to EventTracker with the role mode and the one-based page
 * number.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.controller.CommonProblemController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class CommonProblemActivity extends PregnancyActivity {

    AdvancedPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    ImageView searchButton;
    ImageView backButton;
    CommonProblemPagerAdapter pagerAdapter;
    private int initialTab;
    private boolean isFirstPage = true;

    @Inject
    CommonProblemController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problem);
        initData();
        initTabTitleBar();
        initViewPager();
    }

    private void initData() {
        // initialTab holds a role mode, not a page index; getPositionOfMode turns it into a
        // position when the pager is set up.
        initialTab = mController.getRoleMode();
    }

    private void initTabTitleBar() {
        View headerVew = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.common_problem_titlebar, null);
        titleBarCommon.setCustomTitleBar(headerVew);
        // Views are looked up in titleBarCommon, where the custom header was just placed, not in
        // the content layout.
        tabStrip = (AdvancedPagerSlidingTabStrip) titleBarCommon.findViewById(R.id.tabs);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        searchButton = (ImageView) titleBarCommon.findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(new CommonProblemActivity$1(this));
        backButton = (ImageView) titleBarCommon.findViewById(R.id.ivGoback);
        backButton.setOnClickListener(new CommonProblemActivity$2(this));
    }


    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new CommonProblemPagerAdapter(getSupportFragmentManager(), this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The initial selection is not tracked
                if (!isFirstPage) {
                    // The attribute is made from initialTab, a dash and position + 1; with mode 2
                    // and position 2 the parts are 2, "-" and 3.
                    EventTracker.trackWithBuilder(CommonProblemActivity.this, new EventTracker.UmEventBuilder("").addAttribute("mode", StringUtils.concat(initialTab, "-", position + 1)));
                } else {
                    // isFirstPage is never set back to true, so only one selection per activity
                    // instance goes unreported.
                    isFirstPage = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is added before setAdapter and setCurrentItem, so any selection caused by
        // setCurrentItem below reaches it.
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the strip is bound to a pager that already has its pages.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(pagerAdapter.getPositionOfMode(initialTab));
    }

}
