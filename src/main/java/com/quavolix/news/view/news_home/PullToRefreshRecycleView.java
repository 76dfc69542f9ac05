/*
 * Pull-to-refresh container whose refreshable view is a NewsRecyclerView made by
 * createRecyclerView, which subclasses can override. A pull from the start is allowed when the
 * list's scroll offset is zero. A pull from the end is allowed only when the wrapped adapter holds
 * nothing but header and footer items. The remaining private helpers work out edge and visible
 * positions from the layout manager. Every exception thrown while the base class restores saved
 * state is swallowed.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a NewsRecyclerView (the news feed's list); it refreshes only from
 * the top.
 */
public class PullToRefreshRecycleView extends PullToRefreshBase {

    public PullToRefreshRecycleView(Context context) {
        super(context);
        initialize();
    }

    public PullToRefreshRecycleView(Context context, int mode) {
        super(context, mode);
        initialize();
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Supplies no extra view.
     */
    protected View createExtraView(Context context) {
        return null;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    /**
     * Hook for subclasses; the edge checks below cast the refreshable view to NewsRecyclerView, so
     * any override must return that type or a subclass.
     */
    protected NewsRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        return new NewsRecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return this.isAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Depends only on item counts, so scrolling to the last content row does not by itself
        // allow a pull from the end.
        return this.isAtBottom();
    }

    private boolean isAtTop() {
        // The offset comes from NewsRecyclerView; zero means the list is not scrolled at all.
        return this.getScrollOffsetY() == 0;
    }

    private int getScrollOffsetY() {
        return ((NewsRecyclerView) this.getRefreshableView()).getScrollOffsetY();
    }

    private int getHeaderCount() {
        return ((NewsRecyclerView) this.getRefreshableView()).getHeaderCount();
    }

    private boolean isAtBottom() {
        // True only when there are no content rows. Example: 1 header and 1 footer with 0 rows
        // gives a count of 2, which equals 1+1; with 5 rows the count is 7 and the result is
        // false.
        boolean isItemNotFull = ((NewsRecyclerView) this.getRefreshableView()).getWrapperAdapter().getItemCount() == this.getHeaderCount() + ((NewsRecyclerView) this.getRefreshableView()).getFooterCount();
        return isItemNotFull;
    }

    /**
     * An empty list counts as the top. Otherwise position 0 must be the first visible item and the
     * first child's top must not be above the list's top. A missing child gives false.
     */
    private boolean isTopReached() {
        if (((NewsRecyclerView) refreshableView).getLayoutManager().getItemCount() == 0)
            return true;
        if (getFirstVisiblePosition() == 0) {
            final View topChild = ((NewsRecyclerView) refreshableView).getChildAt(0);
            if (topChild != null) {
                return topChild.getTop() >= ((NewsRecyclerView) refreshableView).getTop();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * An empty list counts as the bottom. When the last adapter position is visible, subtracting
     * the first visible position turns it into a child index. Example: first 10, last 14, count 15
     * gives child 4, whose bottom must not pass the list's bottom.
     */
    private boolean isBottomReached() {
        int listItemCount = ((NewsRecyclerView) refreshableView).getLayoutManager().getItemCount();
        int lastVisiblePosition = getLastVisiblePosition();
        if (listItemCount == 0)
            return true;
        int childIndex = 0;
        if (lastVisiblePosition == listItemCount - 1) {
            childIndex = lastVisiblePosition - getFirstVisiblePosition();
            final View bottomChild = ((NewsRecyclerView) refreshableView).getChildAt(childIndex);
            if (bottomChild != null) {
                return bottomChild.getBottom() <= ((NewsRecyclerView) refreshableView).getBottom();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns -1 for a missing or unknown layout manager. GridLayoutManager extends
     * LinearLayoutManager, so its branch calls the same method the linear branch would.
     */
    private int getLastVisiblePosition() {
        int lastPosition = -1;
        final RecyclerView.LayoutManager layoutManager = ((NewsRecyclerView) refreshableView).getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is sized by the span count, which the matching call then fills.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // Spans end on different rows, so the largest per-span position is used. Example: [12,
            // 14, 13] gives 14.
            lastPosition = findMaxValue(lastPositions);
        }
        return lastPosition;
    }

    /**
     * For a staggered grid only the first span's position is used, not the smallest across spans.
     * Example: [3, 2] gives 3. Unknown managers give -1.
     */
    private int getFirstVisiblePosition() {
        int firstPosition = -1;
        final RecyclerView.LayoutManager layoutManager = ((NewsRecyclerView) refreshableView).getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            if (firstPositions.length > 0) {
                firstPosition = firstPositions[0];
            }
        }
        return firstPosition;
    }

    /**
     * Needs at least one element: an empty array throws ArrayIndexOutOfBoundsException on the
     * first read.
     */
    private int findMaxValue(int[] length) {
        int maxValue = length[0];
        for (int currValue : length) {
            if (currValue > maxValue) {
                maxValue = currValue;
            }
        }
        return maxValue;
    }

    /**
     * Runs at the end of every constructor, after the base class has set itself up; it currently
     * does nothing.
     */
    private void initialize() {
    }

    /** Shows the answer of a refresh (how many new items, or why none) in the header, and closes it. */
    public void showRefreshResult(String tip) {
        // The header text is set before the refresh is completed.
        setHeaderText(tip);
        onRefreshComplete();
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The exception is printed and dropped, so a saved state that does not match leaves the
        // view as it was instead of crashing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
