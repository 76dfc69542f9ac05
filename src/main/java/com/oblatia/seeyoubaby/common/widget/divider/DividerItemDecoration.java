/*
 * Draws a divider under each row of a list except the last. getItemOffsets makes room below each
 * row, and onDraw fills that room with a rectangle of the set colour between the two margins. Its
 * settings are fixed when Builder.build creates it.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour under each row of a vertical list but the last, inset by a left and a right margin (the baby
 * popup lists' rows). Made by its Builder.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int marginLeft;
    private final int marginRight;
    private final int height;

    private DividerItemDecoration(Builder builder) {
        // The colour is set on the paint once; the decoration cannot change it later.
        paint.setColor(builder.color);
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        height = builder.height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only rows with a valid adapter position that are not the last get the bottom gap. A row
        // being removed, with position -1, gets none.
        outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is the list's inner width minus the margins, and it is the same
        // for every row.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < state.getItemCount() - 1) {
                // Drawn in the gap that getItemOffsets left below the child, using the same
                // last-row rule.
                c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
            }
        }
    }

    public static class Builder {
        private int marginLeft;
        private int marginRight;
        /**
         * The default colour, used when setColor is not called.
         */
        private int color = 0xFFE5E5E5;
        /**
         * The default is a 1-pixel line.
         */
        private int height = 1;

        public Builder(Context context) {
        }

        public Builder setMargin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
