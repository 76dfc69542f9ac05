package com.oblatia.ecomain.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of CancelClickListener (the filter popup's outside area, which closes it) that the app's aspect runs around.
 */
class CancelClickClosure extends AroundClosure {
    CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        CancelClickListener.onClickBody((CancelClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
