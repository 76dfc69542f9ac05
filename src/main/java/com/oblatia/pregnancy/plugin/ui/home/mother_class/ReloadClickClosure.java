/*
 * Closure given to the click aspect; when run, it takes the listener, view and join point from its
 * state and calls the reload handler.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReloadClickClosure extends AroundClosure {
    public ReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The casts follow the array order built in ReloadClickListener.onClick; null is returned
        // because the handler returns nothing.
        ReloadClickListener.handleClick((ReloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
