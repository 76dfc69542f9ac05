/*
 * Holds a listener, the clicked view and its join point for AspectJ around advice; run hands those
 * three state entries, in order, to FigureImageView$1.handleClick and returns null.
 */
package com.oblatia.period.base.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FigureImageViewClosure extends AroundClosure {
    public FigureImageViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arr_obj) {
        Object[] state = this.state;
        FigureImageView$1.handleClick((FigureImageView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
