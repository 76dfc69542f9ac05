package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SpecialGoodsFragment$4 (the brand special's back button) that the app's aspect runs around.
 */
class CancelClosure extends AroundClosure {
    CancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SpecialGoodsFragment$4.onClickBody((SpecialGoodsFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
