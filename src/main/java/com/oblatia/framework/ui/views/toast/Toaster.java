package com.oblatia.framework.ui.views.toast;

import android.view.View;

/**
 * 吐丝接口
 * 
 * 
 */
public interface Toaster {
	
	/**
	 * 设置视图
	 * @param v
	 */
	void setView(View v);
	
	/**
	 * 设置位置及其偏移
	 * @param gravity
	 * @param xOffset
	 * @param yOffset
	 */
	void setGravity(int gravity, int xOffset, int yOffset);
	
	/**
	 * 设置显示文字
	 * @param s
	 */
	void setText(String s);
	
	/**
	 * 显示时长
	 * @param d
	 */
	void setDuration(int d);
	
	/**
	 * 获取显示时长
	 * @return
	 */
	int getDuration();
	
	/**
	 * 显示吐丝
	 */
	void show() throws Exception;
}
