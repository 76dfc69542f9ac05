package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Pull-to-refresh frame around a list or grid (an AbsListView made by the subclass): the pull
 * starts when the list shows its first row at the top, and the list's empty view is shown in the
 * frame, under the header, while the list has no rows.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the list shows the glow at its ends when scrolled past them. */
    public void setOverScrollEnabled(boolean enabled) {
        View view = getRefreshableView();
        if (view != null) {
            view.setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Makes view the list's empty view: it is put in this frame in the list's place (unless it is
     * already in a layout) and the list shows it while it has no rows.
     */
    public void setEmptyView2(View view) {
        if (emptyView != null && emptyView != view && emptyView.getParent() == this) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent == null) {
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
        View list = getRefreshableView();
        if (list instanceof EmptyViewHost) {
            ((EmptyViewHost) list).setEmptyViewInternal(view);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        View view = getRefreshableView();
        if (!(view instanceof AbsListView)) {
            return false;
        }
        AbsListView list = (AbsListView) view;
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }
}
