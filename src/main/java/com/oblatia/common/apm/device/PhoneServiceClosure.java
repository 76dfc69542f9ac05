/*
 * Closure whose run takes a context, a service name and a join point from its state and returns
 * NetworkUtil.getPhoneService's result, which is the system service object.
 */
package com.oblatia.common.apm.device;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneServiceClosure extends AroundClosure {
    public PhoneServiceClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.getPhoneService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
