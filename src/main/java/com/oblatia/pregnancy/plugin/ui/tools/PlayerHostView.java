package com.oblatia.pregnancy.plugin.ui.tools;

import android.widget.AbsListView;

import com.oblatia.pregnancy.plugin.event.MusicPlayStateEvent;
import com.oblatia.pregnancy.plugin.event.MusicProgressEvent;

/**
 * Host screen for the player panel; it gets progress and play-state events on the main thread
 * through the two onEventMainThread methods.
 */
public interface PlayerHostView {
	
	public void handlePlayerPanel(boolean initState);
	
	public void initView();
	
	public void initData();
	
	public int getScrollY(AbsListView view);
	
	public void handleHeaderView();
	
	public void handleGradientTitleBar();
	
	public void setTitleBarAlpha(float alpha);
	
	public void requestData();
	
	public void showCopyRightLogo(int state);
	
	public void refreshPlayStatus();
	
	public void onEventMainThread(MusicProgressEvent event);
	
	public void onEventMainThread(MusicPlayStateEvent event);
}
