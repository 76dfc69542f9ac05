package com.oblatia.ecomain.ui.collect;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CollectionGoodsFragment$7 (the favourites' sign-in button) that the app's click aspect runs around.
 */
class LoginClickClosure extends AroundClosure {
    LoginClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CollectionGoodsFragment$7.onLoginClick((CollectionGoodsFragment$7) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
