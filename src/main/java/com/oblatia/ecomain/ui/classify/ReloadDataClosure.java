/*
 * Lets the AspectJ around-advice proceed into the reloadData click body of
 * SecondaryClassificationFragment$3. run reads the construction-time state: the listener, the view
 * and the join point.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SecondaryClassificationFragment$3 that the app's aspect runs around.
 */
class ReloadDataClosure extends AroundClosure {
    ReloadDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SecondaryClassificationFragment$3.reloadData((SecondaryClassificationFragment$3) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
