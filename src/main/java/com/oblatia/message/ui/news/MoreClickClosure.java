package com.oblatia.message.ui.news;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the aspect runs to perform the more click.
 */
public class MoreClickClosure extends AroundClosure
{

    public MoreClickClosure(Object state[])
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        // State order is listener, view, join point, matching MoreClickListener.onClick.
        Object state[] = (Object[])this.state;
        MoreClickListener.handleClick((MoreClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
