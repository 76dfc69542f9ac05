package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ItemClickListener (a cart row) that the app's aspect runs around.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ItemClickListener.handleItemClick((ItemClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
