/*
 * Lets a CanEatOrDoSearchClick9Listener click run as AspectJ around-advice: state holds the
 * listener, View and JoinPoint, and run forwards them to handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatOrDoSearchClick9Closure extends AroundClosure {
	public CanEatOrDoSearchClick9Closure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanEatOrDoSearchClick9Listener.handleClick((CanEatOrDoSearchClick9Listener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
