package com.quavolix.android.react.uimanager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure; state holds the target, the view and the join point, in that order.
 */
public class AspectInvoker extends AroundClosure {

    public AspectInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state1) {
        // runs the advised body with the captured target, view and join point
        Object[] closureState = state;
        // Element order is fixed: index 0 is the target, 1 the View, 2 the JoinPoint.
        AMYRNVideoViewManager$3.aroundBody((AMYRNVideoViewManager$3) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
