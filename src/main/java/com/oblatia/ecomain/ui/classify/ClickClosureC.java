package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of ClassifyFragment$4 when the click advice proceeds.
 */
public class ClickClosureC extends AroundClosure {
    public ClickClosureC(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The closure's own state is read: the listener, the view, the join point.
        Object[] args = this.state;
        ClassifyFragment$4.onClickBody((ClassifyFragment$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
