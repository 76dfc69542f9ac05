package com.oblatia.framework.ui.views.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's sliding-up panel (the web page's drag-up layout), under the name its screens and
 * layouts give it; the panel itself is the served AndroidSlidingUpPanel's, with its
 * PanelSlideListener and PanelState.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
