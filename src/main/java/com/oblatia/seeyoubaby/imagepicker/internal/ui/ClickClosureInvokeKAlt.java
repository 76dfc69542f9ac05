/*
 * AspectJ around-closure for ActionAltClickListener clicks: run ignores its args, casts state to
 * listener, view and join point, calls ActionAltClickListener.handleClick and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureInvokeKAlt extends AroundClosure {
    public ClickClosureInvokeKAlt(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionAltClickListener.handleClick((ActionAltClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
