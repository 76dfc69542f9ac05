/*
 * AspectJ closure that stores a click target, the clicked View and a JoinPoint in its state array,
 * then replays them into CanDoDetailController$3$1.onClickAroundBody.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanDoDetailClickWrapper extends AroundClosure {

	public CanDoDetailClickWrapper(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CanDoDetailController$3$1.onClickAroundBody((CanDoDetailController$3$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		// run returns null, so any value from the click body is not passed back.
		return null;
	}
}
