/*
 * Around closure whose run ignores its argument and passes the stored reselect listener, view and
 * join point to that listener's onReSelectClickAdvice, returning null.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 描述：View 点击拦截执行方法
 */

public class ViewLongClickClosure extends AroundClosure {

    public ViewLongClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PredictBottomViewController.ReSelectClickListener.onReSelectClickAdvice((PredictBottomViewController.ReSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
