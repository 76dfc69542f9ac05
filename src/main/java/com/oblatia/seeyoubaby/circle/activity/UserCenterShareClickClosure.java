/*
 * Resumes a captured share click on a user center record: run ignores its args, casts state 0 to 2
 * to ShareClickListener, View and JoinPoint, calls handleClick, and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserCenterShareClickClosure extends AroundClosure {

    public UserCenterShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserCenterActivity.RecordHolder.ShareClickListener.handleClick(
                (UserCenterActivity.RecordHolder.ShareClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
