/*
 * Supplies the pregnancy-week pages of a cached fragment pager. The constructor loads default baby
 * height and weight strings and tip lines. newFragment and getDataModel then give the pager a page
 * fragment and a data model for each position, with the week header image chosen from the
 * position. updateItem overwrites one position's texts in place. setCounts changes the page range
 * and notifies the pager. instantiateFragment switches getItemPosition so that existing pages are
 * discarded.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.PregnancyTipsStore;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragment;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentPagerAdapter;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;

public class HomeTabPagerAdapter extends CacheFragmentPagerAdapter<CacheFragmentDataModel> {
	/**
	 * Used only to read the string-array resources when the adapter is built.
	 */
	private Context context;
	
	/**
	 * Stays -1 until instantiateFragment sets a position. Once it is set, getItemPosition reports
	 * every page as POSITION_NONE, and hasRecycledFragments returns it.
	 */
	private int currentPosition = -1;
	
	/**
	 * Per-position default heights from resources; getDataModel indexes it directly, so a position
	 * must lie inside it.
	 */
	private String[] heights;
	private String[] weights;
	/**
	 * Tip lines, one per position; when a position has no line, getDataModel reuses the last one.
	 */
	private ArrayList<String> tips = new ArrayList<String>();
	/**
	 * Page count reported to the pager; while it is 0 or less, newFragment returns null.
	 */
	private int count;
	private int currentPos;
	
	private boolean modeChanged;
	
	private Fragment primaryFragment;

	/**
	 * Forty week header drawables; stage n maps to index n - 1.
	 */
	private final int[] headerImages = { 
		R.drawable.week_header_1,
		R.drawable.week_header_2,
		R.drawable.week_header_3,
		R.drawable.week_header_4,
		R.drawable.week_header_5,
		R.drawable.week_header_6,
		R.drawable.week_header_7,
		R.drawable.week_header_8,
		R.drawable.week_header_9,
		R.drawable.week_header_10,
		R.drawable.week_header_11,
		R.drawable.week_header_12,
		R.drawable.week_header_13,
		R.drawable.week_header_14,
		R.drawable.week_header_15,
		R.drawable.week_header_16,
		R.drawable.week_header_17,
		R.drawable.week_header_18,
		R.drawable.week_header_19,
		R.drawable.week_header_20,
		R.drawable.week_header_21,
		R.drawable.week_header_22,
		R.drawable.week_header_23,
		R.drawable.week_header_24,
		R.drawable.week_header_25,
		R.drawable.week_header_26,
		R.drawable.week_header_27,
		R.drawable.week_header_28,
		R.drawable.week_header_29,
		R.drawable.week_header_30,
		R.drawable.week_header_31,
		R.drawable.week_header_32,
		R.drawable.week_header_33,
		R.drawable.week_header_34,
		R.drawable.week_header_35,
		R.drawable.week_header_36,
		R.drawable.week_header_37,
		R.drawable.week_header_38,
		R.drawable.week_header_39,
		R.drawable.week_header_40
	};

	/**
	 * Loads all default texts before the pager can ask for a first page.
	 */
	HomeTabPagerAdapter(Context context, FragmentManager fm, int count, int currentPos) {
		super(fm);
		this.context = context;
		this.count=count;
		this.currentPos=currentPos;
		obtainRecycledFragment();
	}
	
	@Override
	public CacheFragment newFragment(int position) {
		if (count>0){
			return new NewHomePageHuaiYunFragment();
		}
		return null;
	}

	@Override
	public CacheFragmentDataModel getDataModel(int position) {
		// No bounds check here, so a position past either resource array throws
		// ArrayIndexOutOfBoundsException.
		String height = heights[position];
		String weight = weights[position];
		String tips;
		if (this.tips.size() > position && this.tips.size() > 0)
			tips = this.tips.get(position);
		else
			tips = this.tips.get(this.tips.size() - 1);
		// Example: position 0 gives 1 / 7 + 1 = 1, position 13 gives 14 / 7 + 1 = 3, and position
		// 279 gives 41, which is capped at 40.
		int stage = (position + 1) / 7 + 1;
		if (stage > 40) {
			stage = 40;
		}
		int defaultImage = getHeaderImage(stage);
		return new CacheFragmentDataModel(position, height, weight, tips, defaultImage, count, currentPos);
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

	private int getHeaderImage(int stage) {
		// Valid for stage 1 to 40; stage values reach this only after the cap at 40.
		return headerImages[stage - 1];
	}

	/**
	 * Despite its name, this loads the default texts. tips is cleared first, so calling it again
	 * does not stack a second copy of the lines.
	 */
	private void obtainRecycledFragment() {
		tips.clear();
		Resources resources = context.getResources();
		heights = resources.getStringArray(R.array.homepage_baby_height);
		weights = resources.getStringArray(R.array.homepage_baby_weight);
		PregnancyTipsStore.readLinesFromAsset(PregnancyHomeApp.getContext(), "pregnancy_mode_baby_tips", tips);
	}

	public void updateItem(int position, HomeDataHeadPregnancyWenAnDO data) {
		// Empty or null fields keep their defaults. An out-of-range position throws and is only
		// logged, and any field assigned before the throw stays changed.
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
			// Appending an empty string turns a null exception message into the text null.
			LogUtil.d("NewHomeFragmentContainerPagerAdapter", e.getMessage() + "");
		}
	}

	public int hasRecycledFragments() {
		return currentPosition;
	}

	/**
	 * Stores the position only; after this, getItemPosition tells the pager to drop every existing
	 * page.
	 */
	public void instantiateFragment(int position) {
		currentPosition = position;
	}

	@Override
	public int getItemPosition(Object object) {
		// With POSITION_NONE, a notifyDataSetChanged call makes the pager destroy each page and
		// create it again; POSITION_UNCHANGED keeps pages as they are.
		return currentPosition >= 0 ? POSITION_NONE : POSITION_UNCHANGED;
	}

	public void setCounts(int count, int currentPos) {
		this.count = count;
		this.currentPos=currentPos;
		// Makes the pager read getCount again and ask getItemPosition about each page it holds.
		notifyDataSetChanged();
	}
}
