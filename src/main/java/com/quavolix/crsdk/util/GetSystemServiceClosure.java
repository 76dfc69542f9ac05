/*
 * Around-closure that holds the context, service name and join point from construction. run
 * ignores its arguments and passes that stored state to CPUUtil.getSystemServiceBody.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CPUUtil.getSystemServiceBody((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
