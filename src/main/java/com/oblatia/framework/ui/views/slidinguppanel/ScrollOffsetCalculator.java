/*
 * Measures how far a scrollable view can still scroll toward its top (top = true) or its bottom
 * (top = false), in pixels. A null view, an unsupported type, a list with no laid-out children or
 * a list without an adapter gives 0. ScrollView reads its real scroll position. ListView and
 * RecyclerView estimate from the first or last visible child, treating every row as that child's
 * height. The pull-to-refresh branch reads scrollY, which this object records as the scroll
 * listener of the wrapped web view and registers on the first query.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

/**
 * 滚动偏移量计算器
 * 支持的控件：
 * 1、ScrollView
 * 2、ListView
 * 3、RecyclerView
 * 4、PullToRefreshLinearlayoutView
 */
public class ScrollOffsetCalculator implements CustomWebView.OnScrollChangedListener {
    /**
     * Last vertical position passed to onSChanged; the pull-to-refresh branch reads it, and it
     * stays 0 until the first callback arrives.
     */
    private int scrollY;

    /**
     * A positive result means there is still room to scroll in the requested direction; 0 or less
     * means that edge is reached, exactly for ScrollView and as an estimate for the lists.
     */
    public int getScrollOffset(View v, boolean top) {
        if (v == null) {
            return 0;
        }

        if (v instanceof ScrollView) { // ScrollView
            if (top) {
                return v.getScrollY();
            }
            ScrollView scrollView = (ScrollView) v;
            View child = scrollView.getChildAt(0);

            // Example: child bottom 2000, view height 800, scrolled 1000 gives 2000 - 1800 = 200
            // px still below the viewport, and 0 at the very end.
            return (child.getBottom() - (scrollView.getHeight() + scrollView
                    .getScrollY()));
        } else if (v instanceof ListView) {// ListView
            ListView listView = (ListView) v;
            // With no laid-out children this branch falls through to the final return 0.
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (top) {
                    View child = listView.getChildAt(0);
                    // Example: first visible position 3, row height 100, child top -40 gives 3 *
                    // 100 + 40 = 340 px scrolled past the top.
                    return listView.getFirstVisiblePosition() * child.getHeight()
                            - child.getTop();
                }

                // Example: 20 items, last visible position 14, child height 100, child bottom
                // 1050, list height 1000 gives 5 * 100 + 50 = 550.
                View child = listView.getChildAt(listView.getChildCount() - 1);
                // Rows after the last visible one times the height of the last child, plus that
                // child's overhang. The last child's bottom is compared to listView.getHeight(),
                // so both are in list coordinates.
                return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1)
                        * child.getHeight() + child.getBottom()
                        - listView.getHeight();
            }
        } else if (v instanceof RecyclerView) { // RecyclerView
            RecyclerView recyclerView = (RecyclerView) v;
            if (recyclerView.getChildCount() > 0) {
                // The decorated measurements include item decoration insets, so row height and
                // edges match what the layout manager places.
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }

                if (top) {
                    View child = recyclerView.getChildAt(0);
                    // Example: layout position 2, decorated height 120, decorated top -30 gives 2
                    // * 120 + 30 = 270.
                    return recyclerView.getChildLayoutPosition(child) * manager.getDecoratedMeasuredHeight(child)
                            - manager.getDecoratedTop(child);
                } else {
                    View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // This multiplies by the number of items after the last visible one and
                    // compares in list coordinates, like the ListView branch.
                    return (recyclerView.getAdapter().getItemCount()
                            - recyclerView.getChildLayoutPosition(child) - 1)
                            * manager.getDecoratedMeasuredHeight(child) + manager.getDecoratedBottom(child)
                            - recyclerView.getHeight();
                }
            }
        } else if (v instanceof PullToRefreshLinearlayoutView) { // PullToRefreshLinearlayoutView
            // The cast requires the refreshable view to be a CustomWebView; any other type throws
            // ClassCastException.
            CustomWebView webView = (CustomWebView) ((PullToRefreshLinearlayoutView) v).getRefreshableView();
            // 添加滚动监听器
            if (webView.onScrollChangedListener == null) {
                // This registers only when no listener is set, so an existing listener is kept and
                // this calculator then receives no updates from that view.
                webView.setOnScrollChangedListener(this);
            }
            if (top) {
                return scrollY;
            }
            // getBottom() minus getHeight() equals the view's top in its parent, so this returns
            // getTop() - scrollY.
            return webView.getBottom()
                    - (webView.getHeight() + scrollY);
        }

        // Reached for unsupported view types and for lists that have no children.
        return 0;
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
    }
}
