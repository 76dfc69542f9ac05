/*
 * Around-advice closure for a back click. Its run ignores args and calls
 * BackClickListener.handleClick with the listener, View and JoinPoint held in state, then returns
 * null.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

	public BackClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		BackClickListener.handleClick((BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
