/*
 * AspectJ around-closure for a baby-circle item click. run reads state as view holder, clicked
 * view and join point, in that order, and calls BabyCircleViewHolder.handleClick with them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {
    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        BabyCircleViewHolder.handleClick((BabyCircleViewHolder) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
