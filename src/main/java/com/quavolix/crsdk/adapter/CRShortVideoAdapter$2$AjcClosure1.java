/*
 * Closure that carries the listener, the view and the join point, and when run calls
 * CRShortVideoAdapter$2.onClickAroundBody0 with them, always returning null.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRShortVideoAdapter$2$AjcClosure1 extends AroundClosure
{
    public CRShortVideoAdapter$2$AjcClosure1(Object[] array)
    {
        super(array);
    }
    
    @Override
	public Object run(Object[] args)
    {
    	Object[] state = this.state;
        // The state order (listener, view, join point) must match the array that
        // CRShortVideoAdapter$2.onClick builds.
        CRShortVideoAdapter$2.onClickAroundBody0((CRShortVideoAdapter$2)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
    
}
