package com.oblatia.ecomain.ui.classify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of ClassifyFragment$1 when the click advice proceeds.
 */
public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        // The closure's own state is read: the listener, the view, the join point.
        Object[] localState = this.state;
        ClassifyFragment$1.onClickBody((ClassifyFragment$1) localState[0], (View) localState[1], (JoinPoint) localState[2]);
        return null;
    }
}
