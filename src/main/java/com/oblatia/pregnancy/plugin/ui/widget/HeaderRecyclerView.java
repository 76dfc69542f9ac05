/*
 * Extends XRecyclerView with pull-to-refresh: while the list sits at its very top, a downward drag
 * goes to a RefreshHeader instead of scrolling the list. onTouchEvent tracks the gesture in startY
 * and lastY, where -1 means no reading yet. It sets isPulling once the drag passes a reduced touch
 * slop, and releasing then either starts a refresh and calls the RefreshListener or resets the
 * header. isHeaderLoading gates both touch handling and triggerRefresh, so a running refresh
 * blocks a new pull. setHeaderView must come before touch or refresh calls, and the header is
 * released when the view leaves the window.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;
import com.oblatia.pregnancy.plugin.ui.widget.pullListview.RefreshHeader;
import com.oblatia.pregnancy.plugin.widget.XRecyclerView;
import com.oblatia.sdk.core.LogUtil;

public class HeaderRecyclerView extends XRecyclerView
{
    private static final String LOG_TAG = "CircleRefreshView";
    private boolean pullEnabled = true;
    /**
     * Y where the current gesture began; -1 means no reading, and ACTION_MOVE re-seeds it from the
     * current event.
     */
    private float startY = -1;
    /**
     * Set once a move has been handed to the header; on release it decides between finishing a
     * pull and performing a click.
     */
    private boolean isPulling;
    private RefreshListener refreshListener;
    private ScrollListener scrollListener;
    /**
     * Y of the previous event, used to tell a downward step from an upward one; -1 means no
     * reading.
     */
    private float lastY = -1;
    private RefreshHeader headerView;
    private int touchSlop;
    private OnScrollChangedListener scrollCallback = null;

    public HeaderRecyclerView(Context context) {
        super(context);
        initView();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOverScrollNever();
        // A quarter of the system slop, so the header reacts to a shorter drag; a scaled slop of
        // 24 px gives 6 px, and integer division drops any remainder.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 4;
    }

    public void setHeaderView(RefreshHeader headerView) {
        this.headerView = headerView;
    }

    public boolean isHeaderShowing() {
        return headerView.isRefreshing();
    }

    @SuppressLint("NewApi")
    private void setOverScrollNever() {
        if (Build.VERSION.SDK_INT >= 9) {
            if (getOverScrollMode() != View.OVER_SCROLL_NEVER) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * Computes how far the rectangle lies outside the padded bounds, but only reports it: returns
     * true when dx or dy is non-zero and does not scroll the list itself.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();

        final int offScreenLeft = Math.min(0, childLeft - parentLeft);
        final int offScreenTop = Math.min(0, childTop - parentTop);
        final int offScreenRight = Math.max(0, childRight - parentRight);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom);

        final int dx;
        if (offScreenRight != 0) {
            dx = offScreenRight;
        } else {
            // With nothing past the right edge, the max keeps the shift from pushing the right
            // edge out: a child from -80 to 90 in a 0 to 100 parent gives dx -10, not -80.
            dx = Math.max(offScreenLeft, childRight - parentRight);
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy;
        if (offScreenTop != 0) {
            dy = offScreenTop;
        } else {
            // Example: top 10 px inside with the bottom 40 px past the edge gives dy 10, so the
            // top stops at the padding.
            dy = Math.min(childTop - parentTop, offScreenBottom);
        }

        if (dx != 0 || dy != 0) {
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With pulling disabled, every event goes straight to the normal RecyclerView handling.
        if(!pullEnabled){
            // 禁止把事件消费掉
            return super.onTouchEvent(ev);
        }

            // Away from the top or during a refresh, tracking restarts from this event, so a later
            // pull measures from here rather than from a stale position.
            if (!isFirstChildAtTop() || isHeaderLoading()) {
                isPulling = false;
                lastY = ev.getY();
                startY = lastY;
                return super.onTouchEvent(ev);
            }

        boolean handled = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false; // 防止ACTION_UP里面无法reset
                this.lastY = ev.getY();
                this.startY = lastY;
                break;

            case MotionEvent.ACTION_UP:
                this.startY = -1;
                this.lastY = -1;

                if (isPulling) {
                    // A release past the header's ready point starts the refresh and notifies the
                    // listener; a shorter pull snaps the header back. Either way the up event is
                    // consumed.
                    if (headerView.isReadyToRefresh()) {
                        headerView.startRefreshing();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                        handled = true;
                    } else {
                        headerView.reset();
                        handled = true;
                    }
                } else {
                    // A gesture that never became a pull counts as a click, and the event still
                    // reaches the normal handling below.
                    performClick();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                this.startY = -1;
                this.lastY = -1;
                if (isPulling) {
                    isPulling = false;
                    headerView.reset();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();

                // Re-seeds the -1 sentinels, since ACTION_UP or ACTION_CANCEL may have cleared
                // them before further moves arrive.
                if (startY == -1) {
                    startY = currentY;
                }

                if (lastY == -1) {
                    lastY = currentY;
                }

                if (getChildCount() > 0) {
                    int firstPosition = 0;
                    View firstVisibleChild = getChildAt(firstPosition);
                    // Requires a top of exactly 0, stricter than the 2 px tolerance in
                    // isFirstChildAtTop.
                    if (firstVisibleChild.getTop() == 0) {
                        // Example with a slop of 6: start 100, last 110, current 120 gives a
                        // distance of 20 and a step of +10, so the pull begins; once the header is
                        // visible, upward moves also go to onPull.
                        boolean shouldShowHeaderView = Math.abs(currentY - startY) > touchSlop;
                        boolean pullingDown = currentY - lastY > 0;
                        if ((shouldShowHeaderView && pullingDown) || headerView.isVisible()) {
                            isPulling = true;
                            handled = true;
                            headerView.onPull(currentY, startY);
                        }
                        lastY = currentY;
                        // Consuming the move keeps the list from scrolling while the header
                        // follows the finger.
                        if (isPulling) {
                            return true;
                        }
                    }
                }
                break;
        }
        if (handled) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the list is scrolled to its very top.
     */
    private boolean isFirstChildAtTop() {
        int firstPosition = getFirstVisiblePosition();
        // Both the position and the child's offset must say top; the -2 bound accepts a first
        // child shifted up by at most 2 px.
        if (firstPosition == 0 && getChildCount() > 0) {
            View firstChildView = getChildAt(0);
            if (firstChildView != null) {
                LogUtil.d(LOG_TAG, "firstChildView.getTop()===>" + firstChildView.getTop());
                // small tolerance for the first child's offset
                return firstChildView.getTop() >= -2;
            }
        }
        return false;
    }

    public int getFirstVisiblePosition() {
        int firstPosition = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Only a LinearLayoutManager supplies a position, read through its m(); any other
            // layout manager yields 0, which isFirstChildAtTop treats as the first item.
            firstPosition = ((LinearLayoutManager) layoutManager).m();
        }
        LogUtil.d(LOG_TAG, "getFirstVisiblePosition===>" + firstPosition);
        return firstPosition;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void startRefresh() {
        triggerRefresh();
    }

    public void showRefreshComplete() {
        // Changes only the header's status text, to "refresh complete", and does nothing without a
        // header.
        setHeaderText("刷新完成");
    }

    /**
     * The listener stored here is the one called when a pull is released past the ready point.
     */
    public void setLoadMoreListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface ScrollListener {
        void onScroll(int diffX, int diffY);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollCallback(OnScrollChangedListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void triggerRefresh() {
        // A refresh already running makes this a no-op, and only a CircleRefreshView header is
        // animated into refreshing; other headers are left as they are.
        if (isHeaderLoading()) {
            return;
        }
        if (headerView != null) {
            if (headerView instanceof CircleRefreshView) {

                ((CircleRefreshView) headerView).animateToRefreshing();
            }
        }
    }

    public boolean isHeaderLoading() {
        return headerView != null && headerView.isRefreshing();
    }

    public void setHeaderText(String s) {
        if (headerView != null) {
            headerView.setStatusText(s);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (headerView != null) {
            // Lets the header free its resources once the list leaves the window.
            headerView.release();
        }
    }
}
