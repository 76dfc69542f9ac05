/*
 * Lays its content out as horizontal pages one screen wide, lets the user drag between them and
 * snaps to a neighbouring page when the finger lifts. currentPosition is the page index, and page
 * n starts at scrollX n times pageWidth. Dragging and page targets stay within minScrollX to
 * maxScrollX, which the caller sets, and the caller drives vertical scrolling through
 * scrollVertically and scrollToEdge within a separate range. pageScroller animates page snaps and
 * scroller animates vertical moves; both advance in computeScroll, which also reports to
 * PreloadListener when a page animation settles on a horizontal limit.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

public class CalendarContentScrollerView extends LinearLayout {

	/**
	 * Callbacks to a host when a page animation settles at the minimum or maximum horizontal
	 * offset, and after each snap decision.
	 */
	public interface PreloadListener {
		public void onPreloadFirst();

		public void onPreloadEnd();

		public void onPageChanged();
	}

	private final String TAG = "CalendarContentScrollerView";
	/**
	 * 滚动对象
	 */
	private DurationScroller pageScroller;
	/**
	 * Animates the vertical moves started by scrollToEdge, separately from page animations.
	 */
	private Scroller scroller;
	/** 页面宽度 */
	private int pageWidth = 720;
	/** 最大滚动范围 */
	private int maxScrollY;
	/** 最小滚动范围 */
	private int minScrollY;
	/**
	 * Horizontal limits in pixels for dragging and for page targets; both start at 0, so until
	 * setHorizontalScrollRange is called a drag can only hold scrollX at 0.
	 */
	private int minScrollX;
	private int maxScrollX;
	/** 预加载监听器 */
	private PreloadListener preloadListener;
	/** 预加载回调标记 */
	private boolean preloadPending = false;
	/** 触屏处理 */
	private int downX = 0;
	/** 是否启用滚动 */
	private boolean scrollEnabled = true;
	/** 当前位置 */
	private int currentPosition = 0;
	/**
	 * Raw movement of the most recent ACTION_MOVE step, not of the whole drag; reset on down and
	 * up.
	 */
	private int deltaX = 0;
	private int deltaY = 0;
	/**
	 * Raw screen coordinates of the previous touch, so each step is measured apart from this
	 * view's own scrolling.
	 */
	private int lastRawX = 0;
	private int lastRawY = 0;
	private ScrollView scrollView;

	public CalendarContentScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		pageScroller = new DurationScroller(context,
				new AccelerateInterpolator());
		// Page snaps take 250 ms and speed up as they go.
		pageScroller.setScrollDuration(250);
		// Page width is the screen width, replacing the 720 default.
		pageWidth = DensityUtil.getScreenWidth(context);
	}

	public CalendarContentScrollerView(Context context) {
		super(context);
		scroller = new Scroller(context);
		pageScroller = new DurationScroller(context,
				new AccelerateInterpolator());
		pageScroller.setScrollDuration(250);
		pageWidth = DensityUtil.getScreenWidth(context);
	}

	/**
	 * True only when neither the page animation nor the vertical animation is running.
	 */
	public boolean isAnimationFinished() {
		return pageScroller.isFinished() && scroller.isFinished();
	}

	public boolean isScrollAtTop() {
		// Compares with 0, not with minScrollY.
		return getScrollY() == 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.log("dispatchTouchEvent  ACTION_DOWN getScrollX():"
					+ getScrollX());
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.log("dispatchTouchEvent  ACTION_UP getScrollX():"
					+ getScrollX());
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.log("dispatchTouchEvent ACTION_MOVE getScrollX():"
					+ getScrollX());
			break;
		}
		// The cases above only log; dispatch itself is unchanged.
		return super.dispatchTouchEvent(ev);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On down, a running page animation is stopped and step tracking is reset here as
			// well, because onTouchEvent does not see ACTION_DOWN when a child consumes it.
			downX = (int) ev.getRawX();
			LogUtil.log("onInterceptTouchEvent  ACTION_DOWN getScrollX():"
					+ getScrollX());
			if (pageScroller != null && !pageScroller.isFinished()) {
				pageScroller.abortAnimation();
			}

			lastRawX = (int) ev.getRawX();
			lastRawY = (int) ev.getRawY();
			deltaX = 0;
			deltaY = 0;
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.log("onInterceptTouchEvent  ACTION_UP getScrollX():"
					+ getScrollX());
			break;
		case MotionEvent.ACTION_MOVE:
			break;

		}
		// Defers to LinearLayout's decision, so children still receive the events.
		return super.onInterceptTouchEvent(ev);
	}

	public void scrollVertically(int deltaY) {
		int scrollY = getScrollY() + deltaY;
		LogUtil.log("-->getScrollY:" + getScrollY() + "-->deltaY:" + deltaY
				+ "─>scrollY:" + scrollY + "-->mMinScrollY:" + minScrollY
				+ "-->mMaxScrollY:" + maxScrollY);
		// A step that would leave the range is dropped whole, not clamped, e.g. with a range of 0
		// to 300 and scrollY at 290, a step of +20 is ignored and the view stays at 290.
		if (scrollY >= minScrollY && scrollY <= maxScrollY) {
			scrollBy(0, deltaY);
		}
	}

	public void scrollToEdge(boolean bScrollMax) {
		if (bScrollMax) {
			int deltaY = maxScrollY - getScrollY();
			// Animates to maxScrollY or minScrollY from the current offset; invalidate leads to
			// computeScroll, which advances the scroller.
			scroller.startScroll(getScrollX(), getScrollY(), 0, deltaY);
			invalidate();

		} else {
			int deltaY = minScrollY - getScrollY();
			scroller.startScroll(getScrollX(), getScrollY(), 0, deltaY);
			invalidate();
		}

	}

	/**
	 * Takes max before min, the reverse order of setHorizontalScrollRange.
	 */
	public void setVerticalScrollRange(int max, int min) {
		this.maxScrollY = max;
		this.minScrollY = min;

	}

	public void setHorizontalScrollRange(int min, int max) {
		this.minScrollX = min;
		this.maxScrollX = max;
		LogUtil.log("-->setScrollRangeX minScrollX:" + minScrollX
				+ "-->mMaxScrollX:" + maxScrollX + "-->scrollRange:"
				+ (max - min));
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	/**
	 * Negative positions are ignored; there is no upper check, and currentPosition changes at
	 * once, before a smooth scroll ends.
	 */
	public void scrollToPosition(int pos, boolean smooth) {
		if (pos < 0) {
			return;
		}
		try {
			this.currentPosition = pos;
			if (smooth) {
				int deltaX = pos * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
			} else {
				scrollTo(pos * pageWidth, getScrollY());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as scrollToPosition, but negative positions are accepted too.
	 */
	public void scrollToPositionNoCheck(int pos, boolean smooth) {
		try {
			this.currentPosition = pos;
			if (smooth) {
				int deltaX = pos * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
			} else {
				scrollTo(pos * pageWidth, getScrollY());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void computeScroll() {

		// While the page animation runs, each frame scrolls and asks for another; once it has
		// finished, a single check delayed by 500 ms is posted until the next page animation.
		if (pageScroller.computeScrollOffset()) {
			// Clearing the flag while animating sets up the single delayed check for when this
			// animation ends.
			preloadPending = false;
			scrollTo(pageScroller.getCurrX(), pageScroller.getCurrY());
			postInvalidate();
		} else if (!preloadPending) {
			preloadPending = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (preloadListener != null) {
						// Exact equality means the callback fires only when the page rests exactly
						// on a limit, e.g. with pageWidth 720 and maxScrollX 1440, only when
						// resting on page 2.
						if (getScrollX() == minScrollX) {
							LogUtil.log("prelaod first");
							preloadListener.onPreloadFirst();
						} else if (getScrollX() == maxScrollX) {
							LogUtil.log("preload end");
							preloadListener.onPreloadEnd();
						}
					}
				}
			}, 500);
		}

		// The vertical animation advances on its own, so both animations can run in the same
		// frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public boolean onTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (pageScroller != null && !pageScroller.isFinished()) {
					pageScroller.abortAnimation();
				}
				lastRawX = (int) ev.getRawX();
				lastRawY = (int) ev.getRawY();
				deltaX = 0;
				deltaY = 0;
				LogUtil.log("------->onTouchEvent ACTION_DOWN->y:" + lastRawY);
				break;
			case MotionEvent.ACTION_UP:
				lastRawX = lastRawY = 0;
				int mo = getScrollX() % pageWidth;
				LogUtil.log("------->onTouchEvent ACTION_UP chaX:" + deltaX
						+ "-->mo:" + mo + "->getScrollX:" + getScrollX());
				// Nothing happens when the last step was zero and the view already rests on a page
				// boundary, e.g. a tap at scrollX 1440 with pageWidth 720.
				if (deltaX == 0 && getScrollX() % pageWidth == 0) {

				} else {
					// deltaX holds only the last move step, not the whole drag, so the snap
					// direction follows the final finger motion; a zero step falls back to the
					// side of the current page the view rests on.
					scrollToNeighbor(deltaX < 0 || (deltaX == 0
							&& getScrollX() > currentPosition * pageWidth));
				}
				deltaX = 0;
				deltaY = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getRawX();
				deltaX = x - lastRawX;

				int y = (int) ev.getRawY();
				deltaY = y - lastRawY;

				// Content follows the finger, so a step to the right (positive deltaX) lowers
				// scrollX; the step is applied only if the result stays within the horizontal
				// range, otherwise it is dropped whole.
				int scrollFinalX = getScrollX() - deltaX;
				LogUtil.log("------->onTouchEvent ACTION_MOVE chaX:" + deltaX
						+ "-->chaY:" + deltaY + "-->getScrollX():"
						+ getScrollX() + "-->scrollFinalX:" + scrollFinalX
						+ "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:"
						+ maxScrollX + "-->mCurrentPostion:" + currentPosition);
				if (scrollFinalX >= minScrollX && scrollFinalX <= maxScrollX) {
					scrollBy(-deltaX, 0);
				}

				lastRawY = y;
				lastRawX = x;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns LinearLayout's own result, so whether the rest of a gesture reaches this method
		// depends on that default handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * True targets the next page (higher scrollX) and false the previous one; a target outside the
	 * horizontal range animates back to the current page instead. E.g. with pageWidth 720,
	 * currentPosition 2, scrollX 1500 and true, the target is 2160; if maxScrollX is at least 2160
	 * the view scrolls by 660 and currentPosition becomes 3.
	 */
	public void scrollToNeighbor(boolean bScrollToLeft) {
		if (!bScrollToLeft) {
			int nxtPos = (currentPosition - 1) * pageWidth;
			int mo = getScrollX() % pageWidth;
			if (nxtPos >= minScrollX && nxtPos <= maxScrollX) {
				int deltaX = (currentPosition - 1) * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
				currentPosition--;
			} else {
				int deltaX = currentPosition * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
				LogUtil.log("-->scrollToDesnaption  bScrollToLeft intercept scrollFinalX:"
						+ nxtPos
						+ "-->mCurrentPostion:"
						+ currentPosition
						+ "-->mMinScrollX:"
						+ minScrollX + "-->mMaxScrollX:" + maxScrollX);
			}
		} else {
			int nxtPos = (currentPosition + 1) * pageWidth;
			if (nxtPos >= minScrollX && nxtPos <= maxScrollX) {
				int deltaX = (currentPosition + 1) * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
				currentPosition++;
			} else {

				int deltaX = currentPosition * pageWidth - getScrollX();
				pageScroller.startScroll(getScrollX(), getScrollY(), deltaX, 0);
				invalidate();
				LogUtil.log("-->scrollToDesnaption  bScrollToRight intercept scrollFinalX:"
						+ nxtPos
						+ "mCurrentPostion:"
						+ currentPosition
						+ "-->mMinScrollX:"
						+ minScrollX
						+ "-->mMaxScrollX:"
						+ maxScrollX);
			}
		}
		// onPageChanged fires after every call, including when the view springs back to the same
		// page.
		if (preloadListener != null) {
			preloadListener.onPageChanged();
		}
		LogUtil.log("------->scrollToDesnaption mCurrentPostion:"
				+ currentPosition + "-->bScrollToLeft:" + bScrollToLeft);
	}

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setPreloadListener(PreloadListener listener) {
		this.preloadListener = listener;

	}

}
