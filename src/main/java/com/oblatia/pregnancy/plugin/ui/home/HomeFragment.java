/*
 * Hosts a ViewPager whose only page is a pregnancy-mode or mother-mode child fragment, picked from
 * the controller's role mode (1 or 3). Once the activity is created, the controller loads data and
 * role first, then updatePagerAdapter builds the page. It computes a day range and a current
 * position and hands both to the child through its arguments bundle. Refresh events and onFire
 * rebuild the adapter the same way. Main-thread event handlers update tabs, clear the dirty flag
 * or show cards, and permission results are passed on to child fragments.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.event.MenstrualRefreshEvent;
import com.oblatia.app.common.event.PageEvent;
import com.oblatia.app.common.event.TabSwitchEvent;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.event.ToggleEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.event.RefreshEvent;
import com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageHuaiYunFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherFragment;
import com.oblatia.sdk.core.LogUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 首页根据所处模式动态加载对应页面
 */
public class HomeFragment extends PregnancyFragment {

	@Inject
    HomeFragmentController mHomeFragmentController;
	private ViewPager viewPager;
	private Calendar today = Calendar.getInstance();
	private int pregnancyDays = 280;
	/**
	 * Starts at 280 * 4 / 2 = 560 and is recomputed from pregnancyDays in pregnancy mode.
	 */
	private int midPosition = pregnancyDays * 4 / 2;//取一个中点
	private int currentPosition = midPosition;//设置当前显示的页面
	/**
	 * Lower bound for the mother-mode range. updatePagerAdapter only ever raises it, so it never
	 * shrinks across rebuilds.
	 */
	private int maxBabyDays = 1097;

	/**
	 * 是否来自母婴二代{@link HomeMotherSecondActivity}，用于判断是否去掉底部间距
	 */
	private boolean motherSecond;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set in onAttach, which runs before initView, so the margin decision below can rely on
		// it.
		motherSecond = activity instanceof HomeMotherSecondActivity;
		LogUtil.e("DevUser", "========= 在HomeFragment中isMotherSecond = " + motherSecond);
	}


	@Override
	protected int getLayout() {
		return R.layout.fragment_home_layout;
	}

	@Override
	protected void initView(View view) {
		titleBarCommon.setTitleBarLayout(-1);
		viewPager = (ViewPager) view.findViewById(R.id.vp_content);
		if (motherSecond) {
			// This cast requires the pager's parent in the layout to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			layoutParams.bottomMargin = 0;
			viewPager.setLayoutParams(layoutParams);
		}
	}

	@Cost
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Cost
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}


	@Cost
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data and role must be loaded before refreshPager, because updatePagerAdapter reads the
		// role mode, due date and birthday from the controller.
		mHomeFragmentController.loadHomeData();
		boolean showHot = mHomeFragmentController.getToSeeyouStub().getShowHotSales();
		mHomeFragmentController.setShowHotSales(showHot);
		mHomeFragmentController.refreshRoleData();
		refreshPager();
	}

	@Cost
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Cost
	@Override
	public void onFire() {
		// Reloading the role first lets a mode change swap the page type when the adapter is
		// rebuilt.
		mHomeFragmentController.refreshRoleData();
		updatePagerAdapter();
	}

	@Override
	public void onEventMainThread(GenericEventData event) {
		super.onEventMainThread(event);
		mHomeFragmentController.updateTabs();
		// Tabs update on every event. A refresh is requested only when the event is selected and
		// the controller reports that one is needed.
		if (event.selected && mHomeFragmentController.isNeedRefresh()) {
			mHomeFragmentController.requestRefresh();
		}
	}

	@Override
	public void onEventMainThread(MenstrualRefreshEvent event) {
		super.onEventMainThread(event);
		mHomeFragmentController.updateTabs();
	}

	public void onEventMainThread(RefreshEvent event) {
		onFire();
	}


	private void refreshPager() {
		updatePagerAdapter();
	}

	@Cost
	protected void updatePagerAdapter() {
		// Refreshed on each rebuild so that day counts follow the current date.
		today = Calendar.getInstance();
		int roleMode = mHomeFragmentController.getRoleMode();
		if (roleMode == 1) {
			// 怀孕模式
			int days = DateUtils2.daysBetweenCalendars(today, mHomeFragmentController.getYuChanQi());
			// Negative days extend the range. For example, -5 gives 280 + 5 = 285, while anything
			// below -14 is capped at 294. Zero or positive days keep 280.
			if (days < 0) {
				if (days >= -14) {
					pregnancyDays = 280;
					pregnancyDays -= days;
				} else {
					pregnancyDays = 294;
				}
			} else {
				pregnancyDays = 280;
			}
			// With 285 days, midPosition is 570 and currentPosition defaults to 569 until
			// computeCurrentPosition refines it.
			midPosition = pregnancyDays * 4 / 2;
			currentPosition = midPosition - 1;
			computeCurrentPosition();
			mHomeFragmentController.setPagerPosition(currentPosition, roleMode);
			viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 1));
		} else if (roleMode == 3) {
			// 辣妈模式
			Calendar babyBirthday = mHomeFragmentController.getBabyBirthday();
			// Cloned so that adding three years does not change the controller's birthday object.
			Calendar threeYearAgo = (Calendar) babyBirthday.clone();
			threeYearAgo.add(Calendar.YEAR, 3);
			int len = DateUtils2.daysBetweenCalendars(babyBirthday, threeYearAgo);
			// The +1 counts both end days, giving the number of pages rather than the gap between
			// dates.
			len = len + 1;
			LogUtil.e("DevUser", "=========== 三年的时间长度 = " + len);
			if (len > maxBabyDays) {
				maxBabyDays = len;
			}

			int len1 = DateUtils2.daysBetweenCalendars(babyBirthday, Calendar.getInstance());
			len1 = len1 + 1;
			LogUtil.e("DevUser", "=========== 宝宝出生到今天的时长 = " + len1);
			if (len1 > maxBabyDays) {
				maxBabyDays = len1;
			}

			currentPosition = DateUtils2.daysBetweenCalendars(babyBirthday, today);
			if (currentPosition + 1 > maxBabyDays) {
				// Clamps to the last valid index 0..maxBabyDays-1.
				currentPosition = maxBabyDays - 1;
			}
			mHomeFragmentController.setPagerPosition(currentPosition, roleMode);
			viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 3));
		}
	}


	/**
	 * Maps days to the due date onto a pager index counted back from midPosition. With midPosition
	 * 560, days 100 gives 459, days of 0 or less gives 559, and days of at least pregnancyDays
	 * gives 560.
	 */
	private void computeCurrentPosition() {
		int days = DateUtils2.daysBetweenCalendars(today, mHomeFragmentController.getYuChanQi());
		if (days >= pregnancyDays) {
			currentPosition = midPosition;
		} else if (days <= 0) {
			currentPosition = midPosition - 1;
		} else {
			currentPosition = midPosition - days - 1;
		}
	}

	/**
	 * Exposes exactly one page for modes 1 and 3 and none for any other mode. The child scrolls
	 * through days itself, using the position and range it receives.
	 */
	public class HomePagerAdapter extends FragmentStatePagerAdapter {
		private int mode;

		public HomePagerAdapter(FragmentManager fm, int mode) {
			super(fm);
			this.mode = mode;

		}

		@Cost
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			if (mode == 1) {
				// The inherited eventReceived flag is reset after each creation, so only the first
				// page built after it is set sees hasModeChanged as true.
				bundle.putBoolean("hasModeChanged", eventReceived);
				bundle.putInt("position", currentPosition);
				bundle.putInt("range", pregnancyDays);
				bundle.putInt("current_pos", currentPosition);
				fragment = Fragment.instantiate(getActivity(), HomePageHuaiYunFragment.class.getName(), bundle);
			} else if (mode == 3) {
				bundle.putBoolean("hasModeChanged", eventReceived);
				bundle.putInt("position", currentPosition);
				bundle.putInt("range", maxBabyDays);
				bundle.putInt("current_pos", currentPosition);
				bundle.putBoolean("mother_second", motherSecond);
				fragment = Fragment.instantiate(getActivity(), HomePageMotherFragment.class.getName(), bundle);
			}

			eventReceived = false;
			return fragment;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// Failed state restoration is swallowed, so the adapter then carries on with no
			// restored fragments.
			try {
				super.restoreState(state, loader);
			} catch (Exception e) {
				// 恢复状态失败时忽略
			}
		}

		@Override
		public int getCount() {
			if (mode == 1) {
				return 1;
			} else if (mode == 3) {
				return 1;
			}
			return 0;
		}


		public Fragment getCurrentPrimaryItem() {
			Fragment fragment = null;
			try {
				// Reads the superclass's private current-item field by reflection and returns null
				// if the lookup or the read fails.
				Field fragStpPager = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
				fragStpPager.setAccessible(true);
				fragment = (Fragment) fragStpPager.get(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}
	}

	public void onEventMainThread(ToggleEvent event) {
		if (event.flag) {
			// Only a true flag clears the controller's dirty flag. A false flag leaves it as it
			// is.
			mHomeFragmentController.setHomeDirty(false);
		}
	}

	public void onEventMainThread(PageEvent event) {
	}

	public void onEventMainThread(TabSwitchEvent event) {
		// Cards are marked as showing only when tab index 2 is selected in mother mode.
		if (event.tabIndex == 2 && mHomeFragmentController.getRoleMode() == 3) {
			ShowCardHelper.setShowing(true);
		}
	}

	@Cost
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		// Forwards the result to every child fragment. The fragment list and its entries can be
		// null, so both are checked.
		List<Fragment> list = getChildFragmentManager().getFragments();
		if (list != null) {
			for (Fragment fragment : list) {
				if (fragment != null) {
					fragment.onRequestPermissionsResult(requestCode, permissions, grantResult);
				}
			}
		}

	}
}
