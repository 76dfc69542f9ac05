/*
 * AspectJ around-closure that holds a LinearGrid, the clicked view and a join point; run casts
 * them back, passes them to LinearGrid.handleClick and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LinearGridClosure extends AroundClosure
{
    public LinearGridClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        LinearGrid.handleClick((LinearGrid) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
