/*
 * Runs the around advice for a click in BabyMessageFragment$3. The state array holds the listener,
 * the clicked View and the JoinPoint, in that order, and run hands them to onClickAdvice; its own
 * argument is ignored.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyMessageFragmentItemClosure extends AroundClosure {

    public BabyMessageFragmentItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state_ = state;
        BabyMessageFragment$3.onClickAdvice((BabyMessageFragment$3) state_[0], (View) state_[1], (JoinPoint) state_[2]);
        return null;
    }
}
