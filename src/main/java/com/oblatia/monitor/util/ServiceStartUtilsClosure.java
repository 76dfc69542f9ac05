/*
 * AroundClosure that runs ServiceStartUtils' getSystemService lookup with the stored context and
 * service name, and returns the service object.
 */
package com.oblatia.monitor.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceStartUtilsClosure extends AroundClosure {
    public ServiceStartUtilsClosure(Object[] aspectClosureState) {
        super(aspectClosureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ServiceStartUtils.getSystemServiceCall((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
