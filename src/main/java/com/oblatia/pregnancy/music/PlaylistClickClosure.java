/*
 * Around-advice closure for a playlist click. Its run ignores args, calls
 * PlaylistClickListener.handleClick with the listener, View and JoinPoint held in state, and
 * returns null.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlaylistClickClosure extends AroundClosure {

	public PlaylistClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		PlaylistClickListener.handleClick((PlaylistClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
