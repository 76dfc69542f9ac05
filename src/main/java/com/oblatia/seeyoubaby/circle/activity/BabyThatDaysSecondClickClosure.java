/*
 * Passes the stored BabyThatDaysSecondClickHandler, clicked View and JoinPoint to that handler's
 * onClickAroundBody in BabyThatDaysActivity.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyThatDaysSecondClickClosure extends AroundClosure {

    public BabyThatDaysSecondClickClosure(Object[] args) {
        super(args);
    }

    /**
     * The args parameter is not read. Each call uses the captured values and returns null once the
     * body finishes.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BabyThatDaysActivity.BabyThatDaysSecondClickHandler.onClickAroundBody((BabyThatDaysActivity.BabyThatDaysSecondClickHandler) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
