/*
 * Draws a divider under each RecyclerView item except the last, with the line color across the
 * middle and an edge color filling the left and right insets. Colors, height and insets can be
 * changed through setters, but nothing is drawn until initPaint has created the paint.
 */
package com.quavolix.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 带白线的  分割线
 */
public class ConfigurableDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in pixels, used both as the bottom offset and as the drawn rectangle's
     * height.
     */
    private int dividerHeight = 1;
    private Paint paint; //画笔
    /**
     * Defaults are read once when the object is built, from the app context and the skin manager,
     * so a later skin change does not alter these stored ints.
     */
    private int leftInset = DensityUtil.dip2px(AppContext.getContext(), 15);
    private int rightInset = 0;
    private int edgeColor = SkinManager.getInstance().getColor(R.color.white_an);
    private int lineColor = SkinManager.getInstance().getColor(R.color.black_e);

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }

    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }

    /**
     * Must be called before the first draw; until then paint is null and onDraw falls through to
     * the default.
     */
    public void initPaint() {
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Example with count 5: positions 0 to 3 get a bottom offset and position 4 gets none; a
        // view with no adapter position (-1) also gets one.
        if (position >= (count - 1)) { //最后一个的底部不需要 分割线
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != paint) {
            final int left = parent.getPaddingLeft() + leftInset;
            final int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
            int edgeWidth = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();

            // Only children that have a following child get a divider, so the bottom attached row
            // has none drawn.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                // The single paint is recolored before each group of draws, so this order matters.
                // Example: width 1080, no padding, leftInset 45, rightInset 0 gives a line from 45
                // to 1080, an edge block from 0 to 45 and an empty block at 1080.
                paint.setColor(lineColor);
                c.drawRect(left, top, right, bottom, paint);
                paint.setColor(edgeColor);
                c.drawRect(parent.getPaddingLeft(), top, left, bottom, paint);
                c.drawRect(right, top, edgeWidth, bottom, paint);
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
