package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleHomeBStyleFragment$7 (the B-style home's loading view, a reload) that the app's aspect runs around.
 */
class MoreUrlClickClosure extends AroundClosure {
    MoreUrlClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleHomeBStyleFragment$7.reloadOnClick((SaleHomeBStyleFragment$7) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
