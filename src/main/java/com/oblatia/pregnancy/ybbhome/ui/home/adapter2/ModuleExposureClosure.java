/*
 * AspectJ around-closure that unpacks its state array, with the listener at index 0, the clicked
 * View at 1 and the JoinPoint at 2, and hands them to DailyTipsClickListener.onClickAdvice.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the woven click body.
 */

public class ModuleExposureClosure extends AroundClosure {

    public ModuleExposureClosure(Object[] state) {
        super(state);
    }

    /**
     * The os argument is ignored and the result is always null.
     */
    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        View view = (View) state[1];
        DailyTipsClickListener.onClickAdvice((DailyTipsClickListener) state[0], view,
                (JoinPoint) state[2]);
        return null;
    }
}
