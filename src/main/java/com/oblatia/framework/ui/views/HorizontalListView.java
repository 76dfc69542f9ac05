/*
 * Adapter changes only set dataChanged and request a layout; the rows are rebuilt at the next
 * onMeasure, measured there, and placed left to right in onLayout. Touches pass through one
 * GestureDetector: a drag moves the scroll position at once, while a fling or a smooth
 * scrollTo(int) runs on the OverScroller, which computeScroll steps frame by frame. The
 * scrollState field is shared by these paths and decides when the list takes over a touch from its
 * rows and when listeners hear a change.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its adapter's rows out side by side and scrolls sideways (drag and fling). It
 * makes every row at once (no recycling), for the short rows of cards it is used for. A tap on a
 * row goes to the OnItemClickListener; the OnScrollStateChangedListener hears when a drag or a
 * fling starts and when the list comes to rest.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Hears the scroll state of the list. */
    public interface OnScrollStateChangedListener {
        /**
         * A smooth scrollTo(int) also reports SCROLL_STATE_FLING, since it runs on the same
         * scroller.
         */
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    /**
     * Row positions equal child indexes, because fillRows adds one child per adapter item in
     * order.
     */
    private ListAdapter adapter;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private OnScrollStateChangedListener scrollStateListener;
    /**
     * Changes are reported only through setScrollState, so a listener never hears the same state
     * twice in a row.
     */
    private OnScrollStateChangedListener.ScrollState scrollState =
            OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    /**
     * Sum of the rows' measured widths, set in onMeasure; it stays 0 before the first measure, so
     * maxScrollX is then 0.
     */
    private int contentWidth;
    /**
     * Set by the observer and setAdapter and cleared by fillRows; it makes the next onMeasure
     * rebuild every row.
     */
    private boolean dataChanged;

    /**
     * Both callbacks defer the rebuild to the next measure instead of making views here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        // Feeding the same detector from both onInterceptTouchEvent and onTouchEvent lets a drag
        // that starts on a row still be seen.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or smooth scroll where it is; returning true keeps
                // the detector tracking the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps parents such as a vertical list or pager from taking the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                // distanceX is positive when the finger moves left, which raises scrollX; clamp
                // keeps it within 0 and maxScrollX.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityX is negated because a leftward fling (negative velocity) must raise
                // scrollX.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // Rows are laid out in content coordinates, so the scroll offset is added: with
                // scrollX 300, a tap at x 50 tests content x 350.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    /**
     * The old adapter is unregistered first so its changes no longer rebuild this list.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        // A new adapter starts at the first row, with no animation.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the row at position starts at the left edge (as far as the list goes). */
    @Override
    public void setSelection(int position) {
        // Only positions of existing rows are taken; others are ignored.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(getChildAt(position).getLeft());
        }
    }

    /** Scrolls smoothly to x (from the start of the first row), kept within the rows. */
    public void scrollTo(int x) {
        // Any running fling is stopped so the new scroll starts from the current position.
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, clamp(x) - getScrollX(), 0);
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        postInvalidateOnAnimation();
    }

    private int maxScrollX() {
        // Example: rows totalling 1000 px in a 400 px wide list with 20 px padding on each side
        // give 1000 - 400 + 40 = 640; content narrower than the list gives 0.
        return Math.max(0, contentWidth - getWidth() + getPaddingLeft() + getPaddingRight());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScrollX()));
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (scrollState != state) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current x and asks for another frame;
        // once it ends, a fling or smooth scroll is reported idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Returns true only once a drag has begun, so taps still reach the rows while drags are
        // taken from them.
        return scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On release, onFling has already run inside the detector and set FLING, so only a drag
        // that ends without a fling goes idle here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows must exist before they are measured, hence the rebuild here rather than in
        // onLayout.
        if (dataChanged) {
            fillRows();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Rows get at most the height left inside the padding, or no limit when the list itself
        // has none.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int tallest = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a fixed pixel width is honoured; WRAP_CONTENT and MATCH_PARENT both measure the
            // row at its own width.
            int widthSpec = lp != null && lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
            contentWidth += child.getMeasuredWidth();
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // EXACTLY uses the given height; otherwise the tallest row plus padding, capped by an
        // AT_MOST limit.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : tallest + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private void fillRows() {
        // Cleared first so the flag reflects this rebuild even when there is no adapter.
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so each rebuild makes fresh views.
            View row = adapter.getView(i, null, this);
            LayoutParams lp = row.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout does not request another layout, which matters because this runs
            // during measure.
            addViewInLayout(row, -1, lp, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // If the rows shrank, a scroll past the new end is pulled back at once.
        if (getScrollX() > maxScrollX()) {
            scrollTo(maxScrollX(), 0);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
