/*
 * Holds the arguments of a deferred grid-label click for an AspectJ around advice; when the advice
 * proceeds, run reads the listener, view and join point from its state and calls
 * BScanGridAdapter$1.handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BScanGridClickClosure extends AroundClosure {

    public BScanGridClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BScanGridAdapter$1.handleClick((BScanGridAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
