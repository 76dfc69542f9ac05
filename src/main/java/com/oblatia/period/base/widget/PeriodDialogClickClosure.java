package com.oblatia.period.base.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PeriodDialog.handleClick with the dialog, view and join point stored in state.
 */
public class PeriodDialogClickClosure extends AroundClosure {
    public PeriodDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arr_obj) {
        Object[] state = this.state;
        PeriodDialog.handleClick((PeriodDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
