/*
 * Sets the spacing around grid items that come after a header block. Positions below headerCount
 * get no offset, and when headerCount is 0 no item gets one. Every other item gets a bottom gap of
 * spacing and half of spacing on the inner side of a first-span or last-span cell. Orientation and
 * span count are read from the LayoutManager on the first decorated item and then kept. Span size
 * and index come from GridLayoutManager's SpanSizeLookup, or from fixed rules for staggered and
 * linear managers. The edge tests swap columns and rows between vertical and horizontal
 * orientation.
 */
package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日推荐，最终内容item偏移量设置
 * 边缘item的内侧间距为spacing/2，底部间距为spacing
 */

public class RecommendItemDecorationColumns extends ItemDecorationColumns {
    private static final int DEFAULT_MODE = 1;

    private int spacing;
    private int orientation = -1;
    private int spanCount = -1;
    private List<Integer> spanSizes;
    private int headerCount;
    private boolean headerEnabled;

    public RecommendItemDecorationColumns(int spacing, int mode) {
        super(spacing, mode);
        this.spacing = spacing;
        spanSizes = new ArrayList<>();
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Positions below headerCount get no offset. Example: with headerCount 2,
        // positions 0 and 1 are skipped. With headerCount 0, no item gets any offset.
        if (position < headerCount || headerCount == 0) {
            // 直接跳出即可
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // The -1 sentinels are replaced on first use and never read from the LayoutManager again,
        // so both values stay fixed for the life of this decoration.
        if (orientation == -1) {
            orientation = getOrientationOf(parent);
        }
        if (spanCount == -1) {
            spanCount = getSpanCountOf(parent);
        }
        int childCount = parent.getLayoutManager().getItemCount();
        int itemSpanSize = getSpanSizeOf(parent, position);
        int spanIndex = getSpanIndexOf(parent, position);
        // An unknown LayoutManager gives a span count of -1; the method then returns, and outRect
        // keeps only what the superclass call set.
        if (spanCount < 1) return;
        setItemOffsets(outRect, parent, childCount, position, itemSpanSize, spanIndex);
    }

    protected void setItemOffsets(Rect outRect, RecyclerView parent, int childCount, int itemPosition, int itemSpanSize, int spanIndex) {
        // Starts from zero on every side and then sets the inner sides. Example with spacing 20
        // and 3 vertical spans: index 0 gets right 10, index 2 gets left 10, index 1 gets neither,
        // and all get bottom 20. With one span, a cell is both edges and gets 10 on each side.
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;

        if (isTopEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex))
            outRect.top = 0;

        // pad span items
        if (isLeftEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex))
            outRect.right = spacing / 2;
        if (isRightEdge(parent, childCount, itemPosition, itemSpanSize, spanIndex))
            outRect.left = spacing / 2;

        outRect.bottom = spacing;
    }

    protected int getSpanCountOf(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
        // reverse order a grid would report a single span.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return 1;
        } else {
            return -1;
        }
    }

    protected int getSpanSizeOf(RecyclerView parent, int pos) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(pos);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return 1;
        } else {
            return -1;
        }
    }

    protected int getSpanIndexOf(RecyclerView parent, int pos) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Uses the cached spanCount, so getItemOffsets must set it before calling this method.
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Takes the position modulo spanCount: position 7 with 3 spans gives index 1.
            return pos % spanCount;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return 0;
        } else {
            return -1;
        }
    }

    protected int getOrientationOf(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            // Falls back to 1, the value of RecyclerView.VERTICAL.
            return DEFAULT_MODE;
        }
    }

    protected boolean isLeftEdge(RecyclerView parent, int childCount, int itemPosition, int itemSpanSize, int spanIndex) {
        if (orientation == RecyclerView.VERTICAL) {
            return (spanIndex == 0);
        } else {
            return (itemPosition == 0 || hasSpanBefore(itemPosition < spanCount, parent, itemPosition));
        }
    }

    protected boolean isRightEdge(RecyclerView parent, int childCount, int itemPosition, int itemSpanSize, int spanIndex) {
        if (orientation == RecyclerView.VERTICAL) {
            // A cell reaches the last span when its index plus its size equals spanCount: with 3
            // spans, a size-2 cell at index 1 ends at 3.
            return (spanIndex + itemSpanSize == spanCount);
        } else {
            return hasSpanAfter(itemPosition >= childCount - spanCount, parent, childCount, itemPosition, spanIndex);
        }
    }

    protected boolean isTopEdge(RecyclerView parent, int childCount, int itemPosition, int itemSpanSize, int spanIndex) {
        if (orientation == RecyclerView.VERTICAL) {
            return (itemPosition == 0 || hasSpanBefore(itemPosition < spanCount, parent, itemPosition));
        } else {
            return (spanIndex == 0);
        }
    }

    /**
     * Counts only when initial is true, meaning the position is among the first spanCount items.
     * It then sums span sizes from position 0 up to this one. Example with 3 spans and sizes 2, 1,
     * 1: position 1 sums to 3 and lies in the first line, while position 2 sums to 4 and does not.
     */
    protected boolean hasSpanBefore(boolean initial, RecyclerView parent, int itemPosition) {
        int sumOfSpans = 0;
        if (initial) {
            for (int i = itemPosition; i >= 0; i--)
                sumOfSpans = sumOfSpans + getSpanSizeOf(parent, i);
        }
        return (initial && sumOfSpans <= spanCount);
    }

    /**
     * Counts only when the position is among the last spanCount items. It sums span sizes from
     * this position to the end and requires them to fit in the spans left from spanIndex. Example:
     * with 10 single-span items and 3 spans, position 9 at index 0 sums to 1, which fits in 3.
     */
    protected boolean hasSpanAfter(boolean initial, RecyclerView parent, int childCount, int itemPosition, int spanIndex) {
        int sumOfSpans = 0;
        if (initial) {
            for (int i = itemPosition; i < childCount; i++)
                sumOfSpans = sumOfSpans + getSpanSizeOf(parent, i);
        }
        return (initial && sumOfSpans <= spanCount - spanIndex);
    }

}
