/*
 * Lets a CanDoDetailClick2Listener click run as AspectJ around-advice: state holds the listener,
 * the clicked View and the JoinPoint, and run ignores args and forwards them to handleClick.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoDetailClick2Closure extends AroundClosure {
	public CanDoDetailClick2Closure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanDoDetailClick2Listener.handleClick((CanDoDetailClick2Listener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
