/*
 * Around-closure that, when the advice proceeds, takes the listener, view and join point from its
 * state array and runs VaccineItemClickListener's click body.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VaccineClickClosure extends AroundClosure {
	/**
	 * VaccineClickClosure.
	 *
	 * @param obj
	 *            The initial state.
	 */
	public VaccineClickClosure(Object[] obj) {
		super(obj);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		VaccineItemClickListener.onClickBody((VaccineItemClickListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
