package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$13 (the empty favourites' button) that the app's click aspect runs around.
 */
class GotoCollectionClosure extends AroundClosure {
    GotoCollectionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$13.onOpenPageClick((CollectionGoodsFragment$13) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
