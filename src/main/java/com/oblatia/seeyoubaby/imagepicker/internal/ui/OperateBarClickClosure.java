/*
 * AspectJ around-closure for the video preview's operate bar click: run ignores its args, casts
 * state to listener, view and join point, calls OperateBarClickListener.onClickAdvice and returns
 * null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OperateBarClickClosure extends AroundClosure {
    public OperateBarClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewVideoItemFragment.OperateBarClickListener.onClickAdvice((PreviewVideoItemFragment.OperateBarClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
