/*
 * AspectJ around-closure that reads its state array as closure, view and join point, in that
 * order. It calls CloseClickClosure.performClick and always returns null.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickJoinPoint extends AroundClosure
{

	public CloseClickJoinPoint(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		CloseClickClosure.performClick((CloseClickClosure) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

	
}
