package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$1 (the favourites' back button) that the app's click aspect runs around.
 */
class CancelClickClosure extends AroundClosure {
    CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$1.onBackClick((CollectionGoodsFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
