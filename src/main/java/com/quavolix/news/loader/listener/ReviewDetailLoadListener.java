package com.quavolix.news.loader.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.lorrodex.loader.listener.OnLoadListener;
import com.quavolix.news.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.LogUtil;

/**
 * The detail pages' listener of their review loads (reviews of a news item, or a review's
 * replies): a load that fails is told to the user, with the server's message when it gave one.
 * The ListLoader calls it on the main thread.
 */
public class ReviewDetailLoadListener<T> implements OnLoadListener<T> {

    private static final String TAG = "ReviewDetailLoad";

    private final Activity activity;
    private final int newsId;

    public ReviewDetailLoadListener(Activity activity, int newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public void onLoadSuccess(T data) {
    }

    @Override
    public void onLoadFailure(Throwable error) {
        LogUtil.d(TAG, "reviews of news " + newsId + " not loaded: " + error);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = error == null ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, R.string.network_broken);
        } else {
            ToastUtils.showToast(activity, message);
        }
    }
}
