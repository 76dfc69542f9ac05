package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that forwards a woven click to BindHelpActivity.onClickBody using the captured target,
 * view and join point.
 */
public class BindHelpActivityClickInvoker extends AroundClosure {
    public BindHelpActivityClickInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BindHelpActivity.onClickBody((BindHelpActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
