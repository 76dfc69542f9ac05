package com.oblatia.period.base.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PeriodDialog$1.handleClick with the listener, view and join point stored in state.
 */
public class PeriodDialogDismissClosure extends AroundClosure {
    public PeriodDialogDismissClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arr_obj) {
        Object[] state = this.state;
        PeriodDialog$1.handleClick((PeriodDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
