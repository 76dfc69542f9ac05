/*
 * Lets a CanEatOrDoSearchFragmentClick4Listener click run as AspectJ around-advice: state holds
 * the listener, View and JoinPoint, and run ignores args, forwards them to handleClick and returns
 * null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatOrDoSearchFragmentClick4Closure extends AroundClosure {
	public CanEatOrDoSearchFragmentClick4Closure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanEatOrDoSearchFragmentClick4Listener.handleClick((CanEatOrDoSearchFragmentClick4Listener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
