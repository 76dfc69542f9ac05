/*
 * Unpacks the listener, the clicked view and the join point that DateCancelListener.onClick packed
 * into the state, in that order, and runs DateCancelListener.handleClick when the aspect invokes
 * run.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DateCancelClosure extends AroundClosure {

    public DateCancelClosure(Object[] data){
        super(data);
    }

    @Override
    public Object run(Object[] objects) {
        DateCancelListener dateCancelListener = (DateCancelListener)state[0];
        View v = (View)state[1];
        JoinPoint join = (JoinPoint)state[2];

        DateCancelListener.handleClick(dateCancelListener, v, join);

        return null;
    }
}
