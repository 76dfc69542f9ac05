/*
 * AspectJ around-closure whose state array holds the click listener, the clicked view and the join
 * point. When the aspect proceeds, it runs the listener's real click body with those three values.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRHomeBase$1$AjcClosure1 extends AroundClosure {
    public CRHomeBase$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The indexes match the array built in CRHomeBase$1.onClick: listener first, then view,
        // then join point.
        CRHomeBase$1.onClick_aroundBody0((CRHomeBase$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
