/*
 * AspectJ around-closure for the reply button: run reads the listener, clicked view and join point
 * from state in the order ReplyItemClickListener.onClick stored them, then calls handleClick and
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyItemClickJoinPoint extends AroundClosure {
    public ReplyItemClickJoinPoint(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // These indexes must match the array built in ReplyItemClickListener.onClick: listener,
        // view, join point.
        ReplyItemClickListener ajc$this = (ReplyItemClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ReplyItemClickListener.handleClick(ajc$this, v, joinPoint);
        return null;
    }
}
