package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$15 (the favourites' delete button) that the app's click aspect runs around.
 */
class DeleteClickClosure extends AroundClosure {
    DeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$15.onDeleteClick((CollectionGoodsFragment$15) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
