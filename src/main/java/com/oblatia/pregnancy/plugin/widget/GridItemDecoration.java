/*
 * Draws grid divider lines for a RecyclerView and reserves space for them between cells. In
 * VERTICAL mode it draws a spacing-wide line to the right of every attached child except those in
 * the last column, and getItemOffsets splits that spacing between side-by-side cells. In any other
 * mode it draws a spacing-high line under every child and pushes each row after the first down by
 * spacing. Drawing and offsets share the column count, read from the layout manager once and kept
 * in cachedSpanCount. Edge insets trim both ends of each line, and the first-column offset moves
 * the start of horizontal lines in column zero.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import com.oblatia.pregnancy.plugin.ui.widget.FullyGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    /**
     * Thickness in pixels of each drawn line, and also the total gap reserved between neighbouring
     * cells.
     */
    private int spacing = 1;
    /**
     * -1 means not read yet. Once a grid layout manager has supplied a count, that count is reused
     * on every later call.
     */
    private int cachedSpanCount = -1;
    private int orientation;
    private Context context;
    /**
     * Pixels cut from both ends of every line: left and right for horizontal lines, top and bottom
     * for vertical ones.
     */
    private int edgeInset = 0;
    /**
     * Extra pixels cut from the left end of horizontal lines, but only under children in the first
     * column.
     */
    private int firstColumnOffset = 0;

    public GridItemDecoration(Context mContext, int orientation) {
        this.context = mContext;
        this.orientation = orientation;
        divider = SkinManager.getInstance().getDrawable(R.color.black_e);
    }

    public void setDivider(int drawableId) {
        divider = context.getResources().getDrawable(drawableId);
    }

    public void setFirstColumnOffsetPx(int inset){
        firstColumnOffset = inset;
    }

    public void setEdgeInsetDp(float dp){
        edgeInset = DensityUtil.dip2px(context, dp);
    }

    public void setFirstColumnOffsetDp(float dp){
        firstColumnOffset = DensityUtil.dip2px(context, dp);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any exception while drawing, such as a child whose layout params are not RecyclerView
        // params, is logged and ends this frame's drawing early.
        try {
            if (orientation == VERTICAL) {
                drawVerticalDividers(c, parent);
            } else {
                drawHorizontalDividers(c, parent);
            }
        } catch (Exception e) {
            Log.e("GridItemDecoration", "ChildView param is null!");
        }
    }

    /**
     * 获取列数，首次获取后缓存
     */
    private int getSpanCount(RecyclerView parent) {
        // If the layout manager is none of the three grid types, the value stays -1 and nothing is
        // cached, so the next call looks it up again.
        if (cachedSpanCount != -1) {
            return cachedSpanCount;
        }

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof FullyGridLayoutManager) {
            cachedSpanCount = ((FullyGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            cachedSpanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            cachedSpanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return cachedSpanCount;
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            //画横线的话先找到所有item
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line covers the child's width including margins, less edgeInset on each side: a
            // child from 0 to 100 with edgeInset 10 gets a line from 10 to 90.
            final int left = child.getLeft() - params.leftMargin + edgeInset;
            final int right = child.getRight() + params.rightMargin - edgeInset;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;

            // i counts attached children, not adapter positions, so i%spanCount == 0 picks the
            // first attached child of each group of spanCount.
            if (firstColumnOffset != 0 && i%spanCount == 0){
                divider.setBounds(left + firstColumnOffset, top, right, bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(canvas);
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < childCount; i++) {
            //到了最后一列就不需要画了
            if ((i + 1) % spanCount == 0) {
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin + edgeInset;
            final int bottom = child.getBottom() + params.bottomMargin - edgeInset;
            // The line starts just past the right margin, in the gap that getItemOffsets reserves
            // there.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;//这里也一样,宽是spacing而已

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds to outRect rather than setting it. In VERTICAL mode the column gap is split
        // unevenly: with spacing 3, a first-column cell gets right 2, a last-column cell gets left
        // 1, and a middle cell gets both. Each gap between columns therefore totals 3.
        final int itemPosition = parent.getChildLayoutPosition(view);
        final int spanCount = getSpanCount(parent);
        if (orientation == VERTICAL) {
            if (itemPosition % spanCount == 0) {//这个是最左边,那就向右边渲染空白
                outRect.right += spacing % 2 == 0 ? spacing / 2 : spacing / 2 + 1;
            } else if ((itemPosition + 1) % spanCount == 0) {//这个是最后一个,那就往左边填空白
                outRect.left += spacing / 2;
            } else {//中间就两边都填空白
                outRect.right += spacing % 2 == 0 ? spacing / 2 : spacing / 2 + 1;
                outRect.left += spacing / 2;
            }
        } else {
            // Every item from the second row on gets room above it for the line drawn under the
            // row before.
            if (itemPosition >= spanCount) {
                outRect.top += spacing;
            }
        }
    }

}
