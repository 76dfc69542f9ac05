/*
 * AspectJ closure that stores a click target, the clicked View and a JoinPoint in its state array,
 * then replays them into CanEatDetailController$3$1.onClickAroundBody.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CanEatDetailClickWrapper extends AroundClosure {

	public CanEatDetailClickWrapper(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CanEatDetailController$3$1.onClickAroundBody((CanEatDetailController$3$1) state[0], (View) state[1],
				(JoinPoint) state[2]);
		// run returns null, so any value from the click body is not passed back.
		return null;
	}
}
