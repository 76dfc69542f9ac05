/*
 * AspectJ around-closure for an add-comment click. run reads state as listener, clicked view and
 * join point, in that order, and calls AddCommentClickListener.handleClick with them.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderClickClosure extends AroundClosure {
    public HeaderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        AddCommentClickListener.handleClick((AddCommentClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
