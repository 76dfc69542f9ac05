/*
 * Gives RecyclerView items gaps and draws divider strips into them, reading the column count from
 * a grid or staggered layout manager. In VERTICAL mode, getItemOffsets adds a top gap to every
 * item past the first row, and onDraw paints a strip under each visible child, trimmed by the left
 * and right offsets. In HORIZONTAL mode, the spacing is split between left and right, and a strip
 * is drawn to the right of each child except the last one in a row, trimmed by the top and bottom
 * offsets. The span count is looked up once and cached.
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
 * RecyclerView 的分割线
 * <p/>
 * 适用于 GridLayoutManager 和 StaggeredGridLayoutManager
 * 不适用于 纯 LinearLayoutManager
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap and strip thickness in pixels, not dp.
     */
    private int spacing = 1; //分割线宽度
    public static final int VERTICAL = 0; //指定垂直方向的列表
    public static final int HORIZONTAL = 1;//指定水平方向的列表
    private int orientation = VERTICAL; // 放置列表的方向
    /**
     * Once found, the count is never refreshed, so a later span change on the layout manager is
     * not seen.
     */
    private int spanCount = -1; // 列数，-1 表示尚未计算

    private int leftOffset = 0;
    private int rightOffset = 0;
    private int topOffset = 0;
    private int bottomOffset = 0;

    private Drawable divider;
    private Context context;

    public GridItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        // A color resource loads as a drawable, giving a plain colored strip until setDivider
        // replaces it.
        divider = context.getResources().getDrawable(R.color.black_e);
    }

    public void setDivider(int drawableRes) {
        this.divider = context.getResources().getDrawable(drawableRes);
    }

    /**
     * Converted to px when set, using the context's density. Left and right offsets trim VERTICAL
     * strips; top and bottom offsets trim HORIZONTAL ones.
     */
    public void setLeftOffset(float leftOffset) {
        this.leftOffset = DensityUtil.dip2px(context, leftOffset);
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = DensityUtil.dip2px(context, rightOffset);
    }

    public void setTopOffset(float topOffset) {
        this.topOffset = DensityUtil.dip2px(context, topOffset);
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = DensityUtil.dip2px(context, bottomOffset);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {
            if (orientation == HORIZONTAL) {
                drawVerticalDividers(c, parent);
            } else {
                drawHorizontalDividers(c, parent);
            }
        } catch (Exception e) {
            Log.e("GridItemDecoration", "ChildView param is null!");
        }
    }

    /**
     * Other layout managers leave -1, so the lookup is repeated on every call and -1 is returned.
     */
    private int getSpanCount(RecyclerView parent) {
        if (this.spanCount != -1) return spanCount;

        // 列数
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof FullyGridLayoutManager) {
            this.spanCount = ((FullyGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            this.spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            this.spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    /**
     * Draws under every visible child, the last one included. Each strip starts at the child's
     * left edge minus its margin plus leftOffset, and ends at its right edge plus its margin minus
     * rightOffset.
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        // 列数
        final int spanCount = getSpanCount(parent);

        //计算每一个的子item的分割线的left和right
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - layoutParams.leftMargin  + leftOffset;
            final int right = child.getRight() + layoutParams.rightMargin - rightOffset;
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + spacing;
            divider.setBounds(left, top, right, bottom);//设置矩形
            divider.draw(c);//绘制边界
        }
    }


    /**
     * 在每个 item 右侧绘制竖直分割线，每行最后一个 item 除外。
     *
     * @param c      画布
     * @param parent 列表
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        // 列数
        final int spanCount = getSpanCount(parent);

        //计算每一个的子item的分割线的top和bottom
        for (int i = 0; i < childCount; i = i + 1) {
            // i is the index among visible children, not the adapter position. With 3 spans,
            // children 0 and 1 get a strip and child 2 does not.
            if ((i + 1) % spanCount != 0) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int top = child.getTop() - layoutParams.topMargin + topOffset;
                final int bottom = child.getBottom() + layoutParams.bottomMargin - bottomOffset;
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + spacing;
                divider.setBounds(left, top, right, bottom);//设置矩形
                divider.draw(c);//绘制边界
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildLayoutPosition(view);//position
        int spanCount = getSpanCount(parent);

        if (orientation == HORIZONTAL) {
            // An odd spacing is split with the larger half on the right: spacing 3 gives right 2
            // and left 1, and spacing 1 gives right 1 and left 0. First-column items get only the
            // right half, and last-column items get only the left half.
            if (itemPosition % spanCount == 0) {
                outRect.right += (spacing % 2 == 0 ? spacing / 2 : spacing / 2 + 1);
            } else if ((itemPosition + 1) % spanCount == 0) {
                outRect.left += spacing / 2;
            } else {
                outRect.right += (spacing % 2 == 0 ? spacing / 2 : spacing / 2 + 1);//ceil
                outRect.left += spacing / 2;
            }
        } else {
            // With one span, every item but the first gets a top inset of spacing. This leaves
            // room for the strip drawn just below the previous child's bottom.
            if (itemPosition >= spanCount) {
                outRect.top += spacing;
            }
        }
    }

}
