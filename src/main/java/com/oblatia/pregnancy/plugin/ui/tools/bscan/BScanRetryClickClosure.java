/*
 * Holds the arguments of a deferred retry click for an AspectJ around advice; when the advice
 * proceeds, run reads the listener, view and join point from its state and calls
 * BScanFragment$2.handleRetryClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BScanRetryClickClosure extends AroundClosure {

    public BScanRetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BScanFragment$2.handleRetryClick((BScanFragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
