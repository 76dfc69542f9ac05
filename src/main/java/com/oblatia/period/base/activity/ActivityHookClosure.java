/*
 * An AspectJ around-closure: run unpacks the captured state (the listener, the clicked View and
 * the JoinPoint) and calls PeriodBaseActivity$1.onClickAroundBody, always returning null.
 */
package com.oblatia.period.base.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityHookClosure extends AroundClosure {
	public ActivityHookClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PeriodBaseActivity$1.onClickAroundBody((PeriodBaseActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
