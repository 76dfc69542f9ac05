package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of EconomyCartFragment$6 (the loading view, a retry) that the app's aspect runs around.
 */
class OnItemClickClosure extends AroundClosure {
    OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        EconomyCartFragment$6.handleClick((EconomyCartFragment$6) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
