package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of ClassifyFragment$3 when the click advice proceeds.
 */
public class ClickClosureB extends AroundClosure {
    public ClickClosureB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The closure's own state is read: the listener, the view, the join point.
        Object[] args = this.state;
        ClassifyFragment$3.onClickBody((ClassifyFragment$3) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
