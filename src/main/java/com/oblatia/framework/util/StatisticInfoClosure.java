/*
 * Closure that lets the aspect rerun getStatisticInfo with the arguments captured in its state
 * array.
 */
package com.oblatia.framework.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StatisticInfoClosure extends AroundClosure {

	public StatisticInfoClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Unpacks state by index: context, boxed isV2 flag, join point.
		return ChannelUtil.statisticInfoAspect((Context) state[0],
				Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
	}
	
}
