/*
 * Around-advice closure for a timing click. Its run ignores args, calls
 * TimingClickListener.handleClick with the listener, View and JoinPoint held in state, and returns
 * null.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TimingClickClosure extends AroundClosure {

	public TimingClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		TimingClickListener.handleClick((TimingClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
