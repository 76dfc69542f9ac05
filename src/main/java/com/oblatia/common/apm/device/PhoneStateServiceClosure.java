/*
 * Keeps a context, a service name and a join point as state, and its run returns
 * NetworkUtil.getPhoneServiceForState's result for the data-state check.
 */
package com.oblatia.common.apm.device;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneStateServiceClosure extends AroundClosure {
    public PhoneStateServiceClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.getPhoneServiceForState((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
