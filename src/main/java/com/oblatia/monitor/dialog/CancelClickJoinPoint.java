/*
 * Closure that the around advice runs to continue a cancel-button click. It unpacks the listener,
 * view and join point from its state array and calls CancelClickListener.cancelDialog.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickJoinPoint extends AroundClosure  {

    public CancelClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.cancelDialog((CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2] );
        return null;
    }
}
