/*
 * Adds offsets only to items whose view type is 1002. Each such item gets topSpacing above it, and
 * a cell that does not span the full width gets horizontal spacing when it sits at the left or
 * right edge. Span size, span index and the edge and full-span tests all come from
 * GridPositionHelper.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecomain.utils.GridPositionHelper;

/**
 * 搜索结果页 ItemDecoration
 */
public class SearchResultItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;

    public SearchResultItemDecoration(int leftSpacing, int rightSpacing, int topSpacing, int bottomSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();

        int childCount = parent.getLayoutManager().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        int itemSpanSize = GridPositionHelper.getSpanSize(parent, itemPosition);
        int spanIndex = GridPositionHelper.getSpanIndex(parent, itemPosition);

        // Items of any other view type get no offset from this decoration.
        if (adapter.getItemViewType(itemPosition) == 1002) {
            outRect.top = topSpacing;
            if (GridPositionHelper.isLeftEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex) && !GridPositionHelper.isFullSpan(parent, itemPosition)) {
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
            }
            // This test runs after the left-edge test, so a cell that is both edges keeps left =
            // leftSpacing and gets right = leftSpacing.
            if (GridPositionHelper.isRightEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex) && !GridPositionHelper.isFullSpan(parent, itemPosition)) {
                outRect.right = leftSpacing;
            }
        }
    }
}
