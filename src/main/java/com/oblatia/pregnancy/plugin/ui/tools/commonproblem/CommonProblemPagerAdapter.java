/*
 * Supplies three pages for a pager, each a CommonProblemFragment whose arguments carry a mode
 * number under EXTRA_MODE. titles and modes are parallel lists filled once in the constructor, so
 * page i shows titles[i] and loads modes[i]. getPositionOfMode maps a mode back to its page.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemPagerAdapter extends FragmentStatePagerAdapter {
	  final List<String> titles = new ArrayList<String>();
	  List<Integer> modes = new ArrayList<Integer>();
	  Context context;
	public CommonProblemPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		initData();
	}

	private void initData() {
		titles.add(context.getString(R.string.knowledges_beiyun_title));
		titles.add(context.getString(R.string.knowledges_huaiyun_title));
		titles.add(context.getString(R.string.knowledges_lama_title));
		
		// 与上面的标题一一对应的模式
		modes.add(2);
		modes.add(1);
		modes.add(3);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle data = new Bundle();
		try {
			data.putInt(CommonProblemTipActivity.EXTRA_MODE, modes.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Fragment fragment = Fragment.instantiate(context, CommonProblemFragment.class.getName(), data);
		return fragment;
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	
	/**
	 * Clamps out-of-range modes before the lookup: -1 becomes 2, page 0, and 5 becomes 3, page 2.
	 * Mode 0 is not in the list and gives -1.
	 */
	public int getPositionOfMode(int mode){
		if(mode < 0){
			mode = 2;
		}else if(mode > 2){
			mode = 3;
		}
		return modes.indexOf(mode);
	}

}
