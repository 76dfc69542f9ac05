/*
 * Pads each RecyclerView item by the same spacing on the left, right and bottom. The top is padded
 * either for every item, when includeTop is set, or only for the item at adapter position 0.
 */
package com.quavolix.news.ui.news_home.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset in pixels applied to each padded side.
     */
    private int spacing;
    private boolean includeTop;

    public SpacesItemDecoration(int spacing, boolean includeTop) {
        this.spacing = spacing;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // 第一项总是留出顶部间距
        if (includeTop || parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
