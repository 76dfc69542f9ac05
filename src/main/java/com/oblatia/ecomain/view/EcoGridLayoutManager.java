package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout whose vertical scrolling the page can turn off (while its header scrolls instead).
 */
public class EcoGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public EcoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
