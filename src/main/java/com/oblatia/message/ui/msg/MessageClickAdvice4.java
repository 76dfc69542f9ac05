/*
 * Wraps captured arguments for an around advice: run passes the state array's adapter target,
 * clicked view and join point, in that order, to MessageAdapter$4.invokeClick, ignoring its own
 * args.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that invokes the woven click handler of MessageAdapter$4.
 */
public class MessageClickAdvice4 extends AroundClosure {
    public MessageClickAdvice4(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        MessageAdapter$4.invokeClick((MessageAdapter$4)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
