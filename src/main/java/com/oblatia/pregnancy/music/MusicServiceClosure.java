/*
 * Around-advice closure whose run returns MusicService.obtainSystemService. Its state holds two
 * MusicService slots, then the service name and the JoinPoint; args are ignored.
 */
package com.oblatia.pregnancy.music;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicServiceClosure extends AroundClosure {

	public MusicServiceClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		return MusicService.obtainSystemService((MusicService)state[0], (MusicService)state[1], (String)state[2], (JoinPoint)state[3]);
	}
}
