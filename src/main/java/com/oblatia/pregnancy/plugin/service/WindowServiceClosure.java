/*
 * AspectJ around-closure for MusicFloatingLayerService.addFloatingView: run casts state slots 0–3
 * in that method's packing order and returns getSystemServiceAroundBody's result.
 */
package com.oblatia.pregnancy.plugin.service;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowServiceClosure extends AroundClosure {
	public WindowServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return MusicFloatingLayerService.getSystemServiceAroundBody((MusicFloatingLayerService) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
	}
}
