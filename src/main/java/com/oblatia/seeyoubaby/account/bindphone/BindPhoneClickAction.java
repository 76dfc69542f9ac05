/*
 * AspectJ around-closure for BindPhoneActivity clicks: run ignores its arguments and calls
 * handleClick with the activity, view and join point held in state, then returns null.
 */
package com.oblatia.seeyoubaby.account.bindphone;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindPhoneClickAction extends AroundClosure {
    public BindPhoneClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindPhoneActivity.handleClick((BindPhoneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
