/*
 * AroundClosure whose run ignores its arguments and replays a captured click: it passes the stored
 * listener, view and join point to filterDoubleClick and returns null.
 */
package com.oblatia.monitor.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] aspectClosureState) {
        super(aspectClosureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MutipleClickListener.filterDoubleClick((MutipleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
