/*
 * AspectJ around-closure for the title bar cancel click: run ignores its args, casts state to
 * listener, view and join point, calls CancelTitlebarClickListener.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureCancelTitlebar extends AroundClosure {
    public ClickClosureCancelTitlebar(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelTitlebarClickListener.handleClick((CancelTitlebarClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
