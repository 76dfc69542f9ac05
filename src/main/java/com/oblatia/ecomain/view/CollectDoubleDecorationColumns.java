/*
 * Grid spacing for collection items starting at a set adapter position. Items at or after that
 * position first have all their offsets cleared. They then get side spacing by column and
 * bottomSpacing, while items before it keep the offsets from ItemDecorationColumns.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.oblatia.ecomain.utils.GridPositionHelper;

public class CollectDoubleDecorationColumns extends ItemDecorationColumns {

    private int startPosition;
    private int innerSpacing, outerSpacing, bottomSpacing;

    /**
     * leftAndRight becomes innerSpacing, and columnSpace becomes outerSpacing as well as being
     * passed to the superclass.
     */
    public CollectDoubleDecorationColumns(int leftAndRight, int columnSpace, int bottomSpace, int column) {
        super(columnSpace, column);
        innerSpacing = leftAndRight;
        outerSpacing = columnSpace;
        bottomSpacing = bottomSpace;
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    @Override
    protected void applyItemOffsets(Rect outRect, RecyclerView parent, int spanCount, int position, int column, int row) {
        // Applies only when startPosition is not 0 and position >= startPosition. Other items keep
        // the base's offsets, so startPosition 0 turns this off.
        if (position >= startPosition && startPosition != 0) {
            //清空占位符的位置偏移
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            // A first-column item that does not span the full row gets innerSpacing on its left
            // and outerSpacing on its right.
            if (column == 0 && !GridPositionHelper.isFullSpan(parent, position)) {
                //第一列
                outRect.right = outerSpacing;
                outRect.left = innerSpacing;
            }

            // An item whose column plus span reaches spanCount is in the last column and gets
            // innerSpacing on its right. For example, spanCount 2 with column 1 and span 1
            // qualifies.
            if (column + GridPositionHelper.getSpanSize(parent, position) == spanCount
                    && !GridPositionHelper.isFullSpan(parent, position)) {
                //第二列
                outRect.right = innerSpacing;
            }

            // 设置底部间距
            outRect.bottom = bottomSpacing;
        }
    }
}
