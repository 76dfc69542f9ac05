package com.quavolix.android.react.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state must hold the ReactView$1 target, the View and the join point at indexes 0, 1 and 2.
 */
public class ReactViewInvocation extends AroundClosure {
    public ReactViewInvocation(Object[] state) {
        super(state);
    }

    // Runs the woven body with the captured target, view and join point.
    @Override
    public Object run(Object[] state) {
        ReactView$1.aroundBody((ReactView$1) (this.state[0]), (View) (this.state[1]), (JoinPoint) (this.state[2]));
        return null;
    }
}
