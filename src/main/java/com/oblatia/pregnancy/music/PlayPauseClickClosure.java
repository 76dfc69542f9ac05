/*
 * Around-advice closure for a play/pause click. Its run ignores args, calls
 * PlayPauseClickListener.handleClick with the listener, View and JoinPoint held in state, and
 * returns null.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayPauseClickClosure extends AroundClosure {

	public PlayPauseClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		PlayPauseClickListener.handleClick((PlayPauseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
