/*
 * Closure for the click aspect; when run, it takes the listener, view and join point from its
 * state and calls the retry handler.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {
    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The casts follow the array order built in RetryClickListener.onClick; null is returned
        // because the handler returns nothing.
        RetryClickListener.handleClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
