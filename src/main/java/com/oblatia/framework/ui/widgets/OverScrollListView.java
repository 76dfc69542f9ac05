/*
 * Makes a ListView that can be dragged past its first or last item by shifting its own scroll
 * offset. On release it either springs back or, with alpha enabled, slides off screen and reports
 * which edge was pulled. onTouchEvent tracks raw finger positions and calls scrollBy while an edge
 * is reached, setting the drag and edge flags. snapToDestination reads and clears those flags on
 * ACTION_UP or ACTION_CANCEL and starts the Scroller, which computeScroll then steps frame by
 * frame. The index and count given to setPositionAndCount decide whether the first or last page
 * blocks the slide-off, and startEnterAnimation scrolls in from one screen height away.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.Scroller;

public class OverScrollListView extends ListView {
	private static final String TAG = "OverScrollListView";
	/**
	 * Raw screen Y of the previous touch event; each ACTION_MOVE measures its step from here and
	 * then updates it.
	 */
	private float mLastionMotionY = 0f;
	/**
	 * Set only on ACTION_DOWN, so horizontal drift is measured from where the gesture began, not
	 * per move.
	 */
	private float mLastionMotionX = 0f;
	private Scroller scroller;
	// 超出这个高度，就会自动滚回去--滚到屏幕外
	private static final int OVER_SCROLL_THRESHOLD = 200;
	/**
	 * Milliseconds for the slide-off, its fade and the wait before the listener runs, and also for
	 * the fade in the enter animation.
	 */
	private static final int DEFAULT_DURATION = 200;
	private static final int ENTER_DURATION = 700;
	private Context context;
	private boolean alphaEnabled = false;
	/**
	 * Set when a pull past the top exceeds OVER_SCROLL_THRESHOLD; mIsAtBottom is its mirror, and
	 * setting one clears the other.
	 */
	private boolean mIsAtTop;
	private boolean mIsAtBottom;
	private OnOverScrollListener onOverScrollListener;
	/**
	 * True from the second move that shifts the view; while it is set, touches are consumed and
	 * the release snaps.
	 */
	private boolean mIsDraging;
	private int currentPosition = 0;
	private int totalCount = 0;
	/**
	 * Set by the first move that shifts the view, so that one move alone does not yet count as a
	 * drag.
	 */
	private boolean mIsFirstDraging;

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public OverScrollListView(Context context) {
		super(context);
		initScroller(context);
	}

	public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	private void initScroller(Context context) {
		this.context = context;
		scroller = new Scroller(this.context);
	}

	@Override
	public void computeScroll() {
		// 判断this.scroller.computeScrollOffset为true时，表明正在滚动
		// 当正在滚动时，执行View的滚动
		if (scroller.computeScrollOffset()) {
			// While the Scroller runs, each frame copies its position into the scroll offset and
			// asks for another frame until the animation ends.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			float y = ev.getRawY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch records where it starts and halts any running snap or enter scroll,
				// leaving the offset wherever it stopped.
				mLastionMotionY = y;
				mLastionMotionX = ev.getRawX();
				// 直接停止当前的滚动
				scroller.forceFinished(true);
				invalidate();
				Log.d(TAG, "ACTION_DOWN getScrollY:" + getScrollY() + "--mIsFirstDraging:" + mIsFirstDraging + "-->mIsDraging:" + mIsDraging);
				break;
			case MotionEvent.ACTION_MOVE:
				int firstPos = getFirstVisiblePosition();// 在屏幕上可见的第一个Item
				int lastPos = getLastVisiblePosition();// 在屏幕上可见的最后一个Item
				int itemCount = getCount();// Item总数
				int detaX = (int) (ev.getRawX() - mLastionMotionX);
				int detaY = (int) (mLastionMotionY - y);
				Log.d(TAG, "ACTION_MOVE detaX:" + detaX + "--mLastionMotionX:" + mLastionMotionX + "-->x:" + ev.getRawX());
				// Horizontal drift of more than 500 pixels from the touch start cancels the drag
				// for this move without shifting the view.
				if (Math.abs(detaX) > 500) {
					mIsDraging = false;
					mLastionMotionY = y;
					Log.d(TAG, "ACTION_MOVE detaX:" + detaX + "--mLastionMotionX:" + mLastionMotionX + "-->x:" + ev.getRawX());
					break;
				}
				// 第一个Item可见，最后一个Item不可见，认为View在可视范围内是向下滚动
				if ((firstPos == 0) && (lastPos != itemCount - 1)) {
					// Top case: the offset is already negative, or it is at rest with the first
					// child flush and the finger moving down. detaY is previous minus current, so
					// a 30-pixel pull gives -30 and scrollY goes from 0 to -30.
					int top = (getChildCount() > 0) ? getChildAt(0).getTop() : 0;
					if ((getScrollY() < 0) || ((getScrollY() == 0) && (detaY < 0) && (top == 0))) {
						Log.d(TAG, "顶部下拉 getScrollY:" + getScrollY() + "-》detaY：" + detaY + "-->top:" + getChildAt(0).getTop());
						// The first qualifying move only arms mIsFirstDraging; the next one sets
						// mIsDraging, and onTouchEvent consumes events from then on.
						if (!mIsFirstDraging && Math.abs(detaY) > 0) {
							mIsFirstDraging = true;
						} else if (mIsFirstDraging && Math.abs(detaY) > 0) {
							mIsDraging = true;
						}
						scrollBy(0, detaY);
						invalidate();
						// 向下滚动的距离大于阀值，就滚动到屏幕以外
						if ((getScrollY() < 0) && (Math.abs(getScrollY()) > OVER_SCROLL_THRESHOLD)) {
							// Past 200 pixels, for example at scrollY -201, the release counts as
							// a top pull for the slide-off and the listener.
							mIsAtTop = true;
							mIsAtBottom = false;
						}
					}
					// 最后一个Item可见，则认为View在可视范围内是向上滚动
				} else if ((firstPos != 0) && (lastPos == itemCount - 1)) {
					// Child indexes are relative to the first visible item, so this is the last
					// attached child; its bottom equal to getHeight() means the list end is flush.
					int childHeight = getChildAt((getLastVisiblePosition() - getFirstVisiblePosition())).getBottom();
					// Mirror of the top case: the offset is already positive, or the list end is
					// flush and the finger moves up, so detaY is positive.
					if ((getScrollY() > 0) || ((getScrollY() == 0) && (detaY > 0) && (childHeight == getHeight()))) {
						if (!mIsFirstDraging && Math.abs(detaY) > 0) {
							mIsFirstDraging = true;
						} else if (mIsFirstDraging && Math.abs(detaY) > 0) {
							mIsDraging = true;
						}
						Log.d(TAG, "底部上拉 getScrollY:" + getScrollY() + "-》detaY：" + detaY + "--getBottom():" + getBottom());
						scrollBy(0, detaY);
						invalidate();
						// 向上滚动的距离大于阀值，就滚动到屏幕以外
						if ((getScrollY() > 0) && (Math.abs(getScrollY()) > OVER_SCROLL_THRESHOLD)) {
							mIsAtBottom = true;
							mIsAtTop = false;
						}
					}
				}
				// 第一个item和最后一个item都可见
				if ((firstPos == 0) && (lastPos == itemCount - 1)) {
					// Here firstPos is 0, so child indexes equal item positions. The bottom counts
					// as fully shown only when the last child ends exactly at the view's height.
					boolean isBottomAllVisible = (getHeight() == getChildAt(lastPos).getBottom()) ? true : false;
					boolean isTopAllVisible = getChildAt(firstPos).getTop() >= 0 ? true : false;
					Log.d(TAG, "中间值 getChildAt(firstPos).getTop():" + getChildAt(firstPos).getTop() + "--getBottom():" + getBottom() + "--getChildAt(lastPos).getBottom():"
							+ getChildAt(lastPos).getBottom() + "--isBottomAllVisible:" + isBottomAllVisible + "--isTopAllVisible:" + isTopAllVisible);
					if (detaY != 0) {
						// A pull toward an edge whose item is cut off ends the drag and falls
						// through to normal ListView scrolling, so the hidden part can come into
						// view.
						if ((detaY < 0 && !isTopAllVisible) || (detaY > 0 && !isBottomAllVisible)) {
							mIsDraging = false;
							mLastionMotionY = y;
							break;
						} else {
							if (!mIsFirstDraging && Math.abs(detaY) > 0) {
								mIsFirstDraging = true;
							} else if (mIsFirstDraging && Math.abs(detaY) > 0) {
								mIsDraging = true;
							}
							Log.d(TAG, "随手势滚动 getScrollY:" + getScrollY() + "-》detaY：" + detaY);
							scrollBy(0, detaY);
							invalidate();
							if ((getScrollY() < 0) && (Math.abs(getScrollY()) > OVER_SCROLL_THRESHOLD)) {
								mIsAtTop = true;
								mIsAtBottom = false;
							}
							if ((getScrollY() > 0) && (Math.abs(getScrollY()) > OVER_SCROLL_THRESHOLD)) {
								mIsAtBottom = true;
								mIsAtTop = false;
							}
						}
					}
				}
				mLastionMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
				Log.d(TAG, "ACTION_UP firstPos:" + getFirstVisiblePosition() + "-->lastPos:" + getLastVisiblePosition() + "---itemCount:" + (getCount()) + "--getScrollY:" + getScrollY());

				// Only a confirmed drag snaps and swallows the release; otherwise the ListView
				// handles it.
				if (mIsDraging) {
					snapToDestination();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.d(TAG, "ACTION_CANCEL ");
				if (mIsDraging) {
					snapToDestination();
					return true;
				}
				break;
			}
			// Consuming moves during a drag keeps the ListView from scrolling its items at the
			// same time.
			if (mIsDraging)
				return true;
		} catch (Exception e) {
			// Any exception is printed, and the event then goes to the ListView.
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动到起点或终点
	 */
	private void snapToDestination() {
		int nowScrollY = getScrollY();
		// The flags are cleared at once so a new touch starts fresh; the delayed tasks clear them
		// again along with the edge flags.
		mIsDraging = false;
		mIsFirstDraging = false;
		Log.d(TAG, "-->snapToDestination nowScrollY:" + nowScrollY);
		// The slide-off happens only with alpha enabled, at least 200 pixels of pull, and unless
		// the first page was pulled at its top or the last page at its bottom.
		if (alphaEnabled && !isAtOverScrollEdge() && Math.abs(getScrollY()) >= OVER_SCROLL_THRESHOLD) {
			// 边界滚动动画--滚动出屏幕范围
			int dy = 0;
			// Adds one screen height in the direction of the pull. With scrollY -250 and a
			// 1920-pixel screen, dy is -2170 and the scroll ends at -2420.
			int height = context.getResources().getDisplayMetrics().heightPixels;
			if (nowScrollY < 0) {
				dy = nowScrollY - height;
			} else if (nowScrollY > 0) {
				dy = nowScrollY + height;
			}
			scroller.startScroll(getScrollX(), getScrollY(), 0, dy, DEFAULT_DURATION);
			invalidate();

			AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.5f);
			mHiddenAction.setDuration(DEFAULT_DURATION);
			startAnimation(mHiddenAction);
			// After the 200 ms slide, reports the edge flagged during the move, then clears every
			// flag.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Log.d(TAG, "当前 getScrollY:" + getScrollY());
					if (mIsAtTop && onOverScrollListener != null) {
						onOverScrollListener.onPullDownRelease();
					} else if (mIsAtBottom && onOverScrollListener != null) {
						onOverScrollListener.onPullUpRelease();
					}
					mIsAtTop = false;
					mIsAtBottom = false;
					mIsDraging = false;
					mIsFirstDraging = false;
				}
			}, DEFAULT_DURATION);
		} else if (nowScrollY != 0) {
			// 正常取消拖动动画--弹回原始位置
			int length = -nowScrollY;
			// Springs back to zero at one millisecond per pixel: scrollY 120 gives length -120
			// over 120 ms.
			scroller.startScroll(getScrollX(), getScrollY(), 0, length, Math.abs(length));
			invalidate();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mIsDraging = false;
					mIsFirstDraging = false;
					mIsAtTop = false;
					mIsAtBottom = false;
					Log.d(TAG, "当前 getScrollY:" + getScrollY());
				}
			}, Math.abs(length));
		}
	}

	public boolean isAtOverScrollEdge() {
		boolean atOverScrollEdge = false;
		// True when the first page was pulled past its top or the last page past its bottom.
		if ((currentPosition == 0 && mIsAtTop) || (currentPosition == totalCount - 1 && mIsAtBottom)) {
			atOverScrollEdge = true;
		}
		return atOverScrollEdge;
	}

	/**
	 * 开始进入滚动动画
	 */
	public void startEnterAnimation(ANIMATION_DIRECTION direction) {
		// 默认加载第一条数据
		if (getChildCount() > 0) {
			setSelection(0);
		}
		int height = context.getResources().getDisplayMetrics().heightPixels;
		if (direction == ANIMATION_DIRECTION.FROM_BOTTOM) {
			// Starts one screen height away with a negative offset, so the content sits below and
			// rises to offset 0 over 700 ms; FROM_TOP starts above and comes down.
			scroller.startScroll(getScrollX(), -height, 0, height, ENTER_DURATION);
			invalidate();
			if (alphaEnabled) {
				AlphaAnimation mHiddenAction = new AlphaAnimation(0.8f, 1.0f);
				mHiddenAction.setDuration(DEFAULT_DURATION);
				startAnimation(mHiddenAction);
			}
		} else if (direction == ANIMATION_DIRECTION.FROM_TOP) {
			scroller.startScroll(getScrollX(), height, 0, -height, ENTER_DURATION);
			invalidate();
			if (alphaEnabled) {
				AlphaAnimation mHiddenAction = new AlphaAnimation(0.8f, 1.0f);
				mHiddenAction.setDuration(DEFAULT_DURATION);
				startAnimation(mHiddenAction);
			}
		}
	}

	/**
	 * 监听拉动ListView的事件
	 * 
	 */

	public interface OnOverScrollListener {
		// 在顶部释放
		public void onPullDownRelease();

		// 在底部释放
		public void onPullUpRelease();

	}

	public void setOnOverScrollListener(OnOverScrollListener listener) {
		onOverScrollListener = listener;
	}

	public void setAlphaEnabled(boolean alphaEnabled) {
		this.alphaEnabled = alphaEnabled;
	}

	/**
	 * Sets the page index and page count that isAtOverScrollEdge compares against.
	 */
	public void setPositionAndCount(int currentPosition, int totalCount) {
		this.currentPosition = currentPosition;
		this.totalCount = totalCount;
	}

	/* 入场动画的进入方向 */
	public static enum ANIMATION_DIRECTION {
		FROM_TOP, FROM_BOTTOM;
	}
}
