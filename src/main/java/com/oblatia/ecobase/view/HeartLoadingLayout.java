/*
 * Connects the pull-to-refresh frame's UI callbacks to animation methods inherited from
 * ShowImageLoadingLayout. A reset calls reset, the start of a pull calls reset plus onScroll(300),
 * and loading calls refreshing and then stableRefreshing. Completion runs a delayed reset, and
 * position changes are ignored.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ShowImageLoadingLayout;

public class HeartLoadingLayout extends ShowImageLoadingLayout implements PtrUIHandler {
    public HeartLoadingLayout(Context context) {
        this(context, null);
    }

    public HeartLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        reset();
        onScroll(300);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing();
        stableRefreshing();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Runs 350 ms later through this view's message queue, then repeats the prepare step's
        // reset and onScroll(300).
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
                onScroll(300);
            }
        }, 350);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
