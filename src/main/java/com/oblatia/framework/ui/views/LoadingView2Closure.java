/*
 * AspectJ around-closure holding a LoadingView$2 listener, the clicked view and a join point; run
 * forwards them to its handleClick and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadingView2Closure extends AroundClosure
{
	public LoadingView2Closure(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		LoadingView$2.handleClick((LoadingView$2)state[0],
						(View)state[1],
						(JoinPoint)state[2]);
		return null;
	}
}
