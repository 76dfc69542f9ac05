/*
 * Around closure for the more click in the user center header: run casts state slots 0 to 2 to
 * MoreClickListener, View and JoinPoint, calls handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCenterMoreClickClosure extends AroundClosure {

    public UserCenterMoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCenterActivity.HeaderHolder.MoreClickListener.handleClick(
                (UserCenterActivity.HeaderHolder.MoreClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
