/*
 * AspectJ around-closure whose run replays a captured OkClickListener click through
 * OkClickListener.dismissDialog and returns null.
 */
package com.oblatia.seeyoubaby.task.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Captured state order is fixed: listener, then view, then join point.
        OkClickListener.dismissDialog((OkClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
