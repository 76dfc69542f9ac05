/*
 * Closure the AspectJ around advice calls to run the click listener's body; run ignores its
 * argument and uses the listener, view and join point captured at construction.
 */
package com.quavolix.crsdk.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnimTools$1$AjcClosure1 extends AroundClosure {

    public AnimTools$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        AnimTools$1.onClickBody((AnimTools$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
