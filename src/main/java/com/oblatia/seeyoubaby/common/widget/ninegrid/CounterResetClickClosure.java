/*
 * AroundClosure whose run ignores its arguments and passes state slots 0, 1 and 2 to
 * handleCounterReset. The slots are cast to the listener, the View and the JoinPoint, so they must
 * be in that order. It returns null.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CounterResetClickClosure extends AroundClosure {
    public CounterResetClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CounterResetClickListener.handleCounterReset((CounterResetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
