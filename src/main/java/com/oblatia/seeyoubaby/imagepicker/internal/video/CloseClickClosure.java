/*
 * AspectJ closure for the close-button click. run unpacks the listener, view and join point stored
 * at construction and calls CloseClickListener.invokeClose.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CloseClickListener.invokeClose((CloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
