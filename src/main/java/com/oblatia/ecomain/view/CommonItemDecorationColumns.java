/*
 * Lays out grid items by column. Every offset is first reset to 0. Items in the first or last
 * column then get horizontal spacing, unless GridPositionHelper reports that they span the full
 * row. Every item gets the same bottom spacing. The column edges come from the span index plus the
 * item's span size.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.oblatia.ecomain.utils.GridPositionHelper;

public class CommonItemDecorationColumns extends ItemDecorationColumns {
    private int sideSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    public CommonItemDecorationColumns(int columns, int spacing) {
        super(spacing, columns);
    }

    /**
     * With this constructor the three spacing fields stay 0, so applyItemOffsets gives every item
     * zero offsets.
     */
    public CommonItemDecorationColumns(int leftSideSpace, int rightSpace, int bottomSpace, int columns) {
        super(rightSpace, columns);
        sideSpacing = leftSideSpace;
        rightSpacing = rightSpace;
        bottomSpacing = bottomSpace;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, RecyclerView rv, int mColumns, int itemPosition, int spanIndex, int row) {
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        // 第一行top 为0
        if (row == 0) {
            outRect.top = 0;
        }
        boolean isLeftColumn = spanIndex == 0;
        if (isLeftColumn) {
            // Full-span items keep left and right at 0, so their only offset is bottomSpacing.
            if (!GridPositionHelper.isFullSpan(rv, itemPosition)) {
                outRect.right = rightSpacing;
                outRect.left = sideSpacing;
            }
        }
        // An item is in the right column when its span ends at the last column. With 3 columns,
        // sideSpacing 10 and rightSpacing 5, spanIndex 0 gets left 10 and right 5, spanIndex 1
        // gets 0 and 0, and spanIndex 2 (2 + 1 == 3) gets left 0 and right 10.
        boolean isRightColumn = spanIndex + GridPositionHelper.getSpanSize(rv, itemPosition) == mColumns;
        if (isRightColumn) {
            if (!GridPositionHelper.isFullSpan(rv, itemPosition)) {
                outRect.right = sideSpacing;
            }
        }
        outRect.bottom = bottomSpacing;
    }
}
