/*
 * Declares the steps an encyclopedia screen implementation supplies: view, data and listener
 * setup, click handlers for a left grouped list, a right list's scroll handler, and an event
 * callback.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import com.oblatia.pregnancy.event.EventMessage;

public interface EncyclopediaActivityFlow {

	public void initView() ;

	public void initData() ;

	public void initListener() ;

	public boolean shouldShowFloatText(int pos) ;
	
	/**
	 * The parameters follow a list scroll callback's shape: first visible item index, visible item
	 * count and total item count.
	 */
	public void onRightListScrollDo(int firstVisibleItem, int visibleItemCount, int totalItemCount);

	public boolean onLeftGroupClickDo(int groupPosition) ;

	public boolean onLeftChildClickDo(int groupPosition, int childPosition);

	public void onEventMainThread(EventMessage event);
}
