package com.oblatia.ecobase.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The cart list's spacing: rows that fill the list's width get the edge spacing on both sides;
 * the cells of the grid (a recommended goods) get the edge spacing on the list's sides and half a
 * gap between them, and a gap below.
 */
public class CartItemDecoration extends RecyclerView.ItemDecoration {

    private final int edge;
    private final int horizontalGap;
    private final int verticalGap;
    private final int spanCount;

    public CartItemDecoration(int edge, int horizontalGap, int verticalGap, int spanCount) {
        this.edge = edge;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        boolean first = params.getSpanIndex() == 0;
        boolean last = params.getSpanIndex() + params.getSpanSize() >= spanCount;
        outRect.left = first ? edge : horizontalGap / 2;
        outRect.right = last ? edge : horizontalGap / 2;
        outRect.bottom = verticalGap;
    }
}
