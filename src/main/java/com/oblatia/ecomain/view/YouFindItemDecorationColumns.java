/*
 * Overwrites each grid cell's offsets from its column index. Every cell starts at zero, and its
 * top always stays zero. The first column gets the left spacing outside and the right spacing
 * inside, the last column repeats the left spacing on its right edge, and middle columns get only
 * the right spacing. Every cell gets the bottom spacing.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;


public class YouFindItemDecorationColumns extends ItemDecorationColumns {

    /**
     * Leaves the three private spacings at zero, so applyItemOffsets gives every cell zero
     * offsets.
     */
    public YouFindItemDecorationColumns(int spanCount, int spacing) {
        super(spacing, spanCount);
    }

    public YouFindItemDecorationColumns(int leftSpacingParam, int rightSpacingParam, int bottomSpacingParam, int topSpacingParam) {
        super(rightSpacingParam, topSpacingParam);
        leftSpacing = leftSpacingParam;
        rightSpacing = rightSpacingParam;
        bottomSpacing = bottomSpacingParam;
    }
    private int leftSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    @Override
    protected void applyItemOffsets(Rect outRect, RecyclerView parent, int spanCount, int position, int column, int row) {
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        if (row == 0) {
            outRect.top = 0;
        }

        if (column == 0) {
            outRect.right = rightSpacing;
            outRect.left = leftSpacing;
        }

        // With a single column, column 0 is also the last, so its right offset ends as
        // leftSpacing.
        if (column == spanCount - 1) {
            outRect.right = leftSpacing;
        }

        if (column != 0 && column != spanCount - 1) {
            outRect.right = rightSpacing;
        }
        outRect.bottom = bottomSpacing;
    }
}
