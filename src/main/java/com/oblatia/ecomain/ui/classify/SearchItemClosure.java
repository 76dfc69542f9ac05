/*
 * Lets the AspectJ around-advice proceed into SecondaryClassificationFragment$10's openSearchPage.
 * run reads the state array from construction, not its argument: the listener, the clicked view
 * and the join point.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The click body of SecondaryClassificationFragment$10 that the app's aspect runs around.
 */
class SearchItemClosure extends AroundClosure {
    SearchItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        SecondaryClassificationFragment$10.openSearchPage((SecondaryClassificationFragment$10) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
