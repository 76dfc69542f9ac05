/*
 * Closure for AspectJ click advice: run ignores its argument and passes handler, view and join
 * point from the constructor's state array to handleClick, returning null.
 */
package com.oblatia.seeyoubaby.common.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImmersiveClickInvoker extends AroundClosure {

	public ImmersiveClickInvoker(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		ImmersiveWebViewActivity.ImmersiveClickHandler.handleClick((ImmersiveWebViewActivity.ImmersiveClickHandler) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
		return null ;
	}
}
