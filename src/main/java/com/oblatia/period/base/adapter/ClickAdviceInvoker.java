/*
 * Closure handed to the around advice for image clicks. run ignores its arguments and calls
 * previewImages with the listener, view and join point stored in state at indexes 0, 1 and 2.
 */
package com.oblatia.period.base.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceInvoker extends AroundClosure {

    public ClickAdviceInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.previewImages((ImageClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
