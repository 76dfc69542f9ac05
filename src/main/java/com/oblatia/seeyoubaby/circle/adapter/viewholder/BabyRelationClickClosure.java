/*
 * AspectJ around-closure for a baby-relation row click. When the around advice proceeds, run reads
 * state as listener, clicked view and join point, in that order, and calls
 * ClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyRelationClickClosure extends AroundClosure {
    public BabyRelationClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ClickListener.handleClick((ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
