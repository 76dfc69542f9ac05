/*
 * Calls the static BabyPredictActivity.onClickAroundBody with the activity stored in slot 0, then
 * the View and the JoinPoint.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyPredictClickClosure extends AroundClosure {

    public BabyPredictClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Slot 0 is the BabyPredictActivity itself, since this click body is declared on the
        // activity rather than on a listener.
        BabyPredictActivity.onClickAroundBody((BabyPredictActivity) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
