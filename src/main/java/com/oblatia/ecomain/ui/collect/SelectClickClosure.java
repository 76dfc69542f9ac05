package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$2 (the favourites' select-all) that the app's click aspect runs around.
 */
class SelectClickClosure extends AroundClosure {
    SelectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$2.onSelectAllClick((CollectionGoodsFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
