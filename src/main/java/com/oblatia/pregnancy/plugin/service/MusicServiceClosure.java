/*
 * AspectJ around-closure for a getSystemService call: run casts its four stored state entries by
 * position and returns MusicService.getSystemServiceAroundBody's result.
 */
package com.oblatia.pregnancy.plugin.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicServiceClosure extends AroundClosure {
	public MusicServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return MusicService.getSystemServiceAroundBody((MusicService) state[0], (MusicService) state[1], (String) state[2], (JoinPoint) state[3]);
	}
}
