package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * Replays SearchBabyActivity's click body. state holds the activity, the View and a JoinPoint.
 */
public class SearchBabyClickInvoker extends AroundClosure {
    public SearchBabyClickInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the field is read; args is unused.
        Object[] state = this.state;
        SearchBabyActivity.onClickAroundBody((SearchBabyActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
