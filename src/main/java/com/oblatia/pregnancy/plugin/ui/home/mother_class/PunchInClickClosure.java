/*
 * Closure handed to the click aspect; when run, it unpacks the listener, view and join point from
 * its state and calls the punch-in handler.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PunchInClickClosure extends AroundClosure {
    public PunchInClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in PunchInClickListener.onClick; the return
        // is null because the handler returns nothing.
        PunchInClickListener.handleClick((PunchInClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
