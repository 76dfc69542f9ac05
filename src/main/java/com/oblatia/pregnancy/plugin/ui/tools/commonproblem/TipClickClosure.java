/*
 * Runs the deferred body of a tip click. run reads the listener, clicked view and join point from
 * the state array in that order and passes them to CommonProblemTipActivity$2.onClickImpl. It
 * ignores its own argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipClickClosure extends AroundClosure {

    public TipClickClosure(Object[] dueVar) {
        super(dueVar);
    }

    @Override
    public Object run(Object[] dueVar) {
        Object[] state = this.state;
        CommonProblemTipActivity$2.onClickImpl((CommonProblemTipActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
