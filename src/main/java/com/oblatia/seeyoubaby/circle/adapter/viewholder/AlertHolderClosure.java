/*
 * Closure that unpacks a stored holder, view and join point from its state and forwards them to
 * AiIdentifyViewHolder.handleClick, returning null.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertHolderClosure  extends AroundClosure {

    public AlertHolderClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject1 = this.state;
        // Uses the state given at construction, not run's argument; index 0 must hold an
        // AiIdentifyViewHolder or the cast throws ClassCastException.
        AiIdentifyViewHolder.handleClick((AiIdentifyViewHolder)arrayOfObject1[0], (View)arrayOfObject1[1],(JoinPoint) arrayOfObject1[2]);
        return null;
    }

}
