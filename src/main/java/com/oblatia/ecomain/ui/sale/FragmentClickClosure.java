package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleHomeBStyleFragment (the B-style home's tab-row buttons) that the app's aspect runs around.
 */
class FragmentClickClosure extends AroundClosure {
    FragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleHomeBStyleFragment.onClickBody((SaleHomeBStyleFragment) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
