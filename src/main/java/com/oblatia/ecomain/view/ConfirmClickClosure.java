package com.oblatia.ecomain.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ConfirmClickListener (the filter popup's OK) that the app's aspect runs around.
 */
class ConfirmClickClosure extends AroundClosure {
    ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ConfirmClickListener.onClickBody((ConfirmClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
