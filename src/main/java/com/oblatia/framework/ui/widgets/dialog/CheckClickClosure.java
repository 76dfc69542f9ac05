/*
 * Wraps a check-row click as an AspectJ around closure; run unpacks the listener, view and join
 * point from its state and performs the toggle.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckClickClosure extends AroundClosure {

    public CheckClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] parms) {
        Object[] state = this.state;
        CheckClickListener.toggleCheck((CheckClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
