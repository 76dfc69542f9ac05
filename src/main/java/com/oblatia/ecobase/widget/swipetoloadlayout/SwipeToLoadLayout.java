/*
 * Lays out a header, a list and a footer around one offset: the list stands offset px down, with
 * the header just above and the footer just below it. A drag the list can't scroll itself is taken
 * over and moves offset by half the finger's travel; on release the side is opened and its
 * listener told if it was shown in full, else it closes. The status field holds the state: PULLING
 * and PUSHING only during a drag, REFRESHING and LOADING_MORE until set false by the page. While
 * the status is not IDLE, no new drag is taken.
 */
package com.oblatia.ecobase.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list that refreshes when pulled down and loads more when pushed up. Its children, in order: an
 * optional header (a RefreshHeader), the list itself, an optional footer. Pulled past the header's
 * height (or set refreshing) it holds the header open and tells its OnRefreshListener; pushed past the
 * footer's height (or set loading) it holds the footer open and tells its OnLoadMoreListener. Setting
 * refreshing or loading false closes it again, after the refresh-complete delay.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Moves run IDLE, PULLING, then REFRESHING or IDLE; and IDLE, PUSHING, then LOADING_MORE or
     * IDLE.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, PUSHING = 3, LOADING_MORE = 4;

    private View header, target, footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * Milliseconds before the header closes once refreshing is set false; 0 or less closes at
     * once.
     */
    private int refreshCompleteDelay = 300;
    /** With top tips, the header shows them when a refresh ends, this long, before it goes back. */
    private boolean startStick;
    /**
     * Milliseconds the top tips show before the header closes.
     */
    private int completeToDefaultDuration = 500;
    private OnRunningListener onRunningListener;
    private int status = IDLE;
    /** How far the list stands down (positive, the header shows) or up (negative, the footer shows). */
    private int offset;
    /**
     * downY is where the gesture began, for the slop; lastY is the last move, for each step.
     */
    private float lastY, downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A RefreshHeader counts as the header only if it comes before the list; the first other
        // child is the list, the next the footer. Further children are neither measured nor laid
        // out here.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null && target == null) {
                header = child;
            } else if (target == null) {
                target = child;
            } else if (footer == null) {
                footer = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list gets exactly the inner size, so it fills the layout when offset is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (View v : new View[]{header, footer}) {
            if (v != null) {
                // Header and footer take their own height against the parent's specs; that height
                // is what a pull or push must reach.
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Example: a 120 px header with offset 120 puts the list's top at padding + 120 and the
        // header fully in view above it.
        int top = getPaddingTop() + offset;
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            // Example: with an 80 px footer, offset -80 lifts the list 80 px and shows the whole
            // footer below it.
            int bottom = getPaddingTop() + (target != null ? target.getMeasuredHeight() : 0) + offset;
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Measured from downY, not lastY, so a slow drag still adds up to the slop.
                float dy = ev.getY() - downY;
                if (status != IDLE || Math.abs(dy) < touchSlop) {
                    return false;
                }
                // The first step in onTouchEvent starts from here, not from the down point.
                lastY = ev.getY();
                // Down takes the drag only when the list is at its top; up only when it is at its
                // bottom.
                return dy > 0 ? canPull() : canPush();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel: a 240 px pull moves the list 120 px.
                int dy = (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // The sign of the new offset picks the side. Once PULLING, a step that would bring
                // offset to 0 or below is not applied, so a pull does not turn into a push in one
                // gesture.
                if ((status == IDLE || status == PULLING) && (offset + dy > 0) && canPull()) {
                    status = PULLING;
                    moveTo(offset + dy);
                } else if ((status == IDLE || status == PUSHING) && (offset + dy < 0) && canPush()) {
                    status = PUSHING;
                    moveTo(offset + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == PULLING) {
                    // Example with a 120 px header: released at 130 it refreshes, at 100 it
                    // closes.
                    if (offset >= heightOf(header)) {
                        startRefresh();
                    } else {
                        close();
                    }
                } else if (status == PUSHING) {
                    // Push offsets are negative, so the shown footer height is -offset.
                    if (-offset >= heightOf(footer)) {
                        startLoadMore();
                    } else {
                        close();
                    }
                }
                // Released while refreshing or loading, the layout stays as it is.
                return true;
            default:
                return false;
        }
    }

    private boolean canPull() {
        // A list that can't scroll up is at its top.
        return refreshEnabled && header != null && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        return loadMoreEnabled && footer != null && target != null && !target.canScrollVertically(1);
    }

    private static int heightOf(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // The new offset takes effect in the next layout, with no animation.
        requestLayout();
    }

    private void close() {
        status = IDLE;
        moveTo(0);
    }

    private void startRefresh() {
        status = REFRESHING;
        // Holds the header exactly open while the refresh runs.
        moveTo(heightOf(header));
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = LOADING_MORE;
        moveTo(-heightOf(footer));
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void closeLater() {
        Runnable closing = new Runnable() {
            @Override
            public void run() {
                close();
            }
        };
        // With startStick, refreshCompleteDelay is not used: the tips show and
        // startTopTipsAnimation closes the header after completeToDefaultDuration.
        if (startStick) {
            startTopTipsAnimation(false, null);
        } else if (refreshCompleteDelay > 0) {
            postDelayed(closing, refreshCompleteDelay);
        } else {
            closing.run();
        }
    }

    /** Starts a refresh (telling the listener) when none runs and refreshing is on; false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored while refreshing or loading more, so the listener is not told twice; the
            // list's scroll position is not checked here.
            if (refreshEnabled && header != null && status != REFRESHING && status != LOADING_MORE) {
                startRefresh();
            }
        } else if (status == REFRESHING) {
            closeLater();
        }
    }

    /** Starts loading more (telling the listener) when nothing runs and loading is on; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (loadMoreEnabled && footer != null && status != REFRESHING && status != LOADING_MORE) {
                startLoadMore();
            }
        } else if (status == LOADING_MORE) {
            // Loading more ends at once, with no delay.
            close();
        }
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** How long the header stays open after a refresh ends, in milliseconds. */
    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelay = duration;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows the header's top tips (opening the header when open is true), then closes it. */
    public void startTopTipsAnimation(boolean open, final OnRefreshTipFinishListener listener) {
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).showTopTips();
        }
        // The header opens only from IDLE, and the status is left IDLE.
        if (open && status == IDLE) {
            moveTo(heightOf(header));
        }
        // Running is true now and turns false when the delayed task ends.
        setRunning(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes only if idle or refreshing; if loading more or a drag began meanwhile,
                // the layout is left where it is.
                if (status == IDLE || status == REFRESHING) {
                    close();
                }
                setRunning(false);
                if (listener != null) {
                    // Told after the header is closed and running is set false.
                    listener.onFinish();
                }
            }
        }, completeToDefaultDuration);
    }

    private void setRunning(boolean running) {
        if (onRunningListener != null) {
            onRunningListener.onRunningChanged(running);
        }
    }

    public void setStartStick(boolean startStick) {
        this.startStick = startStick;
    }

    /** How long the header takes to go back after a refresh with top tips, in milliseconds. */
    public void setRefreshCompleteToDefaultScrollingDuration(int duration) {
        completeToDefaultDuration = duration;
    }

    public void setOnRunningListener(OnRunningListener listener) {
        onRunningListener = listener;
    }
}
