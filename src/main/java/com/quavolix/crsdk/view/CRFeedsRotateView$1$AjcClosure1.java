/*
 * Packs a click listener, its clicked view and the join point into an around closure; when the
 * advice proceeds, run ignores its argument, unpacks them in that order and calls handleClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRFeedsRotateView$1$AjcClosure1 extends AroundClosure {

    public CRFeedsRotateView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRFeedsRotateView$1.handleClick((CRFeedsRotateView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
