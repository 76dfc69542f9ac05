package com.oblatia.framework.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps the getProvidersIMSI read in getStatisticInfo for AspectjUtil. State layout: [Context,
 * JoinPoint].
 */
public class ImsiClosure extends AroundClosure {

	public ImsiClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) throws Throwable {
		Object[] state = this.state;
		return ChannelUtil.getProvidersIMSI((Context) state[0], (JoinPoint) state[1]);
	}
}
