package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of GoAroundClickListener (the empty cart button) that the app's aspect runs around.
 */
class GoAroundClosure extends AroundClosure {
    GoAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        GoAroundClickListener.handleClick((GoAroundClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
