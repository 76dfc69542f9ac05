package com.oblatia.framework.ui.audio.player;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that performs the original getSystemService call made from QuavolixMediaService through a
 * separate Context.
 */
public class ContextServiceClosure extends AroundClosure {
	
	public ContextServiceClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state order is caller, context, service name, join point; run's own args are not
		// used.
		return QuavolixMediaService.getSystemServiceFromContext((QuavolixMediaService) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }

}
