/*
 * Lets a CanDoListAdapterClickListener click run as AspectJ around-advice: state holds the
 * listener, View and JoinPoint, and run forwards them to handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoListAdapterClickClosure extends AroundClosure {
	public CanDoListAdapterClickClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args)
	{
		CanDoListAdapterClickListener.handleClick((CanDoListAdapterClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
		return null;
	}
}
