/*
 * Holds the state array from RecommendClickListener.onClick and, when run, forwards its entries to
 * onClick_aroundBody0.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendClickListenerClosure extends AroundClosure {
    public RecommendClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts follow the order onClick used when filling the array; args is ignored.
        RecommendClickListener.onClick_aroundBody0((RecommendClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
