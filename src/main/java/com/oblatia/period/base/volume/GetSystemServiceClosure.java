/*
 * Aspect closure that, when the around advice proceeds, unpacks its state array and performs the
 * real system-service lookup through VolumeChangeObserver.fetchSystemService.
 */
package com.oblatia.period.base.volume;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order must match the state array built in VolumeChangeObserver's constructor:
        // observer, context, service name, join point.
        return VolumeChangeObserver.fetchSystemService((VolumeChangeObserver) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
