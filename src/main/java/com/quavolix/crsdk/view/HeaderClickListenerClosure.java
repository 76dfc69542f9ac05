/*
 * Carries the state array built in HeaderClickListener.onClick and, when run, forwards its three
 * entries to onClick_aroundBody0.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderClickListenerClosure extends AroundClosure {
    public HeaderClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts must match the order in which onClick filled the array; the args parameter is not
        // used.
        HeaderClickListener.onClick_aroundBody0((HeaderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
