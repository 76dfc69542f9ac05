/*
 * Around-closure for the $7 click. run ignores its argument and unpacks this.state into listener,
 * view and join point. It calls onClick_aroundBody0 and returns null, since onClick is void.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class CRBottomDownLoadMananger$7$AjcClosure1 extends AroundClosure
{
	public CRBottomDownLoadMananger$7$AjcClosure1(Object[] paramArrayOfObject)
	{
		super(paramArrayOfObject);
	}

	@Override
	public Object run(Object[] paramArrayOfObject)
	{
		Object[] arrayOfObject = this.state;
		CRBottomDownLoadMananger$7.onClick_aroundBody0((CRBottomDownLoadMananger$7)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
		return null;
	}
}
