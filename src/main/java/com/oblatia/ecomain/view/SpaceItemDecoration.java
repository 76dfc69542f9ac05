/*
 * Adds vertical and horizontal gaps between the cells of a RecyclerView grid. getItemOffsets gives
 * every item a top gap except items in the first row. When a real span count is set, it also
 * splits the column gap across both sides of each cell so every cell loses the same width. The row
 * and column predicates each reduce a layout position to arithmetic against spanCount.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected int topSpacing;
    protected int columnSpacing;
    protected int spanCount;
    /**
     * Sentinel span count: when spanCount equals it, getItemOffsets leaves the left and right
     * offsets untouched.
     */
    protected static final int NO_LIMIT = Integer.MAX_VALUE;

    public SpaceItemDecoration(int topSpacing, int columnSpacing, int spanCount) {
        this.topSpacing = topSpacing;
        this.columnSpacing = columnSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
        int position = parent.getChildLayoutPosition(view);

        if (isInFirstRow(position)) {
            outRect.top = 0;
        }
        if (spanCount != NO_LIMIT) {
            // Spread the column spacing so that every column gets the same width
            float shouldOut = ((spanCount - 1) * columnSpacing * 1.0f) / (spanCount);
            // Example with 3 columns and a gap of 30: shouldOut is 20. Column 0 gets left 0 and
            // right 20, column 1 left 10 and right 10, column 2 left 20 and right 0. Each cell
            // gives up 20 pixels, and each visible gap adds up to 30.
            outRect.left = (int) ((position % spanCount) * ((columnSpacing - shouldOut)));
            outRect.right = (int) (shouldOut - (position % spanCount) * ((columnSpacing - shouldOut)));
        }

    }

    boolean isInFirstRow(int childIndex) {
        // The first spanCount positions count as row one, which holds only while every item takes
        // a single span.
        return childIndex < spanCount;
    }

    boolean isInSameRow(int dragTo, int dragFrom) {
        return dragFrom - dragTo <= spanCount;
    }

    boolean isFirstColumn(int childIndex) {
        return childIndex % spanCount == 0;
    }

    boolean isSecondColumn(int childIndex) {
        return isFirstColumn(childIndex - 1);
    }

    boolean isLastColumn(int childIndex) {
        return isFirstColumn(childIndex + 1);
    }

    boolean isSecondToLastColumn(int childIndex) {
        return isLastColumn(childIndex + 1);
    }

}
