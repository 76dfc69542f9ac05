package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$11 (the favourites' loading view, a retry) that the app's click aspect runs around.
 */
class RetryClickClosure extends AroundClosure {
    RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$11.onRetryClick((CollectionGoodsFragment$11) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
