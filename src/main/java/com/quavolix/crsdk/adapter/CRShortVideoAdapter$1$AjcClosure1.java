/*
 * Closure that carries the listener, the clicked view and the join point in its state array and,
 * when run, calls CRShortVideoAdapter$1.onClickAroundBody0 with them, always returning null.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRShortVideoAdapter$1$AjcClosure1 extends AroundClosure
{
    public CRShortVideoAdapter$1$AjcClosure1(Object[] array)
    {
        super(array);
    }
    
    @Override
	public Object run(Object[] args)
    { Object[] state = this.state;
        // The state order (listener, view, join point) must match the array that
        // CRShortVideoAdapter$1.onClick builds.
        CRShortVideoAdapter$1.onClickAroundBody0((CRShortVideoAdapter$1) state[0], (View)state[1], (JoinPoint) state[2]);
        return null;
    }
    
}
