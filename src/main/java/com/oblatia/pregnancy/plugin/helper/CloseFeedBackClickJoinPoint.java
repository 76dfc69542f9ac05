/*
 * Closure that AspectJFixAspect's click advice runs to perform HomeCloseFeedBackHelper's click
 * body: it reads the helper, the clicked view and the join point from state slots 0 to 2 and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseFeedBackClickJoinPoint extends AroundClosure {

    public CloseFeedBackClickJoinPoint(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] _state = this.state;
        HomeCloseFeedBackHelper.onClick_aroundBody0((HomeCloseFeedBackHelper) _state[0], (View) _state[1], (JoinPoint) _state[2]);
        return null;
    }
}
