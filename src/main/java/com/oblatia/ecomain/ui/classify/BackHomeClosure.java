/*
 * Lets the AspectJ around-advice proceed into the click body of SecondaryClassificationFragment$6.
 * run reads the state array given at construction: the listener, the clicked view and the join
 * point, in that order.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SecondaryClassificationFragment$6 that the app's aspect runs around.
 */
class BackHomeClosure extends AroundClosure {
    BackHomeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SecondaryClassificationFragment$6.finishActivity((SecondaryClassificationFragment$6) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
