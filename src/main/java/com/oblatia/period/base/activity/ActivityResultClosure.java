/*
 * An AspectJ around-closure: run unpacks four captured state slots (two PeriodBaseActivity values,
 * a String and the JoinPoint) and returns whatever PeriodBaseActivity.invokeAroundBody returns.
 */
package com.oblatia.period.base.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityResultClosure extends AroundClosure {
	public ActivityResultClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return PeriodBaseActivity.invokeAroundBody((PeriodBaseActivity) state[0], (PeriodBaseActivity) state[1], (String) state[2], (JoinPoint) state[3]);
	}
}
