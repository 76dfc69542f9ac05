/*
 * Around closure whose run ignores its argument and passes the stored retry listener, view and
 * join point to that listener's onRetryClickAdvice, returning null.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 描述：view点击方法拦截
 */

public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PredictBottomViewController.RetryClickListener.onRetryClickAdvice((PredictBottomViewController.RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
