/*
 * AspectJ around-closure for the close click: run ignores its args, casts state to listener, view
 * and join point, calls CloseClickListener.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureClose extends AroundClosure {
    public ClickClosureClose(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleClick((CloseClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
