/*
 * Contract for EncyclopediaActivity: three setup steps, which onCreate runs as view, data, then
 * listeners, plus the handlers that keep its two lists in step and the callback that receives the
 * loaded list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import com.oblatia.pregnancy.event.EncyclopediaListEvent;

public interface EncyclopediaView {

	void initView();

	void initData();

	void initListener();

	boolean onLeftGroupClickDo(int groupPosition);

	boolean onLeftChildClickDo(int groupPosition, int childPosition);

	void onRightListScrollDo(int firstVisibleItem, int visibleItemCount,
			int totalItemCount);

	boolean shouldShowFloatText(int position);

	void onEventMainThread(EncyclopediaListEvent event);


}
