/*
 * AroundClosure that replays an instruction row click by passing the stored listener, view and
 * join point to toggleExpanded, and returns null.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReferenceClickClosure extends AroundClosure {
    public ReferenceClickClosure(Object[] aspectClosureState) {
        super(aspectClosureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReferenceClickListener.toggleExpanded((ReferenceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
