/*
 * AspectJ around-closure that casts its captured state to the listener, the clicked view and the
 * join point, then passes them to BindingPhoneCloseListener.handleClick. It ignores the run
 * arguments and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingPhoneActivity1Closure extends AroundClosure {

	public BindingPhoneActivity1Closure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		
		BindingPhoneCloseListener.handleClick((BindingPhoneCloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
