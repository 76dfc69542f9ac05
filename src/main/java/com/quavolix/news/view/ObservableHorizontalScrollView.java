/*
 * Reports each change of the horizontal scroll position to an optional listener set with
 * setScrollListener, passing itself with the new and old offsets.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener scrollListener = null;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class updates first, so the listener sees the view already at its new position.
        // With no listener set, the change is not reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
