/*
 * AroundClosure that replays a drop-frames row click by passing the stored listener, view and join
 * point to openDetail, and returns null.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DropFramesClickClosure extends AroundClosure {
    public DropFramesClickClosure(Object[] aspectClosureState) {
        super(aspectClosureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DropFramesClickListener.openDetail((DropFramesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
