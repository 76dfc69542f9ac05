/*
 * AspectJ around-closure whose run ignores its argument, takes the listener, clicked View and
 * JoinPoint from state slots 0 to 2, passes them to the listener's static aroundBody0 and returns
 * null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OverWidthSwipeViewClickAdvice extends AroundClosure
{

    public OverWidthSwipeViewClickAdvice( Object[] arrayOfObject )
    {
        super( arrayOfObject );
    }

    @Override
    public Object run( Object[] paramArrayOfObject )
    {
        Object[] arrayOfObject = this.state;
        OverWidthSwipeViewClickListener.aroundBody0( (OverWidthSwipeViewClickListener) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2] );
        return null;
    }
}
