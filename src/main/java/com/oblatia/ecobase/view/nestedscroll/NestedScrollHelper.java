package com.oblatia.ecobase.view.nestedscroll;

import android.view.View;

/** What a NestedScrollView asks of the page it holds: the list that scrolls on once the head is gone. */
public class NestedScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    /** The list is at its top (or there is none). */
    static boolean isTop(ScrollableContainer container) {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
