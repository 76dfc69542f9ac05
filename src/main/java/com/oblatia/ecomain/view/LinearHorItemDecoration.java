package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a horizontal list: the first item's left offset, every item's top and bottom, and
 * the gap after each item.
 */
public class LinearHorItemDecoration extends RecyclerView.ItemDecoration {

    private final int firstLeft;
    private final int top;
    private final int right;
    private final int bottom;

    public LinearHorItemDecoration(int firstLeft, int top, int right, int bottom) {
        this.firstLeft = firstLeft;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? firstLeft : 0, top, right, bottom);
    }
}
