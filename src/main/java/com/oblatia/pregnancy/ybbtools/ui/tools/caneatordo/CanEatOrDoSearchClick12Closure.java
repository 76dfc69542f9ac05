/*
 * Lets a CanEatOrDoSearchClick12Listener click run as AspectJ around-advice: state holds the
 * listener, View and JoinPoint, and run forwards them to handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatOrDoSearchClick12Closure extends AroundClosure {
	public CanEatOrDoSearchClick12Closure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanEatOrDoSearchClick12Listener.handleClick((CanEatOrDoSearchClick12Listener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
