/*
 * An AspectJ around-closure that holds the adapter, context, service name and join point in its
 * state array; run ignores its arguments and performs the getSystemService call through
 * fetchSystemService.
 */
package com.oblatia.framework.ui.views.wheelview.adapter;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
	public GetSystemServiceClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return AbstractWheelTextAdapter.fetchSystemService(
				(AbstractWheelTextAdapter) state[0], (Context) state[1],
				(String) state[2], (JoinPoint) state[3]);
	}
}
