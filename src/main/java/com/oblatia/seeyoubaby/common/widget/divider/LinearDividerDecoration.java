/*
 * Adds a single divider before the first item of a linear list. getItemOffsets reserves the space,
 * and onDraw paints the drawable at the list's padded leading edge. The pixel-size constructor
 * only reserves empty space, while the drawable constructor also draws. Orientation is read from
 * the LinearLayoutManager only while the first item is being offset, and onDraw uses that stored
 * value.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线 Linear布局使用
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 分割线尺寸 px
     */
    private int dividerSize;

    /**
     * 分割线图像源
     */
    private Drawable divider;

    /**
     * RecyclerView的布局方向
     */
    private int orientation;


    /**
     * 单位px
     */
    public LinearDividerDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public LinearDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only adapter position 0, or a view with no position (-1), reaches the code below. Every
        // other item gets no offset.
        if (position > 0) {
            return;
        }

        orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        //在最左边加上空间
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // A positive dividerSize takes precedence over the drawable. With size 0 and no
            // drawable, no space is added.
            if (dividerSize > 0) {
                outRect.left = dividerSize;
            } else if (divider != null) {
                outRect.left = divider.getIntrinsicWidth();
            }
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            //最顶部加上空间
            if (dividerSize > 0) {
                outRect.top = dividerSize;
            } else if (divider != null) {
                outRect.top = divider.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The size-only constructor leaves divider null, so nothing is painted and only the gap
        // remains.
        if (this.divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawVertical(c, parent);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int dividerSize = divider.getIntrinsicWidth();
        // Placed from the parent's padding rather than from any child, so the bar is drawn at the
        // same spot whatever the scroll position.
        int left = parent.getPaddingLeft();
        int right = left + dividerSize;
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int dividerSize = divider.getIntrinsicHeight();
        int top = parent.getPaddingTop();
        int bottom = top + dividerSize;
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}
