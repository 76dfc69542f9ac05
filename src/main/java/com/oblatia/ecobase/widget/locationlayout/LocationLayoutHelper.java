package com.oblatia.ecobase.widget.locationlayout;

import android.view.View;

/**
 * Fades a page's title bar in as its list scrolls down over the head: hidden at the top, fully shown
 * once the head has scrolled under the bar. onScroll takes each scroll's distance and keeps the sum,
 * which setOffset sets (0 after a jump back to the top).
 */
public class LocationLayoutHelper {

    private View view;
    private int offset;

    public void attach(View view) {
        this.view = view;
        apply(0, 0, 0);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** A scroll by dy, with the bar's height and the head's that the bar shows over. */
    public void onScroll(int dy, int viewHeight, int headerHeight) {
        offset = Math.max(0, offset + dy);
        apply(offset, viewHeight, headerHeight);
    }

    private void apply(int offset, int viewHeight, int headerHeight) {
        if (view == null) {
            return;
        }
        if (offset <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        int range = Math.max(1, headerHeight - viewHeight);
        view.setAlpha(Math.min(1f, offset / (float) range));
        view.setVisibility(View.VISIBLE);
    }
}
