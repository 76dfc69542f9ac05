/*
 * Carries one reply button click's listener, view and join point, so that running this closure
 * performs ReplyClickListener.handleClick.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyClickClosure extends AroundClosure
{

    public ReplyClickClosure(Object state[])
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        // The slot order is fixed by ReplyClickListener.onClick: 0 is the listener, 1 the view and
        // 2 the join point.
        Object state[] = (Object[])this.state;
        ReplyClickListener.handleClick((ReplyClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
