package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SheepCartFragment$2 (the tab strip back button) that the app's aspect runs around.
 */
class LocalClosureAndJoinPoint4andAroundClosure extends AroundClosure {
    LocalClosureAndJoinPoint4andAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SheepCartFragment$2.handleBackClick((SheepCartFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
