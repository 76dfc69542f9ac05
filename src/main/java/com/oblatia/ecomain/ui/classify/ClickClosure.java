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
        Object[] args = this.state;
        ClassifyFragment$1.onClickBody((ClassifyFragment$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
