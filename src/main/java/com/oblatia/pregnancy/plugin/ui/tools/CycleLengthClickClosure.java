package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the cycle-length row of the due-date calculator (PregancyCalculatorActivity$3): runs its
 * onClickAdvice when the click aspect proceeds.
 */
public class CycleLengthClickClosure extends AroundClosure {
    public CycleLengthClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregancyCalculatorActivity$3.onClickAdvice((PregancyCalculatorActivity$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
