/*
 * Keeps a context, a service name and a join point as closure state, and its run hands them to
 * NetworkUtil.getConnectivityService and returns the service object.
 */
package com.oblatia.common.apm.device;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectivityServiceClosure extends AroundClosure {
    public ConnectivityServiceClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NetworkUtil.getConnectivityService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
