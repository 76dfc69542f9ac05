/*
 * Hosts the expectant package screen: a tabbed ViewPager whose pages come from
 * ExpectantPackagePagerAdapter, with a share action in the title bar. onCreate sets a global flag
 * and calls initView, which wires the title bar, the pager, the tab strip and a page listener that
 * forwards selections to pageSelected for event tracking. setExpectantPackageSize writes a count
 * into tab 0 or 1 through views taken from the adapter built in initView. onDestroy releases
 * ExpectantPackageCommonUtils.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.middleware.utils.GlobalFlags;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common.ExpectantPackageCommonUtils;
import com.oblatia.pregnancy.plugin.widget.slidingtab.CustomPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;

public class ExpectantPackageActivity extends PregnancyActivity {

    private ViewPager viewPager;
    private CustomPagerSlidingTabStrip tabStrip;
    private ExpectantPackagePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated; nothing in this class resets it.
        GlobalFlags.enabled = true;
        setContentView(R.layout.activity_expectant_package);
        initView();
    }

    public void initView() {
        titleBarCommon.getRightImageView().setVisibility(View.GONE);
        titleBarCommon.setTitle(R.string.expectant_package_title_new);
        // The right text is blank but still clickable; its listener sends the tap through the
        // click advice to onClickShare.
        titleBarCommon.setRightTextContent("").setRightTextClickListener(new ExpectantPackageActivity$1(this));
        tabStrip = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ExpectantPackagePagerAdapter(
                this, this.getSupportFragmentManager());
        // The adapter is set first so the tab strip is bound to a pager that already has its
        // pages.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // These callbacks only forward to pageScrolled and pageSelected, which are hooks to
        // extend; scroll state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //扩展的滚动页面
                pageScrolled();

            }

            @Override
            public void onPageSelected(int position) {
                //扩展的选中页面
                pageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void pageScrolled() {
    }

    /**
     * Tracks a statistics event for tabs 1 to 3; tab 0 and any other position track nothing.
     */
    public void pageSelected(int position) {
        //扩展的选中页面统计
        switch (position) {

            case 1:
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                break;
            case 2:
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                break;
            case 3:
                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                break;
            default:
                break;


        }
    }

    /**
     * Records the tap, then opens ExpectantPackageShareActivity on top of this one.
     */
    public void onClickShare() {
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
        Intent intent = new Intent(this, ExpectantPackageShareActivity.class);
        startActivity(intent);
    }

    /**
     * Writes the count into the badge of the tab at index. For example, size 5 shows 5, and size 0
     * or a negative size clears the badge. Does nothing when that index has no badge view.
     */
    public void setExpectantPackageSize(int index, int size) {
        TextView tv = getTabNumTextView(index);
        if (tv == null)
            return;

        if (size > 0) {
            tv.setText(size > 0 ? ("" + size) : "");
        } else {
            tv.setText("");
        }
    }

    /**
     * Only tabs 0 and 1 carry a count view. Any other index, or a call made before initView has
     * built the adapter, yields null.
     */
    public TextView getTabNumTextView(int index) {
        if (pagerAdapter == null) {
            return null;
        }
        TextView textView = null;

        //扩展需要修改标识的页面
        if (index == 1) {
            textView = pagerAdapter.getItemNumView(1);
        } else if (index == 0) {
            textView = pagerAdapter.getItemNumView(0);
        }
        return textView;
    }

    /**
     * Follows the same rules as getTabNumTextView but returns the tab's name view.
     */
    public TextView getTabNameTextView(int index) {
        if (pagerAdapter == null) {
            return null;
        }
        TextView textView = null;
        //扩展需要修改标识的页面
        if (index == 1) {
            textView = pagerAdapter.getTabNameView(1);
        } else if (index == 0) {
            textView = pagerAdapter.getTabNameView(0);
        }
        return textView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown in super.onDestroy.
        ExpectantPackageCommonUtils.release();
    }
}
