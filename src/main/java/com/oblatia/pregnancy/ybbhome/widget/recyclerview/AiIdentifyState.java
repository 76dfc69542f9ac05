package com.oblatia.pregnancy.ybbhome.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Smooth scroller that always aligns the target view with the start edge of the list on both axes.
 */
public class AiIdentifyState extends LinearSmoothScroller {
    /**
     * Package-private, so only classes in this package can create it.
     */
    AiIdentifyState(Context context) {
        super(context);
    }

    // -1 snaps the target view to the start in both directions
    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }
}
