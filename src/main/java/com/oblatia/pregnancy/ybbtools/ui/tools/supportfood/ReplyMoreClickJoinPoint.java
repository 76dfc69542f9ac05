/*
 * AspectJ around-closure for the "more" text: run reads the listener, view and join point from
 * state in the order ReplyMoreClickListener.onClick stored them, then calls handleClick and
 * returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyMoreClickJoinPoint extends AroundClosure {
    public ReplyMoreClickJoinPoint(Object[] data) {super(data);}

    @Override
    public Object run(Object[] data) {
        // These indexes must match the array built in ReplyMoreClickListener.onClick: listener,
        // view, join point.
        ReplyMoreClickListener ajc$this = (ReplyMoreClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ReplyMoreClickListener.handleClick(ajc$this,v,joinPoint);
        return null;
    }
}
