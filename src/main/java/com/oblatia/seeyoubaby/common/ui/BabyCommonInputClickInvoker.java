/*
 * Wraps a deferred click call for AspectJ advice: run ignores its own argument and passes handler,
 * clicked view and join point from the constructor's state array to clearText.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyCommonInputClickInvoker extends AroundClosure {

	public BabyCommonInputClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		BabyCommonInput.BabyCommonInputClickHandler.clearText((BabyCommonInput.BabyCommonInputClickHandler) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
		return null ;
	}
}
