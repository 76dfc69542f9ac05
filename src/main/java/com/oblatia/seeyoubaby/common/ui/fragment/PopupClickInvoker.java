/*
 * Closure for AspectJ click advice: run ignores its argument and passes listener, clicked view and
 * join point from the constructor's state to dismissFragment, returning null.
 */
package com.oblatia.seeyoubaby.common.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopupClickInvoker extends AroundClosure {

	public PopupClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		CancelClickListener.dismissFragment((CancelClickListener) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
		return null ;
	}
}
