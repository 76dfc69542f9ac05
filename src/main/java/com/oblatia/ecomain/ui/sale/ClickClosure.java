package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleHomeBStyleFragment$12 (the B-style home's back button) that the app's aspect runs around.
 */
class ClickClosure extends AroundClosure {
    ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleHomeBStyleFragment$12.goBack((SaleHomeBStyleFragment$12) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
