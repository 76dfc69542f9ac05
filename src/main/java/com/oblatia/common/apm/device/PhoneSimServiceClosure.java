/*
 * Holds a context, a service name and a join point, and on run passes them to
 * NetworkUtil.getPhoneServiceForSim, returning the service used for the SIM operator lookup.
 */
package com.oblatia.common.apm.device;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneSimServiceClosure extends AroundClosure {
    public PhoneSimServiceClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.getPhoneServiceForSim((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
