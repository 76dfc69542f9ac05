package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure of ContactWayBackClickListener's click: the advice runs the listener's body.
 */
class ContactWayBackClickClosure extends AroundClosure {
    ContactWayBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContactWayBackClickListener.onClickBody((ContactWayBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
