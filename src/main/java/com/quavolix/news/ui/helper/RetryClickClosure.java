/*
 * Holds a retry click's handler, view and join point and, when run, passes them in that order to
 * RetryClickHandler.onClickAdvice, returning null.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 重试点击切片
 */
public class RetryClickClosure extends AroundClosure {
    public RetryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RetryClickHandler.onClickAdvice((RetryClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
