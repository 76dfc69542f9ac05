package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleGoodFragment$3 (the return button) that the app's aspect runs around.
 */
class OnReturnClickClosure extends AroundClosure {
    OnReturnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleGoodFragment$3.handleReturnClick((SaleGoodFragment$3) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
