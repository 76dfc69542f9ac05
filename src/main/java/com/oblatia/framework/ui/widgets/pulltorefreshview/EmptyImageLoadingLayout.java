package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;

import com.oblatia.sdk.core.DensityUtil;

/**
 * The pull-to-refresh header that shows nothing: an empty band that the pull opens and that stays
 * open while the page refreshes.
 */
public class EmptyImageLoadingLayout extends LoadingLayout {

    private final int loadingHeight;

    public EmptyImageLoadingLayout(Context context) {
        super(context);
        loadingHeight = DensityUtil.dip2px(context, 60);
        setMinimumHeight(loadingHeight);
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public int getLoadingHeight() {
        return loadingHeight;
    }
}
