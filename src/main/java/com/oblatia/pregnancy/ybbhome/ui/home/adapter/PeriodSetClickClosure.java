/*
 * Adapts the yes-button click to an AspectJ around closure: run unpacks the stored listener, view
 * and join point, in that order, and calls PeriodSetClickListener.onClickBody.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodSetClickClosure extends AroundClosure {
	
	public PeriodSetClickClosure(Object[] c) {
		super(c);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PeriodSetClickListener.onClickBody((PeriodSetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
