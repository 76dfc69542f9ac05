/*
 * Carries a click through the around-advice and, when run, forwards the listener, view and join
 * point from its state to LoadingViewClickListener.handleClick.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadingViewClickClosure extends AroundClosure {
    public LoadingViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored; the casts rely on state being packed as listener, view,
        // join point.
        Object[] state = this.state;
        LoadingViewClickListener.handleClick(
                (LoadingViewClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
