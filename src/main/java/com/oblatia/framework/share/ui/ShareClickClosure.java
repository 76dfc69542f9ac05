/*
 * Carries the captured click listener, the clicked view and the join point, so the advice applied
 * in onClick can run handleClick. run always returns null.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行分享条目点击处理的切面闭包
 */
public class ShareClickClosure extends AroundClosure {

    public ShareClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareHorizontalScrollView$1.handleClick((ShareHorizontalScrollView$1) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
