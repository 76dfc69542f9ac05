package com.oblatia.ecomain.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Where an item of a grid list stands: the columns it spans and its column, as the list's
 * GridLayoutManager lays it out (a list with another layout is one column).
 */
public class GridPositionHelper {

    private static GridLayoutManager grid(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? (GridLayoutManager) manager : null;
    }

    public static int getSpanSize(RecyclerView parent, int position) {
        GridLayoutManager grid = grid(parent);
        return grid == null || position < 0 ? 1 : grid.getSpanSizeLookup().getSpanSize(position);
    }

    public static int getSpanIndex(RecyclerView parent, int position) {
        GridLayoutManager grid = grid(parent);
        return grid == null || position < 0 ? 0 : grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
    }

    private static int spanCount(RecyclerView parent) {
        GridLayoutManager grid = grid(parent);
        return grid == null ? 1 : grid.getSpanCount();
    }

    /** The item starts in the first column. */
    public static boolean isLeftEdge(RecyclerView parent, int itemCount, int position, int spanSize, int spanIndex) {
        return position >= 0 && position < itemCount && spanIndex == 0;
    }

    /** The item ends in the last column. */
    public static boolean isRightEdge(RecyclerView parent, int itemCount, int position, int spanSize, int spanIndex) {
        return position >= 0 && position < itemCount && spanIndex + spanSize == spanCount(parent);
    }

    /** The item spans the whole row. */
    public static boolean isFullSpan(RecyclerView parent, int position) {
        return getSpanSize(parent, position) == spanCount(parent);
    }
}
