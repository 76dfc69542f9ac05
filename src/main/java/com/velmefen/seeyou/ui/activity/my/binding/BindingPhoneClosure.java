/*
 * Around-closure that replays a click. It casts the captured state to the activity, view and join
 * point and calls BindingPhoneActivity.handleClick, returning null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingPhoneClosure extends AroundClosure{
	public BindingPhoneClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args){
		Object[] state = this.state;
		BindingPhoneActivity.handleClick((BindingPhoneActivity)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
	
}
