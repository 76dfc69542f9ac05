package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$6 (the favourites header's button) that the app's click aspect runs around.
 */
class MoreClickClosure extends AroundClosure {
    MoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$6.onMoreClick((CollectionGoodsFragment$6) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
