/*
 * Around-closure that unpacks the activity, clicked view and join point stored by
 * BindCmccActivity.onClick, then runs BindCmccActivity.handleClick when the aspect proceeds.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindCmccClickClosure extends AroundClosure {
    public BindCmccClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindCmccActivity.handleClick((BindCmccActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
