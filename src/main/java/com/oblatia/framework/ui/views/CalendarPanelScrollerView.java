package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtil;

/**
 * A RelativeLayout that slides its own content vertically between minScrollY and maxScrollY. It
 * follows the finger while dragging, then on release a Scroller animates it to one edge or the
 * other. It shares vertical gestures with a nested CalendarScrollView registered through
 * setScrollView. onInterceptTouchEvent takes over moves beyond a small slop while the layout sits
 * at the min position or is animating. It also takes them at the max position when the finger
 * moves down and the child is at its top. onTouchEvent sets interceptToChild when an upward drag
 * starts at the max position, and dispatchTouchEvent then forwards later moves straight to the
 * child. The registered view must be a CalendarScrollView, and setScrollView must be called before
 * any touch arrives.
 */
public class  CalendarPanelScrollerView extends RelativeLayout {
    private final String tag = "CalendarPanelScrollerView";
    /**
     * Zero doubles as "not set yet"; the first move then falls back to lastY from the intercept
     * down.
     */
    private int dragLastY = 0; // 上一次拖动的Y坐标
    /**
     * This is the raw Y of the down as seen by onInterceptTouchEvent, and the intercept and
     * handoff checks compare against it.
     */
    private int lastY=0;

    //判断是否拦截滑动的容差距离
    private static final int SLOP = 6;
    /**
     * 用于平滑滚动到指定位置
     */
    private Scroller scroller;

    /**
     * Scroll values are negative, so the content sits below its laid-out position: -60 shows it 60
     * px lower, -600 shows it 600 px lower; scrollToEdge(true) goes to this value.
     */
    private int maxScrollY = -60; // 本控件允许滚动的最大值
    private int minScrollY = -600; // 本控件允许滚动的最小值

    /**
     * Only the sign of the last move matters on release, because it picks which edge to settle to.
     */
    private int deltaY = 0; // 上一次点击的坐标跟这次点击的坐标的差值

    /**
     * 索引滑动的坐标值（具体控件）
     */
    private ScrollView scrollView;

    /**
     * 滚动偏移量和边界的监听
     */
    private ScrollerListener listener;
    /**
     * 将滑动事件交给子控件
     */
    private boolean interceptToChild = false;

    public interface ScrollerListener {
        /**
         * 开始滚动到头部或者底部
         * @param top true, 到了顶部。 false: 到了底部
         */
        void onEdgeReached(boolean top);

        /**
         * 滚动偏移量
         */
        void onScrollOffsetChanged(int dy);
    }


    public CalendarPanelScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
    }


    public CalendarPanelScrollerView(Context context) {
        super(context);;

        scroller = new Scroller(context);

    }

    /**
     * Scroller的目标位置是否为最小滚动值
     */
    public boolean isAtMinScrollY() {
        // This compares the Scroller's target, not the current offset, so it is already true while
        // an animation toward the minimum is still running.
        if (scroller.getFinalY() == minScrollY) {
            return true;
        }
        return false;
    }

    /**
     * Scroller的目标位置是否为最大滚动值
     */
    public boolean isAtMaxScrollY() {
        // As with isAtMinScrollY, this compares the animation target rather than the current
        // offset.
        if (scroller.getFinalY() == maxScrollY) {
            return true;
        }
        return false;
    }

    /**
     * 设置获取滑动偏移量的scrollView
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 设置View滚动偏移量范围
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param smoothScroll 平滑滚动
     */
    public void setScrollRange(int minValue, int maxValue, boolean smoothScroll) {
        // The range is replaced at once, but only the smooth path moves the view; it animates to
        // the new minimum, so from -60 to a new minimum of -600 the distance is -540.
        minScrollY = minValue;
        maxScrollY  = maxValue;
        if (smoothScroll) {
            int dy = minScrollY - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), 0, dy);
            invalidate();
        }

    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current position and asks for another frame, until
        // computeScrollOffset reports the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 滚动到指定位置，一般是边界
     *
     * @param top true, 滚到到顶部， false：滚动到底部
     */
    public void scrollToEdge(boolean top) {
        // false heads to minScrollY, true heads to maxScrollY; the listener fires as the animation
        // starts, not when it ends, and only if the distance is non-zero.
        if (!top) {
            int bScrollToBottom = minScrollY - getScrollY();
            LogUtil.log(tag, "------->scrollToDesnaption bScrollToBottom:" + bScrollToBottom);
            scroller.startScroll(getScrollX(), getScrollY(), 0, bScrollToBottom);
            invalidate();
            if (listener != null && bScrollToBottom != 0) {
                listener.onEdgeReached(false);
            }
        } else {//滑动到顶部
            int bScrollToTop = maxScrollY - getScrollY();
            LogUtil.log(tag, "------->scrollToDesnaption bScrollToTop:" + bScrollToTop);
            scroller.startScroll(getScrollX(), getScrollY(), 0, bScrollToTop);
            invalidate();
            if (listener != null && bScrollToTop != 0) {
                listener.onEdgeReached(true);
            }
        }

    }

    /**
     * 监听view滑动偏移量和边界
     */
    public void setListener(ScrollerListener l) {
        listener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.log(tag, "onInterceptTouchEvent ACTION_DOWN");
                // This baseline is shared with onTouchEvent's handoff test and its drag fallback.
                lastY = (int)ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.log(tag, "onInterceptTouchEvent ACTION_UP");
                ((CalendarScrollView)scrollView).resetInterceptFlag();
                break;

            case MotionEvent.ACTION_MOVE:
                // At the minimum, any vertical move past the slop in either direction is taken, as
                // long as the child is visible.
                if (isAtMinScrollY() ){
                    if (Math.abs( ev.getRawY()- lastY) > SLOP
                            && scrollView.getVisibility()==VISIBLE){
                        LogUtil.log(tag, "onInterceptTouchEvent 1");
                        return true;
                    }
                }
                // A move during a running settle animation is taken, so the finger can catch the
                // content.
                if (!scroller.isFinished() ){
                    if (Math.abs( ev.getRawY()- lastY) > SLOP
                            && scrollView.getVisibility()==VISIBLE){
                        LogUtil.log(tag, "onInterceptTouchEvent 2");
                        return true;
                    }
                }
                // At the maximum, only a downward move is taken, and only while the child is
                // scrolled to its top, so upward drags still scroll the child.
                if (isAtMaxScrollY()){
                    if (Math.abs( ev.getRawY()- lastY) > SLOP && ev.getRawY() > lastY &&
                            scrollView.getScrollY()==0
                           && scrollView.getVisibility()==VISIBLE
                            ){
                        LogUtil.log(tag, "onInterceptTouchEvent 3");
                        return true;
                    }
                }

                break;


        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.log(tag, "dispatchTouchEvent ACTION_DOWN");
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LogUtil.log(tag, "dispatchTouchEvent ACTION_UP");
                // This is cleared on every release or cancel, so each gesture starts with this view
                // handling moves.
                interceptToChild = false;
                ((CalendarScrollView)scrollView).resetInterceptFlag();
                break;
            case MotionEvent.ACTION_MOVE:

                // The flag is set in onTouchEvent, so once the handoff starts, moves skip this
                // layout's own intercept and drag logic entirely.
                if (this.interceptToChild){
                    LogUtil.log(tag, "dispatchTouchEvent ACTION_MOVE child");
                    // The child is looked up by id on every forwarded move, and its result is
                    // returned as this view's.
                    return findViewById(R.id.scrollView).dispatchTouchEvent(ev);
                } else {
                    LogUtil.log(tag, "dispatchTouchEvent ACTION_MOVE parent");
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragLastY = (int)ev.getRawY();
                    if (scroller != null && !scroller.isFinished()) {
                        // Stopping the animation lets the finger pick up the content where it
                        // currently is.
                        scroller.abortAnimation();
                    }
                    LogUtil.log(tag, "onTouchEvent ACTION_DOWN: " + dragLastY);
                    deltaY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.log(tag,
                            "onTouchEvent ACTION_MOVE: " + "\n"
                                    + "getScrollY(): " + getScrollY() + "\n"
                                    + "Math.abs(getScrollY() - mMaxScrollY: "
                                    + Math.abs(getScrollY() - maxScrollY) + "\n"
                                    + "ev.getRawY() < mLastY: " + (ev.getRawY() < lastY) + "\n"
                                    + "mScrollView.getScrollY(): " + (scrollView.getScrollY()));

                    // The handoff needs the offset within 3 px of maxScrollY, the finger above
                    // where the gesture went down, and the child at its top and visible.
                    if (Math.abs(getScrollY() - maxScrollY) <= 3 &&
                            ev.getRawY() < lastY &&
                            scrollView.getScrollY() ==0  && scrollView.getVisibility()==VISIBLE
                            ) {
                        interceptToChild = true;
                    } else {
                        interceptToChild = false;
                    }
                    int temp = (int)ev.getRawY();
                    if(dragLastY == 0){
                        dragLastY = lastY;
                    }
                    // With a scroll of -300, dragLastY 500 and a current Y of 520, deltaY is 20
                    // and the next scroll is -320, which is inside [-600, -60], so the content
                    // moves down by 20.
                    deltaY = temp - dragLastY;

                    int nextScrollY = getScrollY() - deltaY;
                    // 如果下一个位置在允许的滚动范围内，直接进行拖动
                    if (nextScrollY >= minScrollY && nextScrollY <= maxScrollY) {
                        scrollBy(0, -deltaY);
                        if (listener != null) {
                            listener.onScrollOffsetChanged(-deltaY);
                        }
                    }
                    // The baseline advances even when the move was dropped, so the dropped
                    // distance is not applied later.
                    dragLastY = temp;
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.log(tag, "onTouchEvent ACTION_UP");
                    dragLastY = 0;
                    // Only the last move's direction counts: a final move of +5 sends the content
                    // to minScrollY, and a final move of 0 or less sends it to maxScrollY.
                    scrollToEdge(deltaY > 0 ? false : true);
                    deltaY = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result of RelativeLayout's handling is returned whatever the drag did.
        return super.onTouchEvent(ev);
    }
}
