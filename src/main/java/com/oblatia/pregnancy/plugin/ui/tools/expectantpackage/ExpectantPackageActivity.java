/*
 * Shows an expectant-package list split into two tabs, mother and baby. Each tab is an
 * ExpectantPackageFragment held in a ViewPager under a sliding tab strip. currentFragmentKey
 * follows the page that is shown. The footer's count and price texts are copied from that tab's
 * fragment by setStaticNumAndPrice. The fragments map and currentFragmentKey are package-visible
 * so the separate click listeners can read them. chnageTab lets other code switch the pager to the
 * tab named by a key.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.middleware.utils.GlobalFlags;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.NoScrollViewPager;
import com.oblatia.pregnancy.plugin.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.pregnancy.tools.R;

import java.util.HashMap;
import java.util.Map;

public class ExpectantPackageActivity extends PregnancyActivity {
	
	public static final String MOTHER_FRAGMENT = "mother_fragment";
	public static final String BABY_FRAGMENT = "baby_fragment";
	AdvancedPagerSlidingTabStrip tabStrip;
	NoScrollViewPager viewPager;
	TextView staticsNumText;
	TextView staticsPriceText;
	ExpectantPackagePagerAdapter pagerAdapter;
	Map<String, ExpectantPackageFragment> fragments = new HashMap<String, ExpectantPackageFragment>();
	/**
	 * Starts on the mother key, which matches page 0 chosen in setupPager.
	 */
	String currentFragmentKey = MOTHER_FRAGMENT;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		forceSwipe = true;
		GlobalFlags.enabled = false;

		setContentView(R.layout.expectant_package);
		// initViews must run first because setupPager uses the pager, tab strip and count text it
		// looks up.
		initViews();
		setupPager();
	}
	
	private void initViews(){
		titleBarCommon.setTitle(R.string.expectant_package_title);
		titleBarCommon.setRightText(R.string.add);
		titleBarCommon.setRightTextViewListener(new ExpectantPackageActivity$1(this));
		tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (NoScrollViewPager) findViewById(R.id.pager);
		staticsNumText = (TextView) findViewById(R.id.tv_statics_num);
		staticsPriceText = (TextView) findViewById(R.id.tv_statics_price);
	}
	
	private void setupPager() {
		ExpectantPackageFragment motherFragment = new ExpectantPackageFragment();
		Bundle bundleMada = new Bundle();
		// The "state" argument tells the two fragments apart: 1 for the mother tab and 2 for the
		// baby tab.
		bundleMada.putInt("state", 1);
		motherFragment.setArguments(bundleMada);
		fragments.put(MOTHER_FRAGMENT, motherFragment);
		
		ExpectantPackageFragment babyFragment = new ExpectantPackageFragment();
		Bundle bundleBaby = new Bundle();
		bundleBaby.putInt("state", 2);
		babyFragment.setArguments(bundleBaby);
		fragments.put(BABY_FRAGMENT, babyFragment);
		
		// The adapter gets the same map, so the fragments it shows are the ones this activity
		// reads totals from.
		pagerAdapter = new ExpectantPackagePagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setTextColor(SkinManager.getInstance().getColor(
				R.color.black_a));
		tabStrip.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 is the mother tab and any other page is treated as the baby tab.
				if (arg0 == 0) {
					//妈妈待产包
					EventTracker.onEvent(ExpectantPackageActivity.this, "");
					currentFragmentKey = MOTHER_FRAGMENT;
				}else{
					//宝宝待产包
					EventTracker.onEvent(ExpectantPackageActivity.this, "");
					currentFragmentKey = BABY_FRAGMENT;
				}
				// Refreshes the footer from the tab just selected, since the key now always
				// matches.
				setStaticNumAndPrice(currentFragmentKey);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		viewPager.setCurrentItem(0);
		// The count-text listener reads currentFragmentKey at click time, so it follows later tab
		// changes.
		staticsNumText.setOnClickListener(new ExpectantPackageActivity$3(this));
	}
	
	/**
	 * Updates the footer only when key names the tab now shown, so a background tab reporting new
	 * totals cannot overwrite what is displayed.
	 */
	public void setStaticNumAndPrice(String key)
	{
		if (currentFragmentKey.equals(key))
		{
			staticsNumText.setText(fragments.get(currentFragmentKey).getCountText());
			staticsPriceText.setText(fragments.get(currentFragmentKey).getPriceText());
		}
	}
	
	public void chnageTab(String key)
	{
		// An empty or null key is ignored.
		if(TextUtils.isEmpty(key))
		{
			return;
		}
		// With only two tabs, a key that differs from the current one flips to the other page; for
		// example, with mother shown, "baby_fragment" moves to page 1. Any non-empty key that does
		// not match the current tab causes this flip, even one that names neither tab.
		if(!currentFragmentKey.equals(key))
		{
			// tab 不统一
			if(currentFragmentKey.equals(MOTHER_FRAGMENT))
			{
				viewPager.setCurrentItem(1);
			}
			else
			{
				viewPager.setCurrentItem(0);
			}
		}
	}

}
