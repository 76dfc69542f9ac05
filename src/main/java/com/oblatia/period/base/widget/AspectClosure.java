/*
 * Wraps a listener, the clicked view and its join point for AspectJ around advice; run passes
 * these three, in order, to PraiseButton$2.handleClick and returns null.
 */
package com.oblatia.period.base.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspectClosure extends AroundClosure {
    public AspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arr_obj) {
        Object[] state = this.state;
        PraiseButton$2.handleClick((PraiseButton$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
