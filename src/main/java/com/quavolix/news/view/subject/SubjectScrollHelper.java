package com.quavolix.news.view.subject;

import android.view.View;

/**
 * Which list of a topic page is the one shown (the selected category's), and whether it is at its
 * top, so that the page's head comes back only when that list can't scroll further up.
 */
public class SubjectScrollHelper {

    public interface ScrollableContainer {
        View getListView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** The shown list is at its top (or there is none yet). */
    public boolean isTop() {
        View view = container == null ? null : container.getListView();
        return view == null || !view.canScrollVertically(-1);
    }
}
