/*
 * Lets the click aspect resume a dismiss click, which dismisses the owning settings holder.
 */
package com.oblatia.monitor.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body of {@link DismissClickListener}.
 */
public class DismissClickClosure extends AroundClosure {

    public DismissClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's state array, not args, in this order: listener, view, then join
        // point.
        DismissClickListener.onClickAdvice((DismissClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
