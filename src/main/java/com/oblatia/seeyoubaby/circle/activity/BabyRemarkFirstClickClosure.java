/*
 * Calls BabyRemarkActivity.CancelClickListener.onClickAroundBody with the listener, View and
 * JoinPoint captured when the closure was built.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyRemarkFirstClickClosure extends AroundClosure {

    /**
     * Slot order must be listener, View, JoinPoint, because run casts each slot by its fixed
     * index.
     */
    public BabyRemarkFirstClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BabyRemarkActivity.CancelClickListener.onClickAroundBody((BabyRemarkActivity.CancelClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
