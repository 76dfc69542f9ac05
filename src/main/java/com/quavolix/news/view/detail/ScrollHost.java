/*
 * Contract for a child that scrolls by relative offset, reports its position and edges, and is
 * linked to a DetailScrollView and a listener.
 */
package com.quavolix.news.view.detail;

import com.quavolix.news.view.detail.listener.DetailActionListener;

interface ScrollHost {
    boolean canScrollVertically(int direction);

    int getScrollOffset();

    boolean isAtEdge(int edge);

    void scrollBy(int offset);

    void stopScroll();

    void attachScrollView(DetailScrollView scroller);

    void setScrollListener(DetailActionListener listener);
}
