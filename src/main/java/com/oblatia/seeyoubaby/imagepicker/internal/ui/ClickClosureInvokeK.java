/*
 * AspectJ around-closure for ActionClickListener clicks: run ignores its args, casts state to
 * listener, view and join point, calls ActionClickListener.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureInvokeK extends AroundClosure {
    public ClickClosureInvokeK(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionClickListener.handleClick((ActionClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
