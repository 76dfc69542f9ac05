package com.oblatia.ecomain.ui.sale;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SaleChannelFragment$4 that the app's aspect runs around.
 */
class PullRefreshClosure extends AroundClosure {
    PullRefreshClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SaleChannelFragment$4.onClickImpl((SaleChannelFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
