/*
 * Calls VideoHost.VideoClickListener.onClickAroundBody with the listener, the clicked View and the
 * JoinPoint captured in this closure's state.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class CircleViewClickClosure extends AroundClosure {

    /**
     * The slots must be listener, View, JoinPoint in that order, because run casts each one by
     * position.
     */
    public CircleViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        VideoHost.VideoClickListener.onClickAroundBody((VideoHost.VideoClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
