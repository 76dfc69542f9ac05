/*
 * Wraps the state of a toggle button click for an AspectJ around advice; run casts the slots back
 * to listener, view and join point and calls ToggleClickListener.handleClick.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleClickClosure extends AroundClosure {
    public ToggleClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] aobj) {
        Object [] state = this.state;
        ToggleClickListener.handleClick((ToggleClickListener) state[0], (View) state[1],(JoinPoint)state[2]);
        return null;
    }
}
