/*
 * AspectJ around-closure for the ShareWxCircle click: run casts state to listener, view and join
 * point, calls handleClick, lets any Throwable it raises propagate, and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureShareWxCircle extends AroundClosure {
    public ClickClosureShareWxCircle(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareWxCircleClickListener.handleClick((ShareWxCircleClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
