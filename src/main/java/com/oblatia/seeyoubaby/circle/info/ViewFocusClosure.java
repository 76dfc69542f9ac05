/*
 * Around closure whose run ignores its argument and passes the stored share-item listener, view
 * and join point to that listener's onShareItemClickAdvice, returning null.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 描述：view  click 方法
 */

public class ViewFocusClosure extends AroundClosure {

    public ViewFocusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PredictBottomViewController.ShareItemClickListener.onShareItemClickAdvice((PredictBottomViewController.ShareItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
