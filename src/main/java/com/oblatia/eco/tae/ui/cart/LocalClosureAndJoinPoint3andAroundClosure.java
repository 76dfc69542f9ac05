package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SheepCartFragment$1 (the cart title back button) that the app's aspect runs around.
 */
class LocalClosureAndJoinPoint3andAroundClosure extends AroundClosure {
    LocalClosureAndJoinPoint3andAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SheepCartFragment$1.handleBackClick((SheepCartFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
