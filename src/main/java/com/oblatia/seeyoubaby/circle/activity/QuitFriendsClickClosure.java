package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs QuitFriendsClickListener's click body for the click aspect. The state holds the listener, the view and the join
 * point, in that order.
 */
public class QuitFriendsClickClosure extends AroundClosure {

    public QuitFriendsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QuitFriendsClickListener.runClickAction((QuitFriendsClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
