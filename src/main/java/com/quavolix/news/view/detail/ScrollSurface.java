/*
 * Contract for a child whose scroll position is set directly: it exposes range, extent and
 * scrollY, accepts a fling velocity, and links to a DetailScrollView and a listener.
 */
package com.quavolix.news.view.detail;

import com.quavolix.news.view.detail.listener.DetailActionListener;

interface ScrollSurface {
    boolean canScrollVertically(int direction);

    void fling(int velocity);

    int getScrollExtent();

    int getScrollRange();

    int getScrollY();

    void setScrollY(int y);

    void setScrollExtent(int extent);

    void attachScrollView(DetailScrollView scroller);

    void setScrollListener(DetailActionListener listener);
}
