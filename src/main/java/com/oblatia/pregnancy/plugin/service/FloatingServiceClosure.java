/*
 * AspectJ around-closure for a getSystemService call: run casts its four stored state entries by
 * position and returns FloatingLayerService.getSystemServiceAroundBody's result.
 */
package com.oblatia.pregnancy.plugin.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatingServiceClosure extends AroundClosure {
	public FloatingServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return FloatingLayerService.getSystemServiceAroundBody((FloatingLayerService) state[0], (FloatingLayerService) state[1], (String) state[2], (JoinPoint) state[3]);
	}
}
