/*
 * Carries a state array of the dialog, the clicked view and the join point, and when the aspect
 * runs it, passes those three to OvulateResultWheelDialog.handleClick and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OvulateResultClickClosure extends AroundClosure {
    public OvulateResultClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        OvulateResultWheelDialog.handleClick((OvulateResultWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
