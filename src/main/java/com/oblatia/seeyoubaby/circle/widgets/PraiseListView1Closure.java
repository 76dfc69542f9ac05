/*
 * An AspectJ AroundClosure whose run passes state[0] as the PraiseClickableSpan, state[1] as the
 * widget and state[2] as the join point to PraiseClickableSpan.handleItemClick, then returns null.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PraiseListView1Closure extends AroundClosure {
    public PraiseListView1Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PraiseClickableSpan.handleItemClick((PraiseClickableSpan) state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}
