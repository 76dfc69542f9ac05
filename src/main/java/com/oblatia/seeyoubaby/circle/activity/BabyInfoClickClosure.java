/*
 * Calls the static BabyInfoActivity.onClickAroundBody with the activity itself in slot 0, followed
 * by the clicked View and the JoinPoint.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyInfoClickClosure extends AroundClosure {

    public BabyInfoClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Slot 0 is the BabyInfoActivity instance, not a nested listener, because the click body
        // belongs to the activity.
        BabyInfoActivity.onClickAroundBody((BabyInfoActivity) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
