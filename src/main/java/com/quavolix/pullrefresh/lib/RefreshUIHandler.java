package com.quavolix.pullrefresh.lib;

import com.quavolix.pullrefresh.lib.indicator.RefreshIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh header's view of the pull: reset, about to refresh, refreshing, done, and each
 * move of the pull (BasePtrFrameLayout hands these on from the layout's PtrUIHandler events).
 */
public interface RefreshUIHandler {

    void onReset(PtrFrameLayout frame);

    void onRefreshPrepare(PtrFrameLayout frame);

    void onRefreshBegin(PtrFrameLayout frame);

    void onRefreshComplete(PtrFrameLayout frame);

    void onPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshIndicator indicator);
}
