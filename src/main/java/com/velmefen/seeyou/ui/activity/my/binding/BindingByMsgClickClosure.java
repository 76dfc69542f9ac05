/*
 * Around-closure that unpacks the listener, view and join point from its state array and runs
 * BindingByMsgActivity$1.handleClick when the click aspect proceeds. It returns null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingByMsgClickClosure extends AroundClosure {
    public BindingByMsgClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindingByMsgActivity$1.handleClick((BindingByMsgActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
