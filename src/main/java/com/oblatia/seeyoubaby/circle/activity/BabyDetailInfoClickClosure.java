package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BabyInfoClickListener's click body for the click aspect. The state holds the listener, the view and the join
 * point, in that order.
 */
public class BabyDetailInfoClickClosure extends AroundClosure {

    public BabyDetailInfoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyInfoClickListener.runClickAction((BabyInfoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
