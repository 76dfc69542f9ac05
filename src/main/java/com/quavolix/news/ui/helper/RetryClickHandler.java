/*
 * Click listener for the LoadingView that hands each click to WovenClick with a RetryClickClosure
 * factory. Its advice calls the reload callback only while the loading view shows the no-network
 * state.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * 重试点击处理
 */
class RetryClickHandler implements View.OnClickListener {
    final com.lorrodex.loader.helper.listener.OnReloadListener callback;
    final NewsImageReviewLoadStateHelper helper;

    RetryClickHandler(NewsImageReviewLoadStateHelper helper, com.lorrodex.loader.helper.listener.OnReloadListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /**
     * Static so the closure can call it with the handler taken from its state; the view and join
     * point go unused here.
     */
    static final void onClickAdvice(RetryClickHandler handler, View view, JoinPoint joinPoint) {
        // retry only from the no-network state
        if (handler.helper.loadingView.getStatus() == LoadingView.STATUS_NONETWORK) {
            handler.callback.onReload();
        }
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, RetryClickClosure::new);
    }
}
