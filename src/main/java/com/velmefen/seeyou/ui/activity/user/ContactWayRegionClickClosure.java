package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of ContactWayRegionClickListener's click: the advice runs the listener's body.
 */
class ContactWayRegionClickClosure extends AroundClosure {
    ContactWayRegionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContactWayRegionClickListener.onClickBody((ContactWayRegionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
