/*
 * A ViewPager that stops its parent from intercepting touches while the finger moves mostly
 * sideways. It hands the gesture back once a move is more vertical than horizontal.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <ul>
 * <li>此ViewPager将稍微偏离水平的touch事件全部都反馈给其直接的父容器去处理并自己不处理。</li>
 * </ul>
 */
public class HorizontalViewPager extends ViewPager {
	/**
	 * 记住上次触发的X/Y轴的坐标
	 */
	int lastX = -1;
	int lastY = -1;

	public HorizontalViewPager(Context context) {
		super(context);
	}

	public HorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw screen coordinates keep the deltas independent of the pager's own scrolling.
		int currentX = (int) ev.getRawX();
		int currentY = (int) ev.getRawY();
		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				lastX = currentX;
				lastY = currentY;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = 0;
				int dy = 0;
				// lastX and lastY are reset on ACTION_DOWN, so the first move is compared with the
				// touch-down point.
				dx += Math.abs(currentX - lastX);
				dy += Math.abs(currentY - lastY);
				lastX = currentX;
				lastY = currentY;
				// Ties, including a move of 0 by 0, count as horizontal. A more vertical step
				// returns false without dispatching to the pager.
				if (dx >= dy) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				break;

		}
		return super.dispatchTouchEvent(ev);
	}
}
