package com.oblatia.ecomain.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of ResetClickListener (the filter popup's reset) that the app's aspect runs around.
 */
class ResetClickClosure extends AroundClosure {
    ResetClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ResetClickListener.onClickBody((ResetClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
