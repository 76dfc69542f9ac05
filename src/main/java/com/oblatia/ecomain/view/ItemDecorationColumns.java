package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecomain.utils.GridPositionHelper;

/**
 * Gaps of spacing pixels between the cells of a grid list of columns columns (the list's own span
 * count when it has a GridLayoutManager), none around it; subclasses set each cell's offsets
 * themselves in applyItemOffsets.
 */
public class ItemDecorationColumns extends RecyclerView.ItemDecoration {

    protected final int spacing;
    protected final int columns;

    public ItemDecorationColumns(int spacing, int columns) {
        this.spacing = spacing;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : Math.max(columns, 1);
        int column = manager instanceof GridLayoutManager ? GridPositionHelper.getSpanIndex(parent, position) : position % spanCount;
        int row = manager instanceof GridLayoutManager
                ? ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount) : position / spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = row > 0 ? spacing : 0;
        applyItemOffsets(outRect, parent, spanCount, position, column, row);
    }

    /** The offsets of the cell at position, in column and row of a grid of spanCount columns. */
    protected void applyItemOffsets(Rect outRect, RecyclerView parent, int spanCount, int position, int column, int row) {
    }
}
