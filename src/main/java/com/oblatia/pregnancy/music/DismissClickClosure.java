/*
 * Around-advice closure for the dialog's close button. Its run ignores args and passes the
 * captured listener, View and JoinPoint to DismissClickListener.handleClick, then returns null.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {

	public DismissClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		DismissClickListener.handleClick((DismissClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
