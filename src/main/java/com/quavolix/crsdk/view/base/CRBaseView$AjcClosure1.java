/*
 * Holds one click's state so the around advice of AspectJ can resume the real click handling.
 * `run` ignores its own arguments, unpacks the view, the clicked view and the join point from the
 * state array, and calls `CRBaseView.onClick_aroundBody0`.
 */
package com.quavolix.crsdk.view.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRBaseView$AjcClosure1 extends AroundClosure {

    public CRBaseView$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRBaseView.onClick_aroundBody0((CRBaseView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
