/*
 * Draws a drawable divider between neighbouring items of a RecyclerView that uses a
 * LinearLayoutManager, and reserves room for it in front of every item. getItemOffsets reads the
 * orientation from the layout manager and stores it. onDraw uses the stored value, so drawing
 * depends on offsets having been computed first. Horizontal lists get vertical bars, and vertical
 * lists get horizontal bars.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @desc LinearLayoutManager专用
 */
public class DrawableDividerDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * 分割线图像源
     */
    private Drawable divider;

    //RecyclerView的布局方向
    private int orientation;

    public DrawableDividerDecoration2(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVertical(c, parent);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast is unchecked, so any other layout manager throws ClassCastException here.
        orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item, including the first, gets the divider's intrinsic width or height as
            // leading space.
            outRect.left = divider.getIntrinsicWidth();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        //只绘制到倒数第二个
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bar starts after the child's right margin, which puts it in the leading gap
            // reserved for the next child. It spans the list's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical turned sideways: a bar as wide as the padded list, placed just
            // below each child's bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
