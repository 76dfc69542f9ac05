package com.oblatia.framework.util;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps the device-info MAC read in getStatisticInfo for AspectjUtil. State layout: [Context, DEVICES_INFO, JoinPoint].
 */
public class MacClosure extends AroundClosure {

	public MacClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ChannelUtil.readDeviceInfoMac((Context) state[0], (UniqueIdUtils.DEVICES_INFO) state[1], (JoinPoint) state[2]);
	}
}
