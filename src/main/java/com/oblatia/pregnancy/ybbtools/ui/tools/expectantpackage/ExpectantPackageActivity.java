/*
 * Screen with two tabs, mother and baby, each an ExpectantPackageFragment stored in a map under
 * its key and shown through a pager. onCreate sets the layout, binds the views and the title-bar
 * button, then builds both fragments and wires the pager, tab strip, page listener and count-text
 * click. currentFragmentKey tracks the visible tab. Page changes update it and refresh the count
 * and price texts from that tab's fragment, and chnageTab and the count-text click also read it.
 * finish tears down the helper and clears a static flag.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavolix.crsdk.util.ExpectantPackageFTool;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.plugin.widget.NoScrollViewPager;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class ExpectantPackageActivity extends PregnancyToolBaseActivity {
    public static final String BABY_FRAGMENT = "baby_fragment";
    public static final String MOTHER_FRAGMENT = "mother_fragment";
    /**
     * Static, so every instance shares it and it outlives this activity. finish sets it false, and
     * nothing here sets it back to true.
     */
    public static boolean isFirstInitAd = true;
    AdvancedPagerSlidingTabStrip tabStrip;
    NoScrollViewPager viewPager;
    TextView staticNumText;
    TextView staticPriceText;
    ExpectantPackagePagerAdapter pagerAdapter;
    /**
     * Holds exactly the two tab keys once initFragments runs. The pager adapter receives this same
     * map instance.
     */
    Map<String, ExpectantPackageFragment> fragmentMap = new HashMap();
    /**
     * Starts on the mother tab, matching setCurrentItem(0) at the end of initFragments.
     */
    String currentFragmentKey = "mother_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_expectant_package);
        // Must run first: initFragments uses viewPager, tabStrip and staticNumText bound here.
        initViews();
        initFragments();
    }

    private void initViews() {
        this.titleBarCommon.setTitle(R.string.expectant_package_title);
        this.titleBarCommon.setRightText(R.string.add);
        this.titleBarCommon.setRightTextClickListener(new ExpectantPackageActivity$1(this));
        this.tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        this.viewPager = (NoScrollViewPager) findViewById(R.id.pager);
        this.staticNumText = (TextView) findViewById(R.id.tv_statics_num);
        this.staticPriceText = (TextView) findViewById(R.id.tv_statics_price);
    }

    private void initFragments() {
        // Paired with ExpectantPackageFTool.onDestory in finish.
        ExpectantPackageFTool.onCreate(this);
        ExpectantPackageFragment motherFt = new ExpectantPackageFragment();
        Bundle motherData = new Bundle();
        // The two fragments differ only in this argument: 1 for the mother tab, 2 for the baby
        // tab.
        motherData.putInt("state", 1);
        motherFt.setArguments(motherData);
        this.fragmentMap.put("mother_fragment", motherFt);
        ExpectantPackageFragment babyFt = new ExpectantPackageFragment();
        Bundle babyData = new Bundle();
        babyData.putInt("state", 2);
        babyFt.setArguments(babyData);
        this.fragmentMap.put("baby_fragment", babyFt);
        this.pagerAdapter = new ExpectantPackagePagerAdapter(this, getSupportFragmentManager(), this.fragmentMap);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        this.tabStrip.setViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to mother_fragment and any other position to baby_fragment. The
                // key is set before the refresh below, so setStaticNumAndPrice's equality check
                // passes.
                if (position == 0) {
                    EventTracker.onEvent(ExpectantPackageActivity.this, "");
                    ExpectantPackageActivity.this.currentFragmentKey = "mother_fragment";
                } else {
                    EventTracker.onEvent(ExpectantPackageActivity.this, "");
                    ExpectantPackageActivity.this.currentFragmentKey = "baby_fragment";
                }
                ExpectantPackageActivity.this.setStaticNumAndPrice(ExpectantPackageActivity.this.currentFragmentKey);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.viewPager.setCurrentItem(0);
        this.staticNumText.setOnClickListener(new ExpectantPackageActivity$3(this));
    }

    public void setStaticNumAndPrice(String currentStatus) {
        // A call naming a tab other than the visible one changes nothing. For example, while
        // baby_fragment is showing, setStaticNumAndPrice("mother_fragment") leaves both texts as
        // they are.
        if (this.currentFragmentKey.equals(currentStatus)) {
            this.staticNumText.setText(this.fragmentMap.get(this.currentFragmentKey).getStaticNum());
            this.staticPriceText.setText(this.fragmentMap.get(this.currentFragmentKey).getStaticPrice());
        }
    }

    /**
     * Switches to the other page whenever currentStatus differs from the visible key, and does
     * nothing for null or empty input. For example, with mother_fragment visible and currentStatus
     * baby_fragment, it calls setCurrentItem(1). That selects page 1, and the page listener then
     * sets the key and refreshes the texts.
     */
    public void chnageTab(String currentStatus) {
        if (TextUtils.isEmpty(currentStatus)) {
            return;
        }
        if (!this.currentFragmentKey.equals(currentStatus)) {
            if (this.currentFragmentKey.equals("mother_fragment")) {
                this.viewPager.setCurrentItem(1);
            } else {
                this.viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and passes the hash code of the base class's context field to
        // the helper's teardown.
        ExpectantPackageFTool.onDestory(this.context.hashCode());
        // Later instances of this screen read false from here on.
        isFirstInitAd = false;
    }
}
