/*
 * Adds a one-pixel bottom gap under every item and paints a divider inset 15dp from the left
 * padding, except that the divider above the last item runs from the left padding. Lists with one
 * item or none get neither gap nor divider.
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
 * 普通的 带有空隙的 分割线
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight = 1; //分割线 高度 是 1个像素

    private Paint paint; //画笔
    private int leftInset;

    /**
     * Inset and color are resolved once from the given context and the skin manager.
     */
    public SimpleDividerDecoration(Context context) {
        super();
        leftInset = DensityUtil.dip2px(context, 15);

        int dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();

        // Unlike the drawing, this also gives the last item a bottom gap.
        if (count <= 1) { //没有数据, 不设置
            return;
        }
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter.getItemCount();
        if (count <= 1) { //没有数据, 不设置
            return;
        }
        if (null != paint) {
            final int left = parent.getPaddingLeft() + leftInset;
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            // Only children that have a following child get a divider, so each one sits in the gap
            // between two attached rows.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                // Position count-2 is the item just above the last one, so its divider separates
                // the last row. Example with count 4: positions 0 and 1 are inset by 15dp, and
                // position 2 spans from the left padding.
                if (position == (count - 2)) { //最后一个
                    c.drawRect(parent.getPaddingLeft(), top, right, bottom, paint); //不需要留出空白
                } else {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }


}
