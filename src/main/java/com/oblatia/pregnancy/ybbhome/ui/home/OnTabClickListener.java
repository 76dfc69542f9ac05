/*
 * Callback the header tab adapter uses to report a click on a tab, along with that tab's position.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.view.View;

/**
 * 点击事件监听
 *
 */
public interface OnTabClickListener {
	public void onTabClick(View v, int position);
}
