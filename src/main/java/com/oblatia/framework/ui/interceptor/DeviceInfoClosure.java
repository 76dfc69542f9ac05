/*
 * Wraps a call to V2RequestInterceptor.getDeviceInfo in an AspectJ around-closure; run unpacks the
 * interceptor, Context and JoinPoint from its state array in that order.
 */
package com.oblatia.framework.ui.interceptor;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeviceInfoClosure extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return V2RequestInterceptor.getDeviceInfo((V2RequestInterceptor) state[0], (Context) state[1],
                (JoinPoint) state[2]);
    }

    public DeviceInfoClosure(Object[] state) {
        super(state);
    }
}
