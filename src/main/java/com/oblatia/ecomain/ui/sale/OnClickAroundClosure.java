package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleBrandFragment$2 (the brands page's title bar button) that the app's aspect runs around.
 */
class OnClickAroundClosure extends AroundClosure {
    OnClickAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleBrandFragment$2.onClickImpl((SaleBrandFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
