/*
 * An AspectJ around-closure. run ignores its argument, reads the listener, the clicked View and
 * the JoinPoint from the stored state array in that order, passes them to
 * DebugMenuClickListener.advice and returns null.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReactActivityClickAdvice5 extends AroundClosure {
    public ReactActivityClickAdvice5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        DebugMenuClickListener.advice((DebugMenuClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
