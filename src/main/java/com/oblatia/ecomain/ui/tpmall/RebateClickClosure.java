package com.oblatia.ecomain.ui.tpmall;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of TpMallFragment$2 (the rebate bar) that the app's aspect runs around.
 */
class RebateClickClosure extends AroundClosure {
    RebateClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        TpMallFragment$2.onClick_aroundBody0((TpMallFragment$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
