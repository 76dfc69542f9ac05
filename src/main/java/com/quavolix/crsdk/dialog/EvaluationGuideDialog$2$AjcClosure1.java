/*
 * Closure that unpacks its state into the listener, the clicked view and the join point, calls
 * onClickBody to dismiss the dialog and returns null.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluationGuideDialog$2$AjcClosure1 extends AroundClosure {

    public EvaluationGuideDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EvaluationGuideDialog$2.onClickBody((EvaluationGuideDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
