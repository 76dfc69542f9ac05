package com.oblatia.ecobase.view.nestedscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shop home's scrolling page: its head scrolls away until the tab row is pinned at the top, then
 * the current channel's list (the ScrollableContainer's view) scrolls on. Tells its OnScrollListener
 * of each scroll, with how far the page can scroll at most.
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private NestedScrollHelper.ScrollableContainer container;
    private OnScrollListener onScrollListener;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentScrollableContainer(NestedScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    private int maxScrollY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxScrollY());
        }
    }

    /** Scrolls the head away so that only stickyHeight of it stays above the list. */
    public void scrollToStickied(int stickyHeight) {
        smoothScrollTo(0, maxScrollY());
    }

    /** Back to the top of the head and of the list. */
    public void scrollToTop() {
        View view = container == null ? null : container.getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
        scrollTo(0, 0);
    }

    /** A pull to refresh can start: the page and its list are at their tops. */
    public boolean canPtr() {
        return getScrollY() == 0 && NestedScrollHelper.isTop(container);
    }
}
