/*
 * AspectJ around-closure for a click handler: run casts its three stored state entries by
 * position, calls FloatingLayerService$1.onClickAroundBody and always returns null.
 */
package com.oblatia.pregnancy.plugin.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatingViewClosure extends AroundClosure {
	public FloatingViewClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		FloatingLayerService$1.onClickAroundBody((FloatingLayerService$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
