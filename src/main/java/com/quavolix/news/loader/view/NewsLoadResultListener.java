package com.quavolix.news.loader.view;

import com.lorrodex.loader.listener.OnLoadListener;
import com.oblatia.sdk.core.LogUtil;

/** A news list page's listener of each load's outcome, success or the failure's cause. */
public class NewsLoadResultListener<T> implements OnLoadListener<T> {

    private static final String TAG = "NewsLoadResult";

    @Override
    public void onLoadSuccess(T data) {
        onLoadResult(true, null);
    }

    @Override
    public void onLoadFailure(Throwable error) {
        onLoadResult(false, error);
    }

    public void onLoadResult(boolean success, Throwable throwable) {
        if (!success) {
            LogUtil.d(TAG, "load failed: " + throwable);
        }
    }
}
