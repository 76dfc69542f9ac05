package com.oblatia.seeyoubaby.common.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of size pixels between the cells of a grid (the picker's and the feedback's picture grids),
 * painted with the drawable: to the right of each cell but the last of its row, and below each row
 * but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final int size;

    public DividerDecoration(Context context, Drawable drawable, int size) {
        this.drawable = drawable;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up the same share of its row's gaps, so the cells stay equally wide.
        outRect.left = column * size / spanCount;
        outRect.right = size - (column + 1) * size / spanCount;
        boolean lastRow = position / spanCount == (itemCount - 1) / spanCount;
        outRect.bottom = lastRow ? 0 : size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            int right = position % spanCount == spanCount - 1 ? 0 : size;
            // The gap below the cell and the one to its right, where the cell has them.
            if (position / spanCount != (itemCount - 1) / spanCount) {
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight() + right, child.getBottom() + size);
                drawable.draw(c);
            }
            drawable.setBounds(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom());
            drawable.draw(c);
        }
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }
}
