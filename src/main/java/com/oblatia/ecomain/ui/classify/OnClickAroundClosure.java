/*
 * Lets the AspectJ around-advice proceed into SecondaryClassificationFragment$7's toggleStyle. run
 * reads the array given at construction, not its argument: the listener, the clicked view and the
 * join point.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SecondaryClassificationFragment$7 that the app's aspect runs around.
 */
class OnClickAroundClosure extends AroundClosure {
    OnClickAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SecondaryClassificationFragment$7.toggleStyle((SecondaryClassificationFragment$7) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
