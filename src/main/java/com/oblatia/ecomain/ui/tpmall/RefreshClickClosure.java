package com.oblatia.ecomain.ui.tpmall;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of TpMallFragment$1 (the refresh button) that the app's aspect runs around.
 */
class RefreshClickClosure extends AroundClosure {
    RefreshClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        TpMallFragment$1.onClick_aroundBody0((TpMallFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
