/*
 * Draws a one-pixel divider under every item but the last: the line color covers the part right of
 * a 57dp inset, and the inset itself is filled with an edge color. The divider above the last item
 * is a plain line across the whole content width.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 缩进部分用边缘色填充的分割线
 */
public class TwoToneDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight = 1;
    private Paint paint; //画笔
    private int leftInset;
    private int lineColor;
    private int edgeColor;

    public TwoToneDividerDecoration(Context context) {
        super();
        leftInset = DensityUtil.dip2px(context, 57);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        lineColor = SkinManager.getInstance().getColor(R.color.black_e);
        edgeColor = SkinManager.getInstance().getColor(R.color.white_an);
    }

    /**
     * Example with count 5: positions 0 to 3 get a bottom offset and position 4 gets none.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        if (position >= (count - 1)) { //最后一个的底部不需要 分割线
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != paint) {
            // Here left is only the padding edge; the inset is added per rectangle below.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            RecyclerView.Adapter adapter = parent.getAdapter();
            int count = adapter.getItemCount();
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;

                int pos = parent.getChildAdapterPosition(child);
                // pos is the child's adapter position, and count-2 is the row just above the last
                // item. Example with count 3: pos 0 gets the inset line plus the edge block, and
                // pos 1 gets a full line.
                if (pos == count - 2) { //最后一个
                    paint.setColor(lineColor);
                    c.drawRect(left, top, right, bottom, paint);
                } else { //前面的数据 就画 缩进递进的分割线
                    // The paint is shared, so its color is set before each rectangle. With padding
                    // 0 and leftInset 171 (57dp at density 3) the line spans 171 to the width and
                    // the edge block 0 to 171.
                    paint.setColor(lineColor);
                    c.drawRect(left + leftInset, top, right, bottom, paint);

                    paint.setColor(edgeColor);
                    c.drawRect(left, top, left + leftInset, bottom, paint);
                    c.drawRect(right, top, right, bottom, paint);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
