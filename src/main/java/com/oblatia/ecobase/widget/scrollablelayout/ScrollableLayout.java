/*
 * Moves its own scroll position so the head children slide off above the last child, which is
 * measured to the page's full height. onMeasure sums the head heights into maxY, the scroll range.
 * onInterceptTouchEvent takes a vertical drag once it passes the touch slop and the head can still
 * move that way; onTouchEvent then scrolls by each finger step. Every scroll goes through
 * scrollTo, which clamps to 0..maxY and tells the listener. A drag down is only taken while the
 * helper's inner view is at its top, so the list scrolls back before the head returns.
 */
package com.oblatia.ecobase.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A page whose head scrolls away above its last child (the lists), which then fills the page: a drag
 * up first scrolls the head off, a drag down brings it back once the inner list (the helper's) is at
 * its top. The listener hears each scroll with the head's height as the most.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener listener;
    /**
     * Sum of the head children's heights with margins, set on each measure; until the first
     * measure it is 0, so scrollTo holds the page at 0.
     */
    private int maxY;
    /**
     * Y of the last handled event, shared by both touch methods.
     */
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** The head is all shown and the inner list at its top. */
    public boolean isCanPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int head = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: heads of 200 and 100 px give maxY 300; on a 1000 px page, scrolling 300
            // leaves the last child filling the page.
            int childHeight = i == count - 1 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeight, 0);
            if (i < count - 1) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                head += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        maxY = head;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // A head that shrank since the last measure pulls the scroll back to the new range, and
        // the listener hears it.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Example: with a slop of 8, a 5 px move is left to the children; a 20 px move up
                // is taken while the head still shows.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && helper.isTop()))) {
                    dragging = true;
                    // Restarting here keeps the first scroll from jumping by the slop already
                    // moved.
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up by 20 px gives scrollBy(0, 20), which hides 20 px more head;
            // scrollBy goes through scrollTo, so it stays in range.
            scrollBy(0, (int) (lastY - event.getY()));
            lastY = event.getY();
        } else if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is ignored. Example with maxY 300: 350 becomes 300, -10 becomes 0.
        int clamped = Math.max(0, Math.min(y, maxY));
        if (clamped != getScrollY()) {
            super.scrollTo(0, clamped);
            if (listener != null) {
                listener.onScroll(clamped, maxY);
            }
        }
    }
}
