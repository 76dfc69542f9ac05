/*
 * Holds a SavingCancelListener, the clicked View and a JoinPoint in its state array, and run
 * passes them to SavingCancelListener.handleClick, ignoring args and returning null.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SavingCancelClosure extends AroundClosure {
    public SavingCancelClosure(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SavingCancelListener.handleClick((SavingCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
