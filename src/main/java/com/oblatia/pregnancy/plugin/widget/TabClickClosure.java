/*
 * An AspectJ around closure that, when run, passes its packed state to the listener's static
 * handleClick: the listener at index 0, the view at 1 and the join point at 2. run ignores its
 * arguments and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls SlidingTabLayout.TabClickListener.handleClick with the listener, the view and the join point.
 */
public class TabClickClosure extends AroundClosure {
    public TabClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        SlidingTabLayout.TabClickListener.handleClick((SlidingTabLayout.TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
