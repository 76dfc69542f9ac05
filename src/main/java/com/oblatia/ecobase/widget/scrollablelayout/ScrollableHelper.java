package com.oblatia.ecobase.widget.scrollablelayout;

import android.view.View;

/**
 * The scrollable page of a shop tab: the view that scrolls inside it (its container's), and whether
 * that view is at its top.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        android.view.View getScrollableView();
    }

    private ScrollableContainer container;

    public ScrollableContainer getScrollableContainer() {
        return container;
    }

    public void setScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** The inner view is at its top (or there is none yet). */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
