package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleGoodFragment$1 (the cart bubble) that the app's aspect runs around.
 */
class OnClickClosure extends AroundClosure {
    OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleGoodFragment$1.handleTabPopClick((SaleGoodFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
