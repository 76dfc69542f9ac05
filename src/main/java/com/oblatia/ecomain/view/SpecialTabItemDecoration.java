/*
 * Adds offsets only to items whose adapter view type is 1002, leaving every other item's rectangle
 * as it was passed in. For those items it asks GridPositionHelper for the span index and span
 * size. A left-edge cell gets the edge spacing outside and the column spacing inside, and a
 * right-edge cell gets the edge spacing on its right. Every such item gets a fixed bottom gap.
 * Full-span items get only the bottom gap.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.utils.GridPositionHelper;

public class SpecialTabItemDecoration extends SpaceItemDecoration {
    private int bottomSpacing;
    private int edgeSpacing;

    public SpecialTabItemDecoration(Context context, int topSpacing, int columnSpacing, int spanCount) {
        super(topSpacing, columnSpacing, spanCount);

        // Both extra gaps are read once from dimension resources and truncated to whole pixels.
        bottomSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_5);
        edgeSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_8);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm.getItemCount();

        final int position = parent.getChildAdapterPosition(view);
        int column = GridPositionHelper.getSpanIndex(parent, position);
        int span = GridPositionHelper.getSpanSize(parent, position);
        if (adapter.getItemViewType(position) == 1002) {
            if (GridPositionHelper.isLeftEdge(parent, spanCount, position, span, column) && !GridPositionHelper.isFullSpan(parent, position)){
                outRect.right = columnSpacing;
                outRect.left = edgeSpacing;
            }

            if (GridPositionHelper.isRightEdge(parent, spanCount, position, span, column) && !GridPositionHelper.isFullSpan(parent, position)){
                // A cell that is both left and right edge ends with edgeSpacing on both sides,
                // because this check runs second.
                outRect.right = edgeSpacing;
            }

            outRect.bottom = bottomSpacing;
        }
    }
}
