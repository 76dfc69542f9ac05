/*
 * Runs the around advice for a click in BabyNotificationActivity$1. The state array holds the
 * listener, the clicked View and the JoinPoint, in that order, and run hands them to
 * onClickAdvice; its own argument is ignored.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyNotificationClickClosure extends AroundClosure {

    public BabyNotificationClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state_ = state;
        BabyNotificationActivity$1.onClickAdvice((BabyNotificationActivity$1) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }
}
