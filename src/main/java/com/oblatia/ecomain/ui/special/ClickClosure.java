package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SpecialGoodsFragment$1 (the brand special's retry) that the app's aspect runs around.
 */
class ClickClosure extends AroundClosure {
    ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SpecialGoodsFragment$1.onClickBody((SpecialGoodsFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
