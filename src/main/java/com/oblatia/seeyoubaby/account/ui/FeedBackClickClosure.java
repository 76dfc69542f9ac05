package com.oblatia.seeyoubaby.account.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of BabyFeedBackActivity's click: the advice runs its body.
 */
class FeedBackClickClosure extends AroundClosure {
    FeedBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyFeedBackActivity.handleViewClick((BabyFeedBackActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
