/*
 * An AspectJ AroundClosure whose run passes state[0] as the ExpandTextView1, state[1] as the view
 * and state[2] as the join point to ExpandTextView1.handleClick, then returns null.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpandTextView1Closure extends AroundClosure {
    public ExpandTextView1Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpandTextView1.handleClick((ExpandTextView1) state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}
