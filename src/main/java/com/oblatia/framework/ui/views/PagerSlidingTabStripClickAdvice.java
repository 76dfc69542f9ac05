/*
 * AspectJ around-closure for tab-strip clicks: run ignores its argument, reads the listener,
 * clicked View and JoinPoint from state slots 0 to 2, and hands them to the listener's static
 * aroundBody0, returning null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PagerSlidingTabStripClickAdvice extends AroundClosure
{

    public PagerSlidingTabStripClickAdvice( Object[] arrayOfObject )
    {
        super( arrayOfObject );
    }

    @Override
    public Object run( Object[] paramArrayOfObject )
    {
        Object[] arrayOfObject = this.state;
        PagerSlidingTabStripClickListener.aroundBody0( (PagerSlidingTabStripClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2] );
        return null;
    }
}
