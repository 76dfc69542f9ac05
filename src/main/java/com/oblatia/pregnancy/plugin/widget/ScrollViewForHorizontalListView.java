/*
 * ScrollView that passes horizontal drags on to children such as horizontal lists. Because of the
 * short-circuit &&, the gesture detector sees an event only after ScrollView's own interception
 * check has returned true.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在以竖直方向滑动为主时拦截触摸事件，水平滑动留给子View（如水平ListView）处理
 */
public class ScrollViewForHorizontalListView extends ScrollView {

	private GestureDetector gestureDetector;

	public ScrollViewForHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new HorizontalScrollGestureListener());
		// Removes the faded edges at the top and bottom of the scroll area.
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	// Return true if we are scrolling vertically.
	class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Example: distanceX 12 and distanceY 5 give false, so the child keeps the gesture;
			// equal distances also give false.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
