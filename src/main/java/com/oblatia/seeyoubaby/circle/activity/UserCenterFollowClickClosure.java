/*
 * Around closure for the follow click in the user center header: run casts state slots 0 to 2 to
 * FollowClickListener, View and JoinPoint, calls handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCenterFollowClickClosure extends AroundClosure {

    public UserCenterFollowClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCenterActivity.HeaderHolder.FollowClickListener.handleClick(
                (UserCenterActivity.HeaderHolder.FollowClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
