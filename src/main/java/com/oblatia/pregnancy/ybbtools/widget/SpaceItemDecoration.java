/*
 * Adds left and bottom gaps between grid items in a RecyclerView, leaving no left gap on the first
 * item of each row.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.DensityUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceLeft;
    private int columnCount;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int spaceBottom;

    public SpaceItemDecoration(int spaceLeft, int columnCount) {
        // Converted from dp to pixels once, at construction.
        this.spaceLeft = DensityUtil.dp2px(ToolInjector.getContext(), spaceLeft);
        this.columnCount = columnCount;
    }


    public SpaceItemDecoration(int spaceLeft,int spaceBottom, int columnCount) {
        this.spaceLeft = DensityUtil.dp2px(ToolInjector.getContext(), spaceLeft);
        this.columnCount = columnCount;
        this.spaceBottom = DensityUtil.dp2px(ToolInjector.getContext(), spaceBottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceLeft;
        outRect.bottom=spaceBottom;
        //每行第一个不留左边距
        if (parent.getChildLayoutPosition(view) % columnCount == 0) {
            outRect.left = 0;
        }
    }
}
