/*
 * Adapts the no-button click to an AspectJ around closure: run unpacks the stored listener, view
 * and join point, in that order, and calls SavePeriodClickListener.onClickBody.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SavePeriodClickClosure extends AroundClosure {
	
	public SavePeriodClickClosure(Object[] c) {
		super(c);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SavePeriodClickListener.onClickBody((SavePeriodClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
