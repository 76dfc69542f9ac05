/*
 * Around-closure that, when the advice proceeds, takes the listener, view and join point from its
 * state array and runs ShortcutRefreshListener's click body.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShortcutRefreshClosure extends AroundClosure {
	/**
	 * ShortcutRefreshClosure.
	 *
	 * @param obj
	 *            The initial state.
	 */
	public ShortcutRefreshClosure(Object[] obj) {
		super(obj);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ShortcutRefreshListener.onClickBody((ShortcutRefreshListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
