/*
 * Holds the icon click listener, the clicked view and the join point as closure state; run ignores
 * its argument, unpacks them in that order and calls handleClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRIconView$1$AjcClosure1 extends AroundClosure {

    public CRIconView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRIconView$1.handleClick((CRIconView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
