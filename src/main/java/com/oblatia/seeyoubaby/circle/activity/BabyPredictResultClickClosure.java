/*
 * Calls the static BabyPredictResultActivity.onClickAroundBody with the activity in slot 0,
 * followed by the clicked View and the JoinPoint.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyPredictResultClickClosure extends AroundClosure {

    public BabyPredictResultClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The first slot holds the BabyPredictResultActivity instance, because the click body
        // belongs to the activity.
        BabyPredictResultActivity.onClickAroundBody((BabyPredictResultActivity) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
