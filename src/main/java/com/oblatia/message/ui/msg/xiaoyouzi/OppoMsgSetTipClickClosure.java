/*
 * Carries the fragment, the clicked View and the JoinPoint in its state array. When the aspect
 * runs it, run hands them to OppoMsgSetTipFragment.onClickAdvice, ignores its own arguments and
 * returns null.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OppoMsgSetTipClickClosure extends AroundClosure {

    public OppoMsgSetTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the array built in OppoMsgSetTipFragment.onClick: fragment, view,
        // then join point.
        OppoMsgSetTipFragment.onClickAdvice((OppoMsgSetTipFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
