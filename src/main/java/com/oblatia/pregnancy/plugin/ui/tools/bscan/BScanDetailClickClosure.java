/*
 * Holds the arguments of a deferred click call for an AspectJ around advice; when the advice
 * proceeds, run reads the listener, view and join point back from its state and calls
 * BScanDetailActivity$1.invokeClose.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BScanDetailClickClosure extends AroundClosure {

    public BScanDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The casts fix the slot order to listener, view, join point, so the array given to the
        // constructor must be built in that order.
        Object[] state = this.state;
        BScanDetailActivity$1.invokeClose((BScanDetailActivity$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
