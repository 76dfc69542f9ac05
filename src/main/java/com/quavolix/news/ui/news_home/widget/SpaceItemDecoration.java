/*
 * RecyclerView decoration that puts the same spacing on the left, right and bottom of every item,
 * and on the top of the first adapter item only, or of every item when includeEdge is true. In a
 * vertical list without includeEdge, each gap between neighbours is therefore one spacing wide
 * rather than two, because only the upper item contributes its bottom offset.
 */
package com.quavolix.news.ui.news_home.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;

    public SpaceItemDecoration(int spacing,boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Top margin for the first item, or for every item when includeEdge is set
        if (includeEdge||parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }



}
