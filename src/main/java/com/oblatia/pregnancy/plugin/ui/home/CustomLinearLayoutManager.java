/*
 * LinearLayoutManager whose vertical scrolling stays off until setScrollEnabled(true), because
 * scrollEnabled defaults to false.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    boolean scrollEnabled;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal layout still never scrolls vertically when enabled.
        return scrollEnabled && super.canScrollVertically();
    }
}
