package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * Hears a scrolling view's scroll position change (View.onScrollChanged): the view, its new and
 * its old scroll x and y.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(View view, int l, int t, int oldl, int oldt);
}
