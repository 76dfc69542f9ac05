package com.oblatia.ecomain.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ItemClickListener (a category tile of the filter popup) that the app's aspect runs around.
 */
class ItemClickClosure extends AroundClosure {
    ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ItemClickListener.onClickBody((ItemClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
