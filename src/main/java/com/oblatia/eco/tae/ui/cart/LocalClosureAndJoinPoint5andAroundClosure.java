package com.oblatia.eco.tae.ui.cart;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SheepCartFragment$4 (the Taobao sign-in button) that the app's aspect runs around.
 */
class LocalClosureAndJoinPoint5andAroundClosure extends AroundClosure {
    LocalClosureAndJoinPoint5andAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SheepCartFragment$4.handleLoginClick((SheepCartFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
