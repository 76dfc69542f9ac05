/*
 * Closure that the around advice runs to continue a confirm-button click. It unpacks the listener,
 * view and join point from its state array and calls SureClickListener.confirmDelete.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickJoinPoint extends AroundClosure  {

    public SureClickJoinPoint(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SureClickListener.confirmDelete((SureClickListener)state[0], (View)state[1], (JoinPoint)state[2] );
        return null;
    }
}
