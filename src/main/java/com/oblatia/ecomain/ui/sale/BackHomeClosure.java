package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleBrandFragment$1 (the brands page's back button) that the app's aspect runs around.
 */
class BackHomeClosure extends AroundClosure {
    BackHomeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleBrandFragment$1.onClickImpl((SaleBrandFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
