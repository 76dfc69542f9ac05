package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of the title bar's back button of the due-date calculator (PregancyCalculatorActivity$1): runs its
 * onClickAdvice when the click aspect proceeds.
 */
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregancyCalculatorActivity$1.onClickAdvice((PregancyCalculatorActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
