package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs CoverClickListener's click body for the click aspect. The state holds the listener, the view and the join
 * point, in that order.
 */
public class CoverClickClosure extends AroundClosure {

    public CoverClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CoverClickListener.onCoverClicked((CoverClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
