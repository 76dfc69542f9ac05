package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsAdapter$3 (a recommended goods under the favourites) that the app's click aspect runs around.
 */
class ItemClickClosure extends AroundClosure {
    ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsAdapter$3.handleClick((CollectionGoodsAdapter$3) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
