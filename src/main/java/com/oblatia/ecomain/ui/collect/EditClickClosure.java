package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$14 (the favourites' edit button) that the app's click aspect runs around.
 */
class EditClickClosure extends AroundClosure {
    EditClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$14.onEditToggleClick((CollectionGoodsFragment$14) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
