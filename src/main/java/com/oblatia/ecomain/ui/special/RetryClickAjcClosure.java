package com.oblatia.ecomain.ui.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of RetryClickClosure (a goods page's retry) that the app's aspect runs around.
 */
class RetryClickAjcClosure extends AroundClosure {
    RetryClickAjcClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        RetryClickClosure.retryLoad((RetryClickClosure) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
