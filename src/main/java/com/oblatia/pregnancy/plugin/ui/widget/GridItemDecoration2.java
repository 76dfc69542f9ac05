/*
 * Draws 1 px dividers for a RecyclerView grid. In vertical mode it draws a line right of each item
 * except the last column. In horizontal mode it draws a line under each item. getItemOffsets
 * reserves the space these lines need, and it and the draw methods share the column count looked
 * up once by getSpanCount. inset shortens each line at both ends, and firstColumnOffset moves the
 * start of first-column lines in horizontal mode.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * RecyclerView自定义分隔线(通用).
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * ORIENTATION_VERTICAL draws column separators; any other value draws row lines.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    private Drawable divider;
    private int orientation;
    private int dividerSize = 1;           //定义分隔线的高宽 单位px
    /**
     * -1 means not yet looked up; once found, the value is cached, so a later change of layout
     * manager or span count is not seen.
     */
    private int spanCount = -1;            //布局显示的列数
    private int inset = 0;                 //可作为水平或垂直的距边padding像素
    private int firstColumnOffset = 0;     //第一列偏移值(目前只在水平方向分隔线时使用)
    private Context context;


    /**
     * @param orientation ORIENTATION_HORIZONTAL = 0, ORIENTATION_VERTICAL = 1
     */
    public GridItemDecoration2(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        // A color resource loaded as a drawable, filling the divider bounds with that color.
        this.divider = this.context.getResources().getDrawable(R.color.black_e);
    }

    public void setDividerResource(int id) {
        this.divider = context.getResources().getDrawable(id);
    }

    public void setFirstColumnOffset(int firstColumnOffset) {
        this.firstColumnOffset = firstColumnOffset;
    }


    /**
     * //可作为水平或垂直的距边padding像素 with dp
     */
    public void setInsetDp(float inset) {
        // Stored in px; the same inset trims both ends of each divider.
        int px = DensityUtil.dpToPx(context, inset);
        this.inset = px;
    }

    /**
     * //第一列偏移值 with dp
     */
    public void setFirstColumnOffsetDp(float firstColumnOffset) {
        // Converted to px with the current density, while setFirstColumnOffset takes px directly.
        int px = DensityUtil.dpToPx(context, firstColumnOffset);
        this.firstColumnOffset = px;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any exception while drawing is logged and swallowed, so that frame gets no dividers
        // instead of a crash.
        try {
            if (orientation == ORIENTATION_VERTICAL) {
                drawVerticalDividers(c, parent);
            } else {
                drawHorizontalDividers(c, parent);
            }
        } catch (Exception e) {
            Log.e("GridItemDecoration", "ChildView param is null!");
        }
    }

    //获取行/列数
    private int getSpanCount(RecyclerView parent) {
        if (spanCount != -1) {
            return spanCount;
        }
        //判断不同的LayoutManager获取列数
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With any other layout manager spanCount stays -1; since x % -1 is 0, vertical mode then
        // draws no dividers and each item is treated as first column.
        if (layoutManager instanceof FullyGridLayoutManager) {
            FullyGridLayoutManager gLayoutManager = (FullyGridLayoutManager) layoutManager;
            spanCount = gLayoutManager.getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sGLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = sGLayoutManager.getSpanCount();
        }
        return spanCount;
    }

    //绘制每个子View下方的水平分隔线
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int columnCount = getSpanCount(parent);
        // i counts attached children, not adapter positions, so i % columnCount marks the first
        // column only while child 0 starts a row.
        for (int i = 0; i < childCount; i++) {//添加每个子View的下划线
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin + inset;
            final int right = child.getRight() + params.rightMargin - inset;
            // The line starts just below the child's bottom margin and is dividerSize tall; with
            // an 8 px inset it is 16 px shorter than the child plus margins.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            //偏移第一列
            if (firstColumnOffset != 0) {
                if (i % columnCount == 0) {
                    divider.setBounds(left + firstColumnOffset, top, right, bottom);
                } else {
                    divider.setBounds(left, top, right, bottom);
                }
            } else {
                divider.setBounds(left, top, right, bottom);
            }

            divider.draw(c);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int columnCount = getSpanCount(parent);
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            //传入index,获取item View 子View的使用方法
            //有多少列,n-1条垂直分隔线,最后一列不需要分隔线
            if ((childIndex + 1) % columnCount == 0) {
                continue;
            }
            final View child = parent.getChildAt(childIndex);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //画布相对屏幕左上角,左右下边的画布尺寸.即max(paddingLeft,paddingRight...)
            final int top = child.getTop() - params.topMargin + inset;
            final int bottom = child.getBottom() + params.bottomMargin - inset;
            // The line sits just right of the child's right margin and spans its height, less
            // inset at both ends.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //注意参数(left上left父布局,top上top父布局,right在right父布局,botto下bottom父布局)
        //内容区域左上右下都增加尺寸,再去draw矩形

        int childPosition = parent.getChildLayoutPosition(view);
        int columnCount = getSpanCount(parent);
        if (orientation == ORIENTATION_VERTICAL) {
            // Splits each column gap between its two neighbours: the left item takes the
            // rounded-up half on its right, the right item the rounded-down half on its left. For
            // size 1 that is 1 and 0; for size 3 it is 2 and 1, so each gap totals dividerSize.
            if (childPosition % columnCount == 0) {
                outRect.right += (dividerSize % 2 == 0) ? dividerSize / 2 : (dividerSize / 2 + 1);
            } else if ((childPosition + 1) % columnCount == 0) {
                outRect.left += dividerSize / 2;
            } else {
                outRect.right += (dividerSize % 2 == 0) ? dividerSize / 2 : (dividerSize / 2 + 1);
                outRect.left += dividerSize / 2;
            }
        } else {
            // Each row but the first gets dividerSize of space above it; that is where the line
            // drawn under the row before it falls.
            boolean shouldDraw = childPosition >= columnCount;
            if (shouldDraw) {
                outRect.top += dividerSize;
            }
        }
    }
}
