/*
 * Holds a context, a service name and a join point in its state array, and on run passes them to
 * NetworkUtil.getConnectivityServiceForCheck, returning that lookup's result.
 */
package com.oblatia.common.apm.device;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectivityCheckClosure extends AroundClosure {
    public ConnectivityCheckClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.getConnectivityServiceForCheck((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
