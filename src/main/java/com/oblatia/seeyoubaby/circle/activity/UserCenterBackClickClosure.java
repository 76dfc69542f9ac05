/*
 * Around closure for the user center back click: when the advice proceeds, run casts state slots 0
 * to 2 to listener, View and JoinPoint, calls BackClickListener.handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCenterBackClickClosure extends AroundClosure {

    public UserCenterBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCenterActivity.BackClickListener.handleClick(
                (UserCenterActivity.BackClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
