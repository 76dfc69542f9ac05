/*
 * Keeps a header pinned over the top of a linear RecyclerView and lets the next header push it
 * upward as that header scrolls in. The DividerProvider says which positions are headers, which
 * header belongs to an item, and which layout and data each header uses. On each draw pass,
 * onDrawOver finds the header for the first visible item, then binds and measures one reused view.
 * It then checks the visible children for an incoming header to decide where to paint the pinned
 * one.
 */
package com.oblatia.seeyoubaby.common.widget.divider;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a sticky header over the list, pushed up by the next header.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private DividerProvider adapter;
    /**
     * Inflated once, using the layout id of the first header position seen, and then rebound for
     * every later header.
     */
    private View headerView;
    /**
     * Set as a side effect of layoutHeaderView. findHeaderOverlapChild reads it, so the layout
     * step must run before the overlap search in each pass.
     */
    private int headerHeight;

    public DividerItemDecoration2(@NonNull DividerProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager has no findFirstVisibleItemPosition, so nothing is drawn.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // TODO 目前仅支持LinearLayoutManager类LayoutManager
            return;
        }
        int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = adapter.getHeaderPositionForItem(firstVisiblePosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View headerView = inflateHeaderView(headerPosition, parent);
        layoutHeaderView(parent, headerView);
        // The search uses the laid-out header's bottom edge, which is only meaningful after
        // layoutHeaderView has run.
        View nextHeaderView = findHeaderOverlapChild(parent, headerView.getBottom(), headerPosition);
        if (nextHeaderView != null && adapter.isHeader(parent.getChildAdapterPosition(nextHeaderView))) {
            drawPushedHeader(c, headerView, nextHeaderView);
        } else {
            drawHeader(c, headerView);
        }
    }

    private View inflateHeaderView(int headerPosition, RecyclerView parent) {
        if (headerView == null) {
            int layoutId = adapter.getHeaderLayoutId(headerPosition);
            headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        adapter.bindHeaderData(headerView, headerPosition);
        return headerView;
    }

    private void drawHeader(Canvas c, View headerView) {
        c.save();
        c.translate(0, 0);
        headerView.draw(c);
        c.restore();
    }

    private void drawPushedHeader(Canvas c, View headerView, View nextChild) {
        c.save();
        // Moves the header so its bottom meets the incoming header's top. For example, an incoming
        // top of 50 with a 60px header draws the header at -10, partly scrolled off.
        c.translate(0, nextChild.getTop() - headerView.getHeight());
        headerView.draw(c);
        c.restore();
    }

    private View findHeaderOverlapChild(RecyclerView parent, int headerBottom, int headerPosition) {
        View result = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int offset = 0;
            int position = parent.getChildAdapterPosition(child);
            if (headerPosition != position && adapter.isHeader(position)) {
                // A header child counts as if it were headerHeight tall. With headerHeight 60 and
                // a 40px child at top 50, bottom 90 becomes 110, which is past the pinned bottom
                // of 60, so that child is returned.
                offset = headerHeight - child.getHeight();
            }
            int childBottom = child.getTop() > 0 ? child.getBottom() + offset : child.getBottom();
            if (childBottom > headerBottom && child.getTop() <= headerBottom) {
                result = child;
                break;
            }
        }
        return result;
    }

    private void layoutHeaderView(ViewGroup parent, View headerView) {
        // Width is forced to the RecyclerView width. Height is left unspecified, so the header
        // takes its natural height, limited by the list's vertical padding.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0 + parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerHeight = headerView.getMeasuredHeight());
    }
}
