/*
 * Adds a fixed gap below each item of a RecyclerView, with the option of leaving the first item
 * without one.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @description 指定间隙
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean skipFirst; //跳过第一个

    public SpaceDecoration(int spacing, boolean skipFirst) {
        this.spacing = spacing;
        this.skipFirst = skipFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        // With skipFirst set, position 0 returns before the offset is set, so only items from
        // position 1 onward get the bottom gap.
        if (skipFirst) {
            if (position == 0) {
                return;
            }
        }
        outRect.bottom = spacing;
    }
}
