package com.oblatia.framework.util;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps the Android ID read for AspectjUtil. State layout: [Context, DEVICES_INFO, JoinPoint].
 */
public class AndroidIdClosure extends AroundClosure {

	public AndroidIdClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ChannelUtil.readAndroidIdInfo((Context) state[0], (UniqueIdUtils.DEVICES_INFO) state[1], (JoinPoint) state[2]);
	}
}
