/*
 * Around-closure that unpacks the listener, clicked view and join point stored by
 * BindCmccCloseListener.onClick, then runs BindCmccCloseListener.handleClick when the aspect
 * proceeds.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindCmccCloseClosure extends AroundClosure {
    public BindCmccCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindCmccCloseListener.handleClick((BindCmccCloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
