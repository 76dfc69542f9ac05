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
        Object[] localState = this.state;
        ClassifyFragment$4.onClickBody((ClassifyFragment$4) localState[0], (View) localState[1], (JoinPoint) localState[2]);
        return null;
    }
}
