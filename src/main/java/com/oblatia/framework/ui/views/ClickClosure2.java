/*
 * AspectJ around-closure holding a listener, the clicked view and a join point; run casts them
 * back from its state array, calls FloatViewUtil$2.handleClick and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure2 extends AroundClosure
{
    public ClickClosure2(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        FloatViewUtil$2.handleClick((FloatViewUtil$2) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
