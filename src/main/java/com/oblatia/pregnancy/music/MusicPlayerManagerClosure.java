/*
 * Around-advice closure whose run ignores args and returns MusicPlayerManager.fetchSystemService
 * for the manager, Context, service name and JoinPoint held in state slots 0 to 3.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicPlayerManagerClosure extends AroundClosure {

	public MusicPlayerManagerClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		return MusicPlayerManager.fetchSystemService((MusicPlayerManager)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
	}
}
