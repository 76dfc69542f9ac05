package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the last-period row of the due-date calculator (PregancyCalculatorActivity$2): runs its
 * onClickAdvice when the click aspect proceeds.
 */
public class LastPeriodClickClosure extends AroundClosure {
    public LastPeriodClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregancyCalculatorActivity$2.onClickAdvice((PregancyCalculatorActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
