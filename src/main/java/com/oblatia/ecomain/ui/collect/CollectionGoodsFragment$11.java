/*
 * Handles taps on the loading view. A tap retries the collection request unless the loading view
 * already shows status 111101, so further taps in that state start no extra request.
 */
package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Retry listener on the loading view. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$11 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$11(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onRetryClick(CollectionGoodsFragment$11 listener, View v, JoinPoint joinPoint) {
        if (listener.fragment.mLoadingView.getStatus() != 111101) {
            listener.fragment.mLoadingView.setStatus(111101);
            // The false argument marks a non-pull request, so with no network the loading view
            // reports it instead of a toast.
            listener.fragment.requestCollectionItemData(false, "");
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, RetryClickClosure::new);
    }

}
