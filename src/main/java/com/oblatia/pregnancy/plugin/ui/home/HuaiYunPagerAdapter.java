/*
 * Builds one NewHomePageHuaiYunFragment per pregnancy page for a state-saving fragment pager. Each
 * fragment's arguments carry the page's baby height, weight, tip text, week header image, an image
 * address and the range values. initData loads the defaults once at construction. updateItem
 * replaces a position's texts in place, and setCounts changes the range and notifies the pager.
 * Because getItemPosition always answers POSITION_NONE, each notify makes the pager rebuild its
 * pages through getItem, and that is how the updated values reach them.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.PregnancyTipsStore;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

/**
 * FragmentStatePagerAdapter saves the state of pages that leave the pager and creates them again
 * later by calling getItem.
 */
public class HuaiYunPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;

	private String[] heights;
	private String[] weights;
	private ArrayList<String> tips = new ArrayList<String>();
	private int count;
	private int pendingPosition;
	private boolean modeChanged;

	private Fragment primaryFragment;
	
	private int currentPos;

	/**
	 * Forty week header drawables; stage n maps to index n - 1.
	 */
	private final int[] headerImages = { R.drawable.week_header_1, R.drawable.week_header_2, R.drawable.week_header_3,
			R.drawable.week_header_4, R.drawable.week_header_5, R.drawable.week_header_6, R.drawable.week_header_7,
			R.drawable.week_header_8, R.drawable.week_header_9, R.drawable.week_header_10, R.drawable.week_header_11,
			R.drawable.week_header_12, R.drawable.week_header_13, R.drawable.week_header_14, R.drawable.week_header_15,
			R.drawable.week_header_16, R.drawable.week_header_17, R.drawable.week_header_18, R.drawable.week_header_19,
			R.drawable.week_header_20, R.drawable.week_header_21, R.drawable.week_header_22, R.drawable.week_header_23,
			R.drawable.week_header_24, R.drawable.week_header_25, R.drawable.week_header_26, R.drawable.week_header_27,
			R.drawable.week_header_28, R.drawable.week_header_29, R.drawable.week_header_30, R.drawable.week_header_31,
			R.drawable.week_header_32, R.drawable.week_header_33, R.drawable.week_header_34, R.drawable.week_header_35,
			R.drawable.week_header_36, R.drawable.week_header_37, R.drawable.week_header_38, R.drawable.week_header_39,
			R.drawable.week_header_40

	};

	/**
	 * Defaults are loaded here, so getItem can run as soon as the pager asks for a page.
	 */
	HuaiYunPagerAdapter(Context context, FragmentManager fm, int count, int currentPos) {
		super(fm);
		this.context = context;
		this.count = count;
		this.currentPos=currentPos;
		initData();
	}
	@Override
	public Fragment getItem(int position) {
		// Example: position 0 gives stage 1, position 13 gives 14 / 7 + 1 = 3, and positions from
		// 279 up are capped at stage 40.
		int stage = (position + 1) / 7 + 1;
		if (stage > 40) {
			stage = 40;
		}
		// The image name is sin_ followed by the stage and .png, so stage 3 ends in sin_3.png.
		String bgImage = StringUtils.concat("http://images.example/baby-home/sin_", stage, ".png");
		Bundle args = new Bundle();
		// A position past heights or weights, or an empty tips list, leaves that value empty.
		// Any other failure is printed, and the fragment is still created with the args set so far.
		try {

			args.putInt("position", position);
			args.putString("babyheight", position < heights.length ? heights[position] : null);
			args.putString("babyWeight", position < weights.length ? weights[position] : null);
			String babyTips = null;
			if (tips.size() > position && tips.size() > 0)
				babyTips = tips.get(position);
			else if (tips.size() > 0)
				babyTips = tips.get(tips.size() - 1);
			args.putString("babyTips", babyTips);
			args.putInt("babyDefaultImage", getHeaderImage(stage));
			args.putString("babyImage", bgImage);
			args.putBoolean("hasModeChanged", modeChanged);
			// Every page receives the same pager-wide current position and range.
			args.putInt("current_pos",currentPos);
			args.putInt("range",count);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each call creates a new fragment by class name with these arguments attached.
		return Fragment.instantiate(context, NewHomePageHuaiYunFragment.class.getName(), args);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Records the page the pager shows as current before the base class handles it.
		this.primaryFragment = (Fragment)object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so each notifyDataSetChanged rebuilds all pages from
		// getItem with fresh arguments.
		return POSITION_NONE;
	}

	private int getHeaderImage(int stage) {
		return headerImages[stage - 1];
	}

	/**
	 * tips is cleared before it is refilled, so a repeat call does not duplicate lines.
	 */
	private void initData() {
		tips.clear();
		Resources resources = context.getResources();
		heights = resources.getStringArray(R.array.homepage_baby_height);
		weights = resources.getStringArray(R.array.homepage_baby_weight);
		PregnancyTipsStore.readLinesFromAsset(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", tips);
	}

	/**
	 * Changes are not shown until the pager rebuilds pages, for example after setCounts. Empty
	 * fields keep their defaults, and an out-of-range position throws, which is only logged.
	 */
	public void updateItem(int position, HomeDataHeadPregnancyWenAnDO data) {
		try {
			if (data != null) {
				if (!TextUtils.isEmpty(data.getArticle()))
					tips.set(position, data.getArticle());
				if (!TextUtils.isEmpty(data.getHeight()))
					heights[position] = data.getHeight();
				if (!TextUtils.isEmpty(data.getWeight()))
					weights[position] = data.getWeight();
			}
		} catch (Exception e) {
			LogUtil.d("NewHomeFragmentContainerPagerAdapter", e.getMessage() + "");
		}
	}

	/**
	 * notifyDataSetChanged, together with POSITION_NONE, makes every page rebuild with the new
	 * range.
	 */
	public void setCounts(int count, int currentPos) {
		this.count = count;
		this.currentPos=currentPos;
		notifyDataSetChanged();
	}
	
}
