/*
 * Turns vertical swipes on this panel into callbacks: each move reports the distance since the
 * previous move, and lifting the finger reports up or down from the total change since touch down.
 * It always returns true, so it receives the whole gesture.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.oblatia.sdk.core.LogUtil;

public class CalendarPanelLinearLayout extends LinearLayout {
	private final String TAG = "CalendarPanelLinearLayout";
	private SlideListener slideListener;

	public interface SlideListener {
		public void onSlideUp();

		public void onSlideMove(int distance);

		public void onSlideDown();
	}

	public CalendarPanelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * startY follows the finger to measure each step, while downY keeps the first point to decide
	 * the final direction.
	 */
	private float startY = 0;
	private float moveY = 0;
	private float upY = 0;
	private float downY = 0;
	private boolean slidingUp = false;
	private boolean skipNextSlide = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LogUtil.log("-------------->onTouchEvent ACTION_DOWN");
				startY = ev.getRawY();
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				upY = ev.getRawY();
				float dis = upY - downY;
				// A negative change means the finger moved up the screen; a zero change sets
				// skipNextSlide, which is cleared just below, so a tap sends no callback.
				if (dis < 0) {
					LogUtil.log("-------------->onTouchEvent ACTION_UP 滑动方向为上");
					slidingUp = true;
				} else if (dis > 0) {
					LogUtil.log("-------------->onTouchEvent ACTION_UP 滑动方向为下");
					slidingUp = false;
				} else {
					LogUtil.log("-------------->onTouchEvent ACTION_UP 没有滑动");
					skipNextSlide = true;
				}
				startY = downY = moveY = upY = 0;
				if (skipNextSlide) {
					skipNextSlide = false;
				} else {
					if (slidingUp) {
						LogUtil.log("-------------->向上滑动");
						if (slideListener != null) {
							slideListener.onSlideUp();
						}
					} else {
						LogUtil.log("-------------->向下滑动");
						if (slideListener != null) {
							slideListener.onSlideDown();
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveY = ev.getRawY();
				dis = moveY - startY;
				LogUtil.log("-------------->onTouchEvent ACTION_MOVE----->滑动距离为:"
						+ dis);
				if (slideListener != null) {
					// Moving startY forward makes each reported distance one step, e.g. a touch
					// down at 500 followed by moves to 490 and 485 reports -10 then -5.
					startY = moveY;
					slideListener.onSlideMove((int) dis);
				}
				break;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}
}
