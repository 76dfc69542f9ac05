/*
 * An AspectJ around-closure. run ignores its argument, reads the listener, the clicked View and
 * the JoinPoint from the stored state array in that order, passes them to
 * RightButtonClickListener1.advice and returns null.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReactActivityClickAdvice1 extends AroundClosure {
    public ReactActivityClickAdvice1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        RightButtonClickListener1.advice((RightButtonClickListener1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
