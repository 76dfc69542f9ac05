/*
 * AspectJ around-closure for capture clicks: run ignores its args, casts state to listener, view
 * and join point, calls CaptureClickListener.captureAdvice and returns null.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.ui.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureAdvice extends AroundClosure {
    public ClickClosureAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaptureClickListener.captureAdvice((CaptureClickListener)state[0], (View)state[1],
                (JoinPoint)state[2]);
        return null;
    }
}
