package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list layout whose vertical scrolling the page can turn off (while its header scrolls instead).
 */
public class EcoLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public EcoLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
