package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its items at their full height, for grids placed inside a scrolling page
 * (the food search history, the global search results): the page scrolls, not the grid.
 * Its callers build it with a span count and read that count back.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
