/*
 * Around-closure that unpacks listener, view and join point from its state array and calls
 * TipsByWeekClickListener.dispatchClick, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsByWeekClickClosure extends AroundClosure {
	public TipsByWeekClickClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		TipsByWeekClickListener.dispatchClick((TipsByWeekClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
