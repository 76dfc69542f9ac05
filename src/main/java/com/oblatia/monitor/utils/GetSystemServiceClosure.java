package com.oblatia.monitor.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the getSystemService call in {@link ProcessUtils#getProcessType}. The state order is
 * context, service name, join point.
 */
public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ProcessUtils.getSystemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
