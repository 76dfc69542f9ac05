package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * A refreshable list that hands its empty view to its pull-to-refresh frame
 * ({@link PullToRefreshAdapterViewBase#setEmptyView2}); the frame gives it back here to be the
 * list's own empty view.
 */
public interface EmptyViewHost {
    void setEmptyViewInternal(View emptyView);
}
