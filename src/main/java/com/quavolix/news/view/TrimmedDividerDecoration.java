/*
 * Divider for lists whose first item stands apart: from position 1 onward each item gets a
 * one-pixel bottom gap and a line inset 57dp, while the line above the last item runs from the
 * left padding. Position 0 gets neither gap nor line, and lists of two items or fewer get no
 * dividers at all.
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
 * <p/>
 * 修剪分割线
 */
public class TrimmedDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight = 1; //分割线 高度 是 1个像素

    private Paint paint; //画笔
    private int leftInset;

    public TrimmedDividerDecoration(Context context) {
        super();
        leftInset = DensityUtil.dip2px(context, 57);

        int dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();

        // Example: count 2 returns here even though position 1 would otherwise get a gap.
        if (count <= 2) { //没有数据, 不设置
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        // Also covers -1, the value for a view with no adapter position, so such views get no gap.
        if (position <= 0) { //第一个数据无 底部分割线
            return;
        }
        outRect.bottom = dividerHeight;
    }

    /**
     * 底部画 单独的 分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();

        if (count <= 2) { //没有数据, 不设置
            return;
        }

        if (null != paint) {
            final int left = parent.getPaddingLeft() + leftInset;
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            // Children are walked in attached order, and the last one never gets a line.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;

                // Because count is above 2 here, count-2 is at least 1 and never clashes with the
                // position 0 rule. Example with count 5: positions 1 and 2 are inset, position 3
                // spans from the left padding and position 0 is skipped.
                if (position == (count - 2)) { //最后一个
                    c.drawRect(parent.getPaddingLeft(), top, right, bottom, paint); //不需要留出空白
                } else if (position > 0) { //第一个不画
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }

}
