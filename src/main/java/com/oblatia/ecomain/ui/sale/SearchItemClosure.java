package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleChannelActivity$1 (the channel page's search button) that the app's aspect runs around.
 */
class SearchItemClosure extends AroundClosure {
    SearchItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleChannelActivity$1.onClickImpl((SaleChannelActivity$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
