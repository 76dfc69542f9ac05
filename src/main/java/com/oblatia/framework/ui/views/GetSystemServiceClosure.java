/*
 * AspectJ around-closure holding the FloatViewUtil, the context, the service name and the join
 * point. run unpacks them and returns the result of FloatViewUtil.getSystemService, which the
 * caller casts to the service type.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure
{
    public GetSystemServiceClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        return FloatViewUtil.getSystemService((FloatViewUtil) state[0],
                (Context) state[1],
                (String) state[2],
                (JoinPoint) state[3]);
    }
}
