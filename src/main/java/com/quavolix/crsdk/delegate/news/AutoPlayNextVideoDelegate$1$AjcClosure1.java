/*
 * Closure that, when the aspect runs it, unpacks its state array into the listener, the clicked
 * view and the join point, calls the listener's onClickBody and returns null.
 */
package com.quavolix.crsdk.delegate.news;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoPlayNextVideoDelegate$1$AjcClosure1 extends AroundClosure {

    public AutoPlayNextVideoDelegate$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AutoPlayNextVideoDelegate$1.onClickBody((AutoPlayNextVideoDelegate$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
